/*
 * A list adapter that draws each DownloadModel as an icon and a name, using the app history row
 * layout. Recycled rows keep their child views in a ViewHolder stored as the row's tag. The icon
 * is loaded by resource id with loading and default images, and is shown in grey when the app is
 * frozen or hidden. Taps on the icon or the name send ICON or TXT together with the item's package
 * name to the listener.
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
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.model.DownloadModel;

import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;

import java.util.ArrayList;
import java.util.List;

public class AppSafeOptionAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with its argument rather than copying it, so the
     * caller's list backs getCount and getView directly.
     */
    private List<DownloadModel> list = new ArrayList<>();
    private Context context;
    private AppSafeOptionAdapter.AppClickListener mAppClickListener;

    public AppSafeOptionAdapter(Context context, List<DownloadModel> list,
                           AppClickListener mAppClickListener) {
        this.context = context;
        this.list = list;
        this.mAppClickListener = mAppClickListener;
    }
    public class ViewHolder {
        ImageView icon;
        TextView tv;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only new rows are inflated and looked up; recycled rows get their views back from the
        // tag without calling findViewById again.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.emm_view_app_history,null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.text);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty or null name leaves the text view empty.
        if (!TextUtils.isEmpty(list.get(position).getAppName())){
            viewHolder.tv.setText(list.get(position).getAppName());
        } else {
            viewHolder.tv.setText("");
        }

        // The icon is loaded from the item's resource id, with the loading image and the default
        // app icon passed as options and scaled to fit the centre.
        ILFactory.getLoader().loadResource(viewHolder.icon,
                list.get(position).getAppIconId(),
                new ILoader.Options(R.mipmap.mscan_android_app_icon_loading,
                        R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));

        // Saturation 0 turns the icon grey. The else branch clears the filter because a recycled
        // row may still carry the grey filter from a frozen item it showed before.
        if (list.get(position).isFreeze() || list.get(position).isHide() ){
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            viewHolder.icon.setColorFilter(filter);
        } else {
            viewHolder.icon.clearColorFilter();
        }
        if (list.get(position).isFreeze() || list.get(position).isHide() ){
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            viewHolder.icon.setColorFilter(filter);
        }
        //图标
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(view, AppClickEnum.ICON.getValue(),list.get(position).getPackageName());
                }
            }
        });
        //名称
        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(view, AppClickEnum.TXT.getValue(),list.get(position).getPackageName());
                }
            }
        });
        return convertView;
    }
    /**
     * index is an AppClickEnum value; pkg is the package name for row taps and null or empty for
     * layout-level events.
     */
    public interface AppClickListener {
        public void onClick(View view, int index,String pkg);
    }
}
