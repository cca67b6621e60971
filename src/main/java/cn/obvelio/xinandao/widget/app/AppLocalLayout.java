/*
 * Compound view that shows every DownloadModel entry it is given in a grid, with the column count
 * fixed from screen width and an empty-state tip. Every constructor runs initView to inflate, bind
 * and size the grid, and initData must come after that. Unlike AppHistoryLayout, it does not trim
 * entries to a row count, and grid taps go to an AppLocalNewAdapter listener.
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

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.DownloadModel;

import com.obvelio.xdroidmvp.kit.KnifeKit;

import java.util.ArrayList;
import java.util.List;

public class AppLocalLayout extends LinearLayout {
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.noLocalTipTv)
    TextView noLocalTipTv;
    @BindView(R.id.noLocalTipLl)
    LinearLayout noLocalTipLl;
    @BindView(R.id.appHistoryGridView)
    AppGridView appHistoryGridView;



    private LinearLayout searchview;
    Context context;
    private AppLocalNewAdapter appHistoryAdapter;
    /**
     * Copy of the entries passed to initData, cleared and refilled on each call.
     */
    private ArrayList<DownloadModel> OldDataList = new ArrayList<>();
    private int maxNumLine;

    public AppLocalLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AppLocalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AppLocalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added as this view's only child.
        searchview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.emm_layout_app_local_app, null);
        addView(searchview);
        KnifeKit.bind(this,searchview);
        // A transparent selector hides the pressed-item highlight.
        appHistoryGridView.setSelector(new ColorDrawable(0));
        //获取当前屏幕的真实的信息
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels/dm.density);//屏幕宽度dp值
        // One column per 80dp, rounded down. A 411dp-wide screen gives 5 columns.
        maxNumLine = width / 80;
        appHistoryGridView.setNumColumns(maxNumLine);
    }

    /**
     * Copies all entries whichever way isUnLine is set, toggles the empty-state views, and
     * installs a new AppLocalNewAdapter built on the copy. A null list counts as empty.
     */
    public void initData(boolean isUnLine, List<DownloadModel> oldlistData, AppLocalNewAdapter.AppClickListener listener) {
        OldDataList.clear();

        if (oldlistData != null) {
            if (isUnLine) {
                OldDataList.addAll(oldlistData);
            } else {
                OldDataList.addAll(oldlistData);
            }
        }
        // The tip text and its container are shown or hidden together.
        if (OldDataList.size() <= 0){
            noLocalTipTv.setVisibility(View.VISIBLE);
            noLocalTipLl.setVisibility(View.VISIBLE);
        } else {
            noLocalTipTv.setVisibility(View.GONE);
            noLocalTipLl.setVisibility(View.GONE);
        }
        appHistoryAdapter = new AppLocalNewAdapter(context, OldDataList, listener);
        appHistoryGridView.setAdapter(appHistoryAdapter);
    }
}
