/*
 * Shows saved hosts with their add and last-use dates, a checkbox-style selection icon and a
 * select button. The selection flag lives on each HostsInfoModel, so convert() redraws the icon
 * from it. The icon's listener flips that flag in place before notifying the callback. Both
 * controls report through onItemClick, using action code 0 for a selection toggle and 1 for the
 * button.
 */
package cn.obvelio.xinandao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.HostsInfoModel;

import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.kit.KnifeKit;

public class HostsManagerAdapter extends SimpleListAdapter<HostsInfoModel, HostsManagerAdapter.ViewHolder> {

    public HostsManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void convert(final ViewHolder holder, final HostsInfoModel hostsInfo, final int position) {
        holder.urlTv.setText(hostsInfo.getHosts());
        holder.addTimeTv.setText("添加日期：" + Kits.Date.getYmdhms(hostsInfo.getAddTime().getTime()));
        // Both getAddTime() and getLastUserTime() must be non-null, since getTime() is called on
        // them to format the dates.
        holder.lastUserTimeTv.setText("上次使用：" + Kits.Date.getYmdhms(hostsInfo.getLastUserTime().getTime()));
        // The icon is set on every bind because the row's view may last have shown another item's
        // state.
        if (hostsInfo.isSelect()) {
            holder.urlSelectIv.setImageResource(R.mipmap.mscan_select_yes);
        } else {
            holder.urlSelectIv.setImageResource(R.mipmap.mscan_select_no);
        }

        holder.urlSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is changed and the icon updated directly, without rebinding the list,
                // so the callback sees the new selection state.
                if (hostsInfo.isSelect()) {
                    hostsInfo.setSelect(false);
                    holder.urlSelectIv.setImageResource(R.mipmap.mscan_select_no);
                } else {
                    hostsInfo.setSelect(true);
                    holder.urlSelectIv.setImageResource(R.mipmap.mscan_select_yes);
                }
                if (getCallback() != null) {
                    getCallback().onItemClick(position, hostsInfo, 0);
                }
            }
        });

        holder.selectBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallback() != null) {
                    // Code 1 carries no state change; what happens to the chosen host is left to
                    // the callback.
                    getCallback().onItemClick(position, hostsInfo, 1);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_adapter_service_manager;
    }

    public static class ViewHolder {
        @BindView(R.id.urlTv)
        TextView urlTv;
        @BindView(R.id.addTimeTv)
        TextView addTimeTv;
        @BindView(R.id.lastUserTimeTv)
        TextView lastUserTimeTv;
        @BindView(R.id.urlSelectIv)
        ImageView urlSelectIv;
        @BindView(R.id.selectBt)
        Button    selectBt;

        public ViewHolder(View view) {
            KnifeKit.bind(this, view);
        }
    }
}
