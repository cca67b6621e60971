/*
 * Lists a caller-supplied set of application entries in a full-width drop-down popup and reports
 * the one tapped. The constructor inflates the layout, binds the list and empty-state views, fills
 * the adapter from the given list and builds the PopupWindow. The items are fixed at construction,
 * since show never refreshes them. Tapping any item logs its label, passes the entry to the
 * OnClickListener when one was given and closes the popup; show dims the activity window, and the
 * dismiss listener restores it.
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
import cn.obvelio.xinandao.adapter.MPFApplicationAdapter;
import cn.obvelio.xinandao.aidl.ApplicationInfoWrapper;

import com.obvelio.xdroidmvp.base.ListItemCallback;
import com.obvelio.xdroidmvp.kit.KnifeKit;
import com.obvelio.xdroidmvp.log.XLog;

import java.util.List;

public class MPFApplicationView {

    Activity mActivity;
    OnClickListener mOnClickListener;
    View popView;
    PopupWindow popupWindow;
    MPFApplicationAdapter adapter;

    @BindView(R.id.noHistoryIv)
    ImageView noHistoryIv;
    @BindView(R.id.noHistoryTv)
    TextView noHistoryTv;

    @BindView(R.id.hostsLv)
    ListView hostsLv;


    public MPFApplicationView(Activity activity, List<ApplicationInfoWrapper> list, OnClickListener onClickListener) {
        mActivity = activity;
        mOnClickListener = onClickListener;
        init(list);
    }


    private void init(List<ApplicationInfoWrapper> list) {
        popView = mActivity.getLayoutInflater().inflate(R.layout.emm_dialog_mpf_app, null);
        KnifeKit.bind(this,popView);

        adapter = new MPFApplicationAdapter(mActivity);
        adapter.setCallback(new ListItemCallback<ApplicationInfoWrapper>() {
            @Override
            public void onItemClick(int position, ApplicationInfoWrapper data, int type) {
                super.onItemClick(position, data, type);
                XLog.e("开始克隆：" + data.getLabel());
                // The listener is optional: with null, the tap still closes the popup.
                if(mOnClickListener != null){
                    mOnClickListener.onClick(data);
                }
                popupWindow.dismiss();
            }
        });
        hostsLv.setAdapter(adapter);
        adapter.setData(list);
        // An empty list from the constructor leaves the empty-state image and text visible in
        // place of the list.
        setNullUi(adapter.getSize());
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

    /**
     * Dims the activity to 0.7 alpha and opens below the anchor 15 pixels down, showing whatever
     * list the constructor received.
     */
    public void show(View anchor) {
        WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        mActivity.getWindow().setAttributes(layoutParams);
        popupWindow.showAsDropDown(anchor,0,15);
    }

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
     * Receives the tapped entry just before the popup is dismissed.
     */
    public interface OnClickListener{
        void onClick(ApplicationInfoWrapper wrapper);
    }
}
