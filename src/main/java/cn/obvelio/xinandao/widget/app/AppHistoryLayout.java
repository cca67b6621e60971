/*
 * Compound view that shows history entries in a grid sized to the screen width, with a more link,
 * a fold link and an empty-state tip. Every constructor runs initView, which inflates and binds
 * the layout and fixes the column count. initData must come after that: it fills the grid with one
 * row or two rows of entries and picks which link to show. Taps on the links and on grid items
 * both go to the AppClickListener passed to initData.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.model.DownloadModel;

import com.obvelio.xdroidmvp.kit.KnifeKit;
import com.obvelio.xdroidmvp.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class AppHistoryLayout extends LinearLayout {
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.foldTv)
    TextView foldTv;
    @BindView(R.id.noHistoryTipTv)
    TextView noHistoryTipTv;
    @BindView(R.id.appHistoryGridView)
    AppGridView appHistoryGridView;


    private LinearLayout searchview;
    Context context;
    private AppHistoryAdapter appHistoryAdapter;
    /**
     * Trimmed copy shown in the grid. Each initData call clears and refills it, then hands it to a
     * new adapter.
     */
    private ArrayList<DownloadModel> OldDataList = new ArrayList<>();
    /**
     * Columns per row, computed once in initView: one column per 80dp of screen width, rounded
     * down.
     */
    private int maxNumLine;
    private AppHistoryAdapter.AppClickListener mAppClickListener;

    public AppHistoryLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AppHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AppHistoryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added, so the XML root's layout_ attributes are not
        // applied against this view.
        searchview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.emm_layout_app_history, null);
        addView(searchview);
        // Binding must run before the grid is used below, because the bound fields are null until
        // then.
        KnifeKit.bind(this,searchview);
        // A transparent selector removes the default highlight drawn behind pressed grid items.
        appHistoryGridView.setSelector(new ColorDrawable(0));
        //获取当前屏幕的真实的信息
        DisplayMetrics dm = getResources().getDisplayMetrics();
         int width = (int) (dm.widthPixels/dm.density);//屏幕宽度dp值
        XLog.e("Phone Width DP:" + width);
        // For example, 1080px at density 3.0 gives 360dp, and 360 / 80 = 4 columns.
        maxNumLine = width / 80;
        appHistoryGridView.setNumColumns(maxNumLine);
    }

    @OnClick({R.id.moreTv, R.id.foldTv})
    public void clickEvent(View view) {
        switch (view.getId()){
            case R.id.moreTv:
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(view, AppClickEnum.MORE_HISTORY.getValue(), null);
                }
                break;
            case R.id.foldTv:
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(view, AppClickEnum.FOLD_HISTORY.getValue(), null);
                }
                break;
        }
    }

    /**
     * When isUnLine is true, up to two rows (maxNumLine * 2 entries) and the fold link are shown.
     * When false, one row and the more link are shown. With 4 columns and 10 entries, that keeps 8
     * or 4 entries.
     */
    public void initData(boolean isUnLine, List<DownloadModel> oldlistData, AppHistoryAdapter.AppClickListener listener) {
        OldDataList.clear();
        mAppClickListener = listener;
        if (oldlistData != null) {
            if (isUnLine) {
                // min(size, limit) keeps subList inside the list when there are fewer entries than
                // the limit. addAll copies the entries, so later changes to the caller's list do
                // not reach the grid.
                OldDataList.addAll(oldlistData.subList(0, Math.min(oldlistData.size(), maxNumLine * 2)));
            } else {
                OldDataList.addAll(oldlistData.subList(0, Math.min(oldlistData.size(), maxNumLine)));
            }
        }
        if (isUnLine){
            moreTv.setVisibility(View.GONE);
            foldTv.setVisibility(View.VISIBLE);
        } else {
            moreTv.setVisibility(View.VISIBLE);
            foldTv.setVisibility(View.GONE);
        }
        // An empty result overrides the link choice above, so only the tip is shown.
        if (OldDataList.size() <= 0){
            noHistoryTipTv.setVisibility(View.VISIBLE);
            moreTv.setVisibility(View.GONE);
            foldTv.setVisibility(View.GONE);
        } else {
            noHistoryTipTv.setVisibility(View.GONE);
        }

        // This runs last and wins: when all entries fit in one row there is nothing to expand or
        // fold. For example, 3 entries with 4 columns hide both links. A null list hides them too.
        if(oldlistData == null || oldlistData.size()<=maxNumLine){
            moreTv.setVisibility(View.GONE);
            foldTv.setVisibility(View.GONE);
        }

        // A new adapter is built on every call instead of notifying the old one.
        appHistoryAdapter = new AppHistoryAdapter(context, OldDataList, listener);
        appHistoryGridView.setAdapter(appHistoryAdapter);
    }
}
