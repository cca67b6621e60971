/*
 * Lists saved hosts with a remove icon and reports taps to the adapter's callback instead of
 * acting on them. Taps on the row and on the delete icon reach the same onItemClick method. They
 * are told apart by action code: 1001 for the row and 1002 for the delete icon.
 */
package cn.obvelio.xinandao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.HostsInfoModel;

import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.kit.KnifeKit;

public class HostsHistorySimpleAdapter extends SimpleListAdapter<HostsInfoModel, HostsHistorySimpleAdapter.ViewHolder> {

    public HostsHistorySimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void convert(ViewHolder holder, final HostsInfoModel hostsInfo, final int position) {
        holder.urlTv.setText(hostsInfo.getHosts());
        // Listeners are replaced on every bind, so a recycled row reports the position and model
        // of its current item, captured through the final parameters.
        holder.itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored when no callback is registered.
                if (getCallback() != null) {
                    getCallback().onItemClick(position, hostsInfo, 1001);
                }
            }
        });

        holder.deleteHostsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallback() != null) {
                    getCallback().onItemClick(position, hostsInfo, 1002);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Reuses the hosts history layout, which must therefore also hold the deleteHostsIv and
        // itemLl views bound below.
        return R.layout.emm_adapter_hosts_history;
    }

    public static class ViewHolder {
        @BindView(R.id.urlTv)
        TextView urlTv;
        @BindView(R.id.deleteHostsIv)
        ImageView deleteHostsIv;
        @BindView(R.id.itemLl)
        LinearLayout itemLl;

        public ViewHolder(View view) {
            KnifeKit.bind(this, view);
        }
    }
}
