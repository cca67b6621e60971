/*
 * Lists saved HostsInfoModel entries, each row showing the host address and the date it was added;
 * rows have no click handling.
 */
package cn.obvelio.xinandao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.HostsInfoModel;

import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.kit.KnifeKit;

public class HostsHistoryAdapter extends SimpleListAdapter<HostsInfoModel, HostsHistoryAdapter.ViewHolder> {

    public HostsHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void convert(ViewHolder holder, HostsInfoModel model, int position) {
        holder.urlTv.setText(model.getHosts());
        // getAddTime() must not be null. Its millisecond value is formatted by Kits.Date.getYmdhms
        // and prefixed with the add-date label.
        holder.addTimeTv.setText("添加日期：" + Kits.Date.getYmdhms(model.getAddTime().getTime()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_adapter_hosts_history;
    }

    /**
     * Fields are filled by KnifeKit.bind from the matching ids in the inflated row.
     */
    public static class ViewHolder {
        @BindView(R.id.urlTv)
        TextView urlTv;
        @BindView(R.id.addTimeTv)
        TextView addTimeTv;

        public ViewHolder(View view) {
            KnifeKit.bind(this, view);
        }
    }
}
