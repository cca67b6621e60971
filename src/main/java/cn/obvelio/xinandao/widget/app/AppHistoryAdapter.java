/*
 * Fills a grid with DownloadModel entries, each drawn as an icon plus a name, and reports taps on
 * either part to an AppClickListener together with the entry's package name. getView reuses
 * recycled rows through a ViewHolder kept in the view tag, loads the icon over the network through
 * the image loader, and greys out entries that are frozen or hidden. The adapter keeps the
 * caller's list object itself, so getCount and getItem always read that list's current contents.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.provider.ObvelioSpManager;

import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;

import java.util.ArrayList;
import java.util.List;

public class AppHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, so a null argument makes
     * getCount throw.
     */
    private List<DownloadModel> list = new ArrayList<>();
    private AppClickListener mAppClickListener;

    public AppHistoryAdapter(Context context, List<DownloadModel> list, AppClickListener listener) {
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
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available: a row is inflated and its
        // children are cached in the tag. Otherwise the cached holder is reused, which saves a
        // findViewById per bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.emm_view_app_history, null);
            holder.tv = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty name becomes an empty string, which also clears text left over from a
        // recycled row.
        if (!TextUtils.isEmpty(list.get(position).getAppName())) {
            holder.tv.setText(list.get(position).getAppName());
        } else {
            holder.tv.setText("");
        }
        String devappIconUrl = list.get(position).getAppIconUrl();
        // Outside dev mode, the fixed host prefix in the icon URL is swapped for the server setting's.
        // getAppIconUrl must not return null here.
        if (!ObvelioSpManager.isDevModel(context)) {
            devappIconUrl = devappIconUrl.replace("http://192.168.50.224:9000", Api.getFileBaseUrl());
        }
        // The two mipmaps passed to ILoader.Options are the placeholder shown while the icon loads
        // and the image used if loading fails.
        ILFactory.getLoader().loadNet(holder.icon,
                devappIconUrl,
                new ILoader.Options(R.mipmap.mscan_android_app_icon_loading, R.mipmap.mscan_android_app_icon)
                        .scaleType(ImageView.ScaleType.FIT_CENTER));

        // Saturation 0 makes the icon greyscale. The else branch clears the filter because a
        // recycled row can still carry grey from an earlier frozen or hidden entry.
        if (list.get(position).isFreeze() || list.get(position).isHide()) {



            //创建一个ColorMatrix实例
            ColorMatrix colorMatrix = new ColorMatrix();
            //饱和度
            colorMatrix.setSaturation(0);
            //创建一个ColorMatrixColorFilter
            ColorMatrixColorFilter colorMatrixColorFilter = new
                    ColorMatrixColorFilter(colorMatrix);
            //为ImageView对象设置ColorMatrixColorFilter实例
            holder.icon.setColorFilter(colorMatrixColorFilter);
        } else {
            holder.icon.clearColorFilter();
        }
        if (list.get(position).isFreeze() || list.get(position).isHide()) {



            //创建一个ColorMatrix实例
            ColorMatrix colorMatrix = new ColorMatrix();
            //饱和度
            colorMatrix.setSaturation(0);
            //创建一个ColorMatrixColorFilter
            ColorMatrixColorFilter colorMatrixColorFilter = new
                    ColorMatrixColorFilter(colorMatrix);
            //为ImageView对象设置ColorMatrixColorFilter实例
            holder.icon.setColorFilter(colorMatrixColorFilter);
        }



        // Listeners are reattached on every bind so they capture this row's position. The package
        // name is read from the list at click time.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    // ICON and TXT tell the listener which part was tapped. With no listener, taps
                    // do nothing.
                    mAppClickListener.onClick(v, AppClickEnum.ICON.getValue(), list.get(position).getPackageName());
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

        return convertView;
    }

    public class ViewHolder {
        TextView tv;
        ImageView icon;
    }

    /**
     * appClickEnum carries an AppClickEnum value. packageName is null for the more and fold
     * actions sent by AppHistoryLayout.
     */
    public interface AppClickListener {
        void onClick(View view, int appClickEnum, String packageName);
    }
}
