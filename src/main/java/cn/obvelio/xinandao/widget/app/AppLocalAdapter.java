/*
 * Renders one row per locally tracked DownloadModel with its name and a network icon. The icon is
 * greyed for frozen or hidden apps, and one action button (open, install or upgrade) is chosen
 * from the download status, a live install check and the upgrade flag, in that order. Each
 * tappable view forwards its tap to the single AppClickListener as an AppClickEnum value plus the
 * row's package name, so the host decides what each action does. Rows are recycled through a
 * ViewHolder kept in the view tag, so each getView call resets every visual property an earlier
 * row may have changed.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.provider.ObvelioSpManager;

import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.kit.Kits;

import java.util.List;
import java.util.Random;

public class AppLocalAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference from the constructor, so a caller that edits this list must call
     * notifyDataSetChanged before getCount and getView reflect the change.
     */
    private List<DownloadModel> list;
    /**
     * May be null; every click handler checks it first, so with no listener all taps do nothing.
     */
    private AppClickListener mAppClickListener;

    public interface AppClickListener {
        void onClick(View view, int operate, String packageName);
    }

    public AppLocalAdapter(Context context, List<DownloadModel> list, AppClickListener listener) {
        this.context = context;
        this.list = list;
        this.mAppClickListener = listener;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The first use inflates the row and caches its children in a new holder; a recycled row
        // reuses the holder stored by setTag instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.emm_view_app_local, null);
            holder.tv = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.iconFreeze = (ImageView) convertView.findViewById(R.id.icon_freeze);

            holder.iconHide = (ImageView) convertView.findViewById(R.id.icon_hide);

            holder.more = (ImageView) convertView.findViewById(R.id.moreOptionIv);
            holder.openBt = (Button) convertView.findViewById(R.id.openBt);
            holder.upgradeBt = (Button) convertView.findViewById(R.id.upgradeBt);
            holder.installBt = (Button) convertView.findViewById(R.id.installBt);
            holder.progressBt = (CircularProgressButton) convertView.findViewById(R.id.progressBt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // This must be non-null outside dev mode, because replace is called on it there.
        final String iconUrl = list.get(position).getAppIconUrl();
        String newIconUrl = iconUrl;

        //非开发模式下将内网地址替换为服务器设置的地址
        if (!ObvelioSpManager.isDevModel(context)) {
            // Only the fixed internal host prefix is swapped for the configured file base URL;
            // other URLs pass through unchanged, and in dev mode the stored URL is loaded as is.
            newIconUrl = iconUrl.replace("http://192.168.50.224:9000", Api.getFileBaseUrl());
        }


        holder.tv.setText(list.get(position).getAppName());
        ILFactory.getLoader().loadNet(holder.icon, newIconUrl, new ILoader.Options(R.mipmap.mscan_android_app_icon_loading, R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));

        //冻结图标
        //hide
        if (list.get(position).isFreeze() || list.get(position).isHide()) {
            // Saturation 0 turns the icon greyscale. The else branch clears the filter, so a
            // recycled row that showed a frozen app does not leave a normal app grey.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            holder.icon.setColorFilter(filter);
        } else {
            holder.icon.clearColorFilter();
        }

        if (list.get(position).isFreeze()) {
            holder.iconFreeze.setVisibility(View.VISIBLE);
        } else {
            holder.iconFreeze.setVisibility(View.GONE);
        }
        //隐藏
        if (list.get(position).isHide()) {
            holder.iconHide.setVisibility(View.VISIBLE);
        } else {
            holder.iconHide.setVisibility(View.GONE);
        }

        //按下载状态切换打开/安装按钮
        if (list.get(position).getStatus() == DownloadStatusEnum.DOWNLOAD_SUCCESS.getValue()) {
            holder.openBt.setVisibility(View.INVISIBLE);
            holder.installBt.setVisibility(View.VISIBLE);
        } else if (list.get(position).getStatus() == DownloadStatusEnum.INSTALL_SUCCESS.getValue()) {
            holder.openBt.setVisibility(View.VISIBLE);
            holder.installBt.setVisibility(View.INVISIBLE);
        } else {
            holder.openBt.setVisibility(View.INVISIBLE);
            holder.installBt.setVisibility(View.INVISIBLE);
        }

        // The live package check overrides the stored status, so a row still marked
        // DOWNLOAD_SUCCESS for an app that is already on the device shows open instead of install.
        if (Kits.Package.isAppInstalled(context, list.get(position).getPackageName())) {
            holder.openBt.setVisibility(View.VISIBLE);
            holder.installBt.setVisibility(View.INVISIBLE);
        }

        // The upgrade flag is applied last and so takes precedence. For example, an installed app
        // that needs an upgrade ends with open and install hidden and only the upgrade button
        // visible.
        if (list.get(position).isNeedUpgrade()) {
            //隐藏打开和安装按钮
            holder.openBt.setVisibility(View.INVISIBLE);
            holder.installBt.setVisibility(View.INVISIBLE);
            //显示更新按钮
            holder.upgradeBt.setVisibility(View.VISIBLE);
        } else {
            holder.upgradeBt.setVisibility(View.GONE);
        }


        // Listeners are set again on every bind so that the captured position always matches the
        // row this recycled view currently shows.
        holder.openBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.OPEN.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.upgradeBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.UPGRADE.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.installBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.INSTALL.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.ICON.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.MORE_OPTION.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.TXT.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.progressBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                ((CircularProgressButton) v).startAnimation();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CircularProgressButton) v).setProgress(new Random().nextInt(90) + 10);
                    }
                }, 1500);

                // The DOWNLOAD action is forwarded at once, without waiting for the delayed
                // progress update posted above.
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.DOWNLOAD.getValue(), list.get(position).getPackageName());
                }
            }
        });

        return convertView;
    }


    /**
     * The fields are filled once when the row is inflated and read on every later rebind of that
     * view.
     */
    public class ViewHolder {
        TextView tv;
        ImageView more;
        ImageView icon;
        Button openBt, downloadBt, upgradeBt, installBt;
        CircularProgressButton progressBt;

        ImageView iconFreeze;
        ImageView iconHide;
    }
}
