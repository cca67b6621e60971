/*
 * Shows saved host entries from the database in a full-width drop-down popup and lets the user
 * pick one or delete one. The constructor inflates the layout, binds the list and empty-state
 * views, loads every HostsInfoModel row into the adapter and builds the PopupWindow once. Each
 * call to show reloads the rows, dims the activity window and opens the popup below an anchor. The
 * item callback either hands the chosen host string to the caller's OnClickListener and closes the
 * popup, or deletes the row from both database and adapter and refreshes the empty state, while
 * the dismiss listener restores full window opacity.
 */
package cn.obvelio.xinandao.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.HostsHistorySimpleAdapter;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.model.HostsInfoModel;

import com.obvelio.xdroidmvp.base.ListItemCallback;
import com.obvelio.xdroidmvp.kit.KnifeKit;

import java.util.List;

public class HostsHistoryView {

    Activity mActivity;
    OnClickListener mOnClickListener;
    View popView;
    PopupWindow popupWindow;
    /**
     * Shared by init, the item callback and show; show replaces its data on every call, so it
     * never keeps stale rows between openings.
     */
    HostsHistorySimpleAdapter adapter;

    @BindView(R.id.noHistoryIv)
    ImageView noHistoryIv;
    @BindView(R.id.noHistoryTv)
    TextView noHistoryTv;

    @BindView(R.id.hostsLv)
    ListView hostsLv;


    public HostsHistoryView(Activity activity, OnClickListener onClickListener) {
        mActivity = activity;
        mOnClickListener = onClickListener;
        init();
    }


    private void init() {
        popView = mActivity.getLayoutInflater().inflate(R.layout.emm_dialog_hosts_history, null);
        // Binding must happen before hostsLv and the empty-state views are touched below; until
        // then those fields are null.
        KnifeKit.bind(this,popView);

        List<HostsInfoModel> infoModelList = ObvelioDbManager.getInstance().getQueryAll(HostsInfoModel.class);
        adapter = new HostsHistorySimpleAdapter(mActivity);
        // The callback reads popupWindow only when an item is clicked, so the field is already
        // assigned by the end of init even though the callback is created first.
        adapter.setCallback(new ListItemCallback<HostsInfoModel>() {
            @Override
            public void onItemClick(int position, HostsInfoModel data, int type) {
                super.onItemClick(position, data, type);
                // 1001: pick the host, 1002: delete the entry
                if(type == 1001){
                    mOnClickListener.onClick(data.getHosts());
                    popupWindow.dismiss();
                }else if(type == 1002){
                    ObvelioDbManager.getInstance().delete(data);
                    adapter.removeElement(data);
                    // A delete can bring the count to zero; for example, removing the only entry
                    // gives size 0, which hides the list and shows the empty-state image and text.
                    setNullUi(adapter.getSize());
                }
            }
        });
        hostsLv.setAdapter(adapter);
        adapter.setData(infoModelList);
        setNullUi(adapter.getSize());
        // The last argument makes the popup focusable; the WRAP_CONTENT width passed here is
        // replaced right after by MATCH_PARENT.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);  //设置弹出窗体的宽
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);        //设置弹出窗体的高
        popupWindow.setAnimationStyle(R.style.trust_hosts_popup_anim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    public void show(View anchor) {
        // Reloaded on each show, so hosts saved since init are listed too.
        adapter.setData(ObvelioDbManager.getInstance().getQueryAll(HostsInfoModel.class));
        setNullUi(adapter.getSize());
        // Lowering window alpha to 0.7 dims the activity behind the popup; the dismiss listener
        // set in init sets it back to 1.
        WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        mActivity.getWindow().setAttributes(layoutParams);
        // Opens under the anchor with no horizontal shift and 15 pixels of vertical offset.
        popupWindow.showAsDropDown(anchor,0,15);
    }

    /**
     * Any size above zero shows the list and hides the image and text, and zero does the reverse;
     * INVISIBLE keeps the hidden views' space in the layout, unlike GONE.
     */
    private void setNullUi(int size){
        if(size > 0){
            noHistoryIv.setVisibility(View.INVISIBLE);
            noHistoryTv.setVisibility(View.INVISIBLE);
            hostsLv.setVisibility(View.VISIBLE);
        }else{
            noHistoryIv.setVisibility(View.VISIBLE);
            noHistoryTv.setVisibility(View.VISIBLE);
            hostsLv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receives the host string of the picked entry; it runs before the popup is dismissed.
     */
    public interface OnClickListener{
        void onClick(String hosts);
    }
}
