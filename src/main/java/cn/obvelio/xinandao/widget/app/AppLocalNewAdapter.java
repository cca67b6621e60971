/*
 * Binds a simpler row per DownloadModel: the app name plus the icon of the installed package,
 * greyed when the app is frozen or hidden. Taps on the icon or name, and a long press on the icon,
 * go to the AppClickListener as an AppClickEnum value plus package name. Rows are recycled through
 * a ViewHolder stored in the view tag.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.model.DownloadModel;

import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.kit.Kits;

import java.util.List;

public class AppLocalNewAdapter extends BaseAdapter {
    private Context context;
    private List<DownloadModel> list;
    private AppClickListener mAppClickListener;

    public interface AppClickListener {
        public void onClick(View view, int operate, String packageName);
    }

    public AppLocalNewAdapter(Context context, List<DownloadModel> list, AppClickListener listener) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.emm_view_app_local_new, null);
            holder.tv = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv.setText(list.get(position).getAppName());
        // The icon is read from the package on the device by name, not loaded from a URL as in the
        // other adapters.
        ILFactory.getLoader().loadDrawable(holder.icon, Kits.Package.getAppIcon(context, list.get(position).getPackageName()),
                new ILoader.Options(-1, R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));

        //冻结或隐藏图标
        //hide
        if (list.get(position).isFreeze() || list.get(position).isHide()) {
            // Greyscale for frozen or hidden apps. Clearing the filter otherwise stops a recycled
            // row from carrying the grey over to an active app.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            holder.icon.setColorFilter(filter);
        } else {
            holder.icon.clearColorFilter();
        }


        // Rebound on every call so the captured position follows the row currently shown in this
        // view.
        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.ICON.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.ICON_LONG_CLICK.getValue(), list.get(position).getPackageName());
                }
                // Returning true consumes the long press, so the icon's plain click listener does
                // not also fire when the finger lifts.
                return true;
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


    /**
     * This holder is created once per inflated row and travels with the view through setTag.
     */
    public class ViewHolder {
        TextView tv;
        ImageView icon;


    }
}
