/*
 * Shows a selectable list of APKs. Each row holds an AppInfo's icon drawable, name, version,
 * package and download time, plus a select icon. Tapping the select icon flips the item's own
 * selection flag and swaps the icon right away. It then reports the item to the adapter's
 * callback, if one is set. Because the flag lives on the model, the selection is kept when a row
 * is bound again.
 */
package cn.obvelio.xinandao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.AppInfo;

import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.kit.KnifeKit;

public class ApkManagerAdapter extends SimpleListAdapter<AppInfo, ApkManagerAdapter.ViewHolder> {

    public ApkManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mscan_adapter_apk_manager;
    }

    @Override
    public ViewHolder newViewHolder(View layout) {
        return new ViewHolder(layout);
    }

    @Override
    protected void convert(ViewHolder holder, final AppInfo apkInfo, final int position) {
        // The icon comes from a drawable held by the AppInfo, not from a network path, and
        // FIT_CENTER keeps it uncropped.
        ILFactory.getLoader().loadDrawable(holder.appIconIv, apkInfo.getIcon(), new ILoader.Options(-1, R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));
        holder.appNameTv.setText(apkInfo.getAppName());
        holder.appVersionTv.setText(apkInfo.getAppVersion());
        holder.appPackageTv.setText(apkInfo.getAppPackage());
        holder.downloadTimeTv.setText(apkInfo.getDownloadTime());
        // Both branches set the image, so a reused row always shows the current item's state and
        // never the state of an earlier item.
        if (apkInfo.isSelect()){
            holder.appSelectIv.setImageResource(R.mipmap.mscan_select_yes);
        }else {
            holder.appSelectIv.setImageResource(R.mipmap.mscan_select_no);
        }
        // Each bind installs a new listener, replacing the old one. A click therefore acts on the
        // item and position captured in this call.
        holder.appSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The model's flag changes first, so the icon and the value the callback receives
                // agree. For example, an unselected item becomes selected and shows the "yes"
                // image.
                if (apkInfo.isSelect()){

                    apkInfo.setSelect(false);
                    holder.appSelectIv.setImageResource(R.mipmap.mscan_select_no);
                }else {
                    apkInfo.setSelect(true);
                    holder.appSelectIv.setImageResource(R.mipmap.mscan_select_yes);
                }

                // The callback is optional. When it is present, it gets the position, the item
                // after the toggle, and tag 0.
                if (getCallback() != null) {
                    getCallback().onItemClick(position, apkInfo, 0);
                }
            }
        });
    }

    /**
     * Holds the seven views of one APK row, which KnifeKit.bind fills from the row view.
     */
    public static class ViewHolder {
        @BindView(R.id.appIconIv)
        ImageView appIconIv;
        @BindView(R.id.appNameTv)
        TextView appNameTv;
        @BindView(R.id.appVersionTv)
        TextView appVersionTv;
        @BindView(R.id.appPackageTv)
        TextView appPackageTv;
        @BindView(R.id.downloadTimeTv)
        TextView downloadTimeTv;

        @BindView(R.id.appSelectIv)
        ImageView appSelectIv;

        @BindView(R.id.itemLl)
        LinearLayout itemLl;

        public ViewHolder(View view) {
            KnifeKit.bind(this, view);
        }

    }
}
