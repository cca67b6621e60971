/*
 * Lists ApplicationInfoWrapper entries with a label, package name, icon and a clone button that is
 * disabled for packages already installed. Each bind resets the button and checks the install
 * state through Kits.Package.isAppInstalled. Only a tap on the button is reported, as action code
 * 0 to the callback.
 */
package cn.obvelio.xinandao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.aidl.ApplicationInfoWrapper;

import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.kit.KnifeKit;

public class MPFApplicationAdapter extends SimpleListAdapter<ApplicationInfoWrapper, MPFApplicationAdapter.ViewHolder> {

    public MPFApplicationAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void convert(ViewHolder holder, final ApplicationInfoWrapper infoWrapper, final int position) {
        holder.appNameTv.setText(infoWrapper.getLabel());
        holder.appPackageTv.setText(infoWrapper.getInfo().packageName);

        // The button is first reset to its enabled clone state because a recycled row may still
        // show the disabled, installed state of an earlier item.
        holder.appSelectBt.setText("克隆");
        holder.appSelectBt.setEnabled(true);
        holder.appSelectBt.setBackgroundColor(Color.argb(0xff,0x00,0xd7,0x8d));
        // Installed packages get the grey, disabled button, so a tap on them produces no callback.
        if (Kits.Package.isAppInstalled(context, infoWrapper.getPackageName())) {
            holder.appSelectBt.setText("已装");
            holder.appSelectBt.setBackgroundColor(Color.argb(0xff,0xc8,0xc8,0xc8));
            holder.appSelectBt.setEnabled(false);
        }
        // The icon comes from the package manager and is handed to the image loader with
        // fit-center scaling. Any exception is caught so the rest of the row still binds.
        try {
            ILFactory.getLoader()
                    .loadDrawable(holder.appIconIv, infoWrapper.getInfo().loadIcon(context.getPackageManager()),
                            new ILoader.Options(-1, R.mipmap.mscan_android_app_icon).scaleType(
                                    ImageView.ScaleType.FIT_CENTER));
        } catch (Exception e) {
        }

        holder.appSelectBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position and model are captured from this bind, so the callback gets the current
                // item.
                if (getCallback() != null) {
                    getCallback().onItemClick(position, infoWrapper, 0);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.mscan_adapter_app_import;
    }

    public static class ViewHolder {
        @BindView(R.id.appIconIv)
        ImageView appIconIv;
        @BindView(R.id.appNameTv)
        TextView  appNameTv;
        @BindView(R.id.appPackageTv)
        TextView  appPackageTv;
        @BindView(R.id.appSelectBt)
        Button    appSelectBt;

        public ViewHolder(View view) {
            KnifeKit.bind(this, view);
        }
    }
}
