/*
 * Inflates the online-app layout into this view, binds its child views, and shows the records
 * passed to initData in a one-column grid. When the list is empty, a tip panel sized to 65% of the
 * screen height is shown instead. Tapping the flush button shows the loading image, hides the tip
 * and sends a FLUSH_APP_LIST event to the listener saved by the last initData call. The next
 * initData call hides the loading image again. The button does nothing until initData has run
 * once, and notifyDataSetChanged only reaches the adapter built there.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.model.FindInfoModel;

import com.obvelio.xdroidmvp.kit.KnifeKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：在线应用自定义布局控件
 */

public class AppOnlineLayout extends LinearLayout {
    private AppOnlineAdapter appHistoryAdapter;
    private AppOnlineAdapter.AppClickListener mAppClickListener;
    /**
     * The grid's adapter is handed this list, and initData clears and refills it on each call, so
     * later changes to the caller's list do not reach the grid.
     */
    private ArrayList<FindInfoModel.Record> OldDataList = new ArrayList<FindInfoModel.Record>();
    Context context;
    private LinearLayout searchview;

    @BindView(R.id.noOnlineTipTv)
    TextView noOnlineTipTv;
    @BindView(R.id.noOnlineTipRl)
    LinearLayout noOnlineTipRl;
    @BindView(R.id.flushButton)
    Button flushButton;
    @BindView(R.id.bottomTipTv)
    TextView bottomTipTv;
    @BindView(R.id.loadingIv)
    ImageView loadingIv;
    @BindView(R.id.appHistoryGridView)
    AppGridView appHistoryGridView;
    private int maxNumLine;
    public AppOnlineLayout(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public AppOnlineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public AppOnlineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView() {
        // Inflating with a null parent means the root's layout attributes from the XML are not
        // applied; addView gives it this LinearLayout's default params instead.
        searchview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.emm_layout_app_online, null);
        addView(searchview);
        // Every @BindView field stays null until this bind, so the grid setup below must come
        // after it.
        KnifeKit.bind(this, searchview);
        // A fully transparent selector means tapping a row draws no highlight.
        appHistoryGridView.setSelector(new ColorDrawable(0));
        appHistoryGridView.setNumColumns(1);
    }
    @OnClick({R.id.flushButton})
    public void clickEvent(View view){
        switch (view.getId()){
            case R.id.flushButton:
                // Before the first initData there is no listener, so the tap is ignored and the
                // loading image stays hidden.
                if (mAppClickListener != null) {
                    loadingIv.setVisibility(VISIBLE);
                    showNoDataTip(false);
                    // The package argument is empty because this event refers to the whole list,
                    // not to one app.
                    mAppClickListener.onClick(searchview, AppClickEnum.FLUSH_APP_LIST.getValue(),"");
                }
                break;
        }
    }

    public void initData(boolean refresh, List<FindInfoModel.Record> list,AppOnlineAdapter.AppClickListener mAppClickListener) {
        // Treats the call as a non-search call that is not an empty search result.
        initData(false,refresh,list,mAppClickListener);
    }
    public void initData(boolean search,boolean refresh, List<FindInfoModel.Record> list,AppOnlineAdapter.AppClickListener mAppClickListener) {
        initData(search,false,refresh,list,mAppClickListener);
    }
    /**
     * The flags work together: with search true the flush button is made invisible, and with
     * isEmpty true and no records the tip reads "未查找到相关应用" while the bottom tip is left as it was.
     */
    public void initData(boolean search,boolean isEmpty,boolean refresh, List<FindInfoModel.Record> list,AppOnlineAdapter.AppClickListener mAppClickListener) {
        // Clearing first means a null list leaves the grid empty rather than showing the previous
        // records.
        OldDataList.clear();
        // Ends the loading state that clickEvent started.
        loadingIv.setVisibility(GONE);
        if (search){
            // INVISIBLE keeps the button's space, and nothing in this class makes it visible
            // again.
            flushButton.setVisibility(INVISIBLE);
        }
        if (list != null) {
            OldDataList.addAll(list);
        }
        if (OldDataList.size() <= 0) {//没有在线应用
            showNoDataTip(true);//显示提示
            if (!isEmpty){
                bottomTipTv.setVisibility(GONE);
            }
            if (isEmpty){
                // The tip text is only replaced here, so in other cases it keeps the text from the
                // layout or from an earlier call.
                noOnlineTipTv.setText("未查找到相关应用");
            }

        }else {//有在线应用
            showNoDataTip(false);//不显示提示
            if (!isEmpty && refresh){
                bottomTipTv.setVisibility(VISIBLE);
            }
            if (!isEmpty && !refresh){
                bottomTipTv.setVisibility(GONE);
            }
        }
        // A new adapter is built on every call, and the listener is stored afterwards so that
        // clickEvent uses the latest one.
        appHistoryAdapter = new AppOnlineAdapter(context,OldDataList, mAppClickListener);
        appHistoryGridView.setAdapter(appHistoryAdapter);
        this.mAppClickListener = mAppClickListener;
    }

    /**
     * Does nothing before the first initData, because no adapter exists yet.
     */
    public void notifyDataSetChanged() {
        if (appHistoryAdapter != null) {
            appHistoryAdapter.notifyDataSetChanged();
        }
    }
    private void showNoDataTip(boolean isShow) {
        if (!isShow) {
            noOnlineTipRl.setVisibility(GONE);
        } else {
            // 设置在线应用外容器的高度占手机高度的0.65
            // 1.获取手机高度
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // 2.获取LinearLayout在屏幕中正中间位置
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels,(int) (0.65 * dm.heightPixels));
            params.gravity = Gravity.CENTER;
            // New params are set each time the tip is shown, which replaces any layout params the
            // panel had from the XML.
            noOnlineTipRl.setLayoutParams(params);
            noOnlineTipRl.setVisibility(VISIBLE);
        }
    }

}
