/*
 * Draws each step as a name, a progress spinner and a coloured status text. setSelectItem records
 * one marked row and its state, and for the states it knows it also writes the status fields of
 * that row's bean. getView reads both the recorded mark and the bean's fields. setSelectItem does
 * not notify the list, so the caller has to trigger a redraw afterwards.
 */
package cn.obvelio.xinandao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.NewSessionBean;
import cn.obvelio.xinandao.widget.XadAnalysisAppDialog;

import java.util.List;

/**
 * The rows of a step list: each step's name and status. setSelectItem(index, state) marks the
 * step at index: state 0 is the running step of a scan whose caller sets the other rows' status
 * itself; 1 running, 2 done and 3 failed set that row's status here.
 */
public class NewSessionAdapter extends ArrayAdapter<NewSessionBean> {
    private final int layoutId;
    /**
     * -1 matches no position, so no row shows the spinner until a row is marked.
     */
    private int selectIndex = -1;
    private int selectState;

    public NewSessionAdapter(Context context, int layoutId, List<NewSessionBean> beans) {
        super(context, layoutId, beans);
        this.layoutId = layoutId;
    }

    /**
     * The mark is stored before the bounds check, so an out-of-range index still clears the
     * spinner from the previously marked row on the next redraw. State 0 and any state not handled
     * below leave the bean unchanged.
     */
    public void setSelectItem(int index, int state) {
        selectIndex = index;
        selectState = state;
        if (index < 0 || index >= getCount()) {
            return;
        }
        NewSessionBean bean = getItem(index);
        if (state == XadAnalysisAppDialog.STATE_ING) {
            bean.setScaning(true);
            bean.setScanStatus("分析中");
        } else if (state == XadAnalysisAppDialog.STATE_OK) {
            bean.setScaning(false);
            // A done step is marked safe, which getView draws in the safe colour.
            bean.setScanSafe(true);
            bean.setScanStatus("已完成");
        } else if (state == XadAnalysisAppDialog.STATE_FAIL) {
            bean.setScaning(false);
            bean.setScanSafe(false);
            bean.setScanStatus("失败");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below is set on each call to keep values from
        // an earlier position from showing.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        NewSessionBean bean = getItem(position);
        // For example, with selectIndex 2 and state STATE_OK, row 2 hides its spinner and shows
        // the status setSelectItem stored.
        boolean running = position == selectIndex && (selectState == 0 || selectState == XadAnalysisAppDialog.STATE_ING);
        TextView statusTv = convertView.findViewById(R.id.sessionStatusTv);
        ((TextView) convertView.findViewById(R.id.sessionNameTv)).setText(bean.getName());
        convertView.findViewById(R.id.sessionProgress).setVisibility(running ? View.VISIBLE : View.GONE);
        // State 0 shows a fixed scanning text in place of the bean's status, without writing it to
        // the bean.
        statusTv.setText(running && selectState == 0 ? "扫描中" : bean.getScanStatus());
        // Safe wins first, then the exact failure text picks the danger colour, and any other
        // status gets the neutral colour; STATE_FAIL stores both safe false and that text, so it
        // is drawn in danger.
        statusTv.setTextColor(getContext().getResources().getColor(bean.isScanSafe() ? R.color.risk_safe
                : "失败".equals(bean.getScanStatus()) ? R.color.risk_danger : R.color.emm_table_text_color_noselect));
        return convertView;
    }
}
