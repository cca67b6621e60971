/*
 * A list adapter that draws each ApkFileInfo as an icon and a name, using the same app history row
 * layout and ViewHolder reuse as the other app adapters. The icon comes from a drawable the item
 * already holds, not from a resource id. Taps on the icon or the name send ICON or TXT together
 * with the item's package name to the listener.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.model.ApkFileInfo;

import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;

import java.util.ArrayList;
import java.util.List;

public class AppSystemAppAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with its argument rather than copying it, so the
     * caller's list backs the adapter directly.
     */
    private List<ApkFileInfo> list = new ArrayList<>();
    private Context context;
    private AppSystemAppAdapter.AppClickListener mAppClickListener;

    public AppSystemAppAdapter(Context context, List<ApkFileInfo> list,
                           AppSystemAppAdapter.AppClickListener mAppClickListener) {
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
        // tag.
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


        // Loads the item's drawable into the icon, with the loading image and default app icon as
        // options. No colour filter is applied or cleared here, so icons are always shown in full
        // colour.
        ILFactory.getLoader().loadDrawable(viewHolder.icon,
                list.get(position).getIcon1(),
                new ILoader.Options(R.mipmap.mscan_android_app_icon_loading,
                        R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));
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
     * index is an AppClickEnum value and pkg is the tapped item's package name.
     */
    public interface AppClickListener {
        public void onClick(View view, int index,String pkg);
    }
}
