/*
 * Lists installed apps from AppBDInfoModel items. Each row shows the icon, name, a version line
 * prefixed "版本：" and a package line prefixed "包名：". Once an item's analysis is done, the row also
 * shows a star rating, and the info button's label changes. Both buttons report to the adapter's
 * optional callback with the item and position. Tag 0 means the info button and tag 1 means
 * uninstall.
 */
package cn.obvelio.xinandao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.AppBDInfoModel;
import cn.obvelio.xinandao.widget.RatingBar;

import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.kit.KnifeKit;

public class AppManagerAdapter extends SimpleListAdapter<AppBDInfoModel, AppManagerAdapter.ViewHolder> {

    public AppManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mscan_adapter_app_manager;
    }

    @Override
    public ViewHolder newViewHolder(View layout) {
        return new ViewHolder(layout);
    }

    @Override
    protected void convert(ViewHolder holder, final AppBDInfoModel apkInfo, final int position) {
        // The icon is a drawable taken from the model, scaled with FIT_CENTER so it fits without
        // cropping.
        ILFactory.getLoader().loadDrawable(holder.appIconIv, apkInfo.getIcon(), new ILoader.Options(-1, R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));
        holder.appNameTv.setText(apkInfo.getAppName());
        holder.appVersionTv.setText("版本：" + apkInfo.getAppVersion());
        holder.appPackageTv.setText("包名：" + apkInfo.getAppPackage());

        // Both branches set visibility, so a reused row never keeps an earlier item's rating. GONE
        // removes the rating area from the layout entirely.
        if (apkInfo.isAnalysisDone()) {
            holder.rlRatingBar.setVisibility(View.VISIBLE);
            // computeStars is called on every bind, and the star count of its result is passed to
            // the custom RatingBar.
            holder.rbStars.setStar(apkInfo.computeStars().getStar());
        } else {
            holder.rlRatingBar.setVisibility(View.GONE);
        }

        // The label reads "情报详情" after analysis and "获取情报" before it. Either way the click sends
        // tag 0, so the receiver can tell details from fetching only through the item's
        // isAnalysisDone.
        holder.btnGetRiskInfo.setText(apkInfo.isAnalysisDone() ? "情报详情" : "获取情报");

        holder.btnGetRiskInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallback() != null) {
                    getCallback().onItemClick(position, apkInfo, 0);
                }
            }
        });


        // The uninstall button reuses the same callback with tag 1, and it does nothing when no
        // callback is set.
        holder.btnUnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallback() != null) {
                    getCallback().onItemClick(position, apkInfo, 1);
                }
            }
        });
    }

    /**
     * Holds the nine views of one app row. KnifeKit.bind fills them, including the rlRatingBar
     * container whose visibility convert toggles.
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


        @BindView(R.id.rbStars)
        RatingBar rbStars;
        @BindView(R.id.btnGetRiskInfo)
        Button btnGetRiskInfo;
        @BindView(R.id.btnUnInstall)
        Button btnUnInstall;
        @BindView(R.id.itemLl)
        LinearLayout itemLl;

        @BindView(R.id.rlRatingBar)
        RelativeLayout rlRatingBar;

        public ViewHolder(View view) {
            KnifeKit.bind(this, view);
        }

    }
}
