/*
 * A container view that inflates a layout holding a one-column app grid, a loading image and an
 * empty-list tip, and fills the grid from FindInfoModel.Record rows. Every constructor runs
 * initView, which inflates and binds the views. initData can then be called any number of times,
 * each time replacing the shown rows and the adapter.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.FindInfoModel;

import com.obvelio.xdroidmvp.kit.KnifeKit;

import java.util.ArrayList;
import java.util.List;

public class AppDnwoloadLayout extends LinearLayout {
    @BindView(R.id.noOnlineTipTv)
    TextView noOnlineTipTv;        //暂无上线应用
    @BindView(R.id.bottomTipTv)
    TextView bottomTipTv;        //底部已无更多信息
    @BindView(R.id.loadingIv)
    ImageView loadingIv;        //加载中图
    @BindView(R.id.appHistoryGridView)
    AppGridView appHistoryGridView;
    private AppOnlineAdapter appHistoryAdapter;

    private LinearLayout searchview;
    Context context;
    private int maxNumLine;
    private ArrayList<FindInfoModel.Record> OldDataList = new ArrayList<>();

    public AppDnwoloadLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AppDnwoloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AppDnwoloadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {

        // The layout is inflated without a parent and then added as a child, so layout attributes
        // on its root are not applied.
        searchview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.emm_layout_app_download, null);
        addView(searchview);
        KnifeKit.bind(this, searchview);
        appHistoryGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        appHistoryGridView.setNumColumns(1);
    }

    /**
     * Hides the loading image, copies the given records into OldDataList and shows the empty tip
     * when there are none. mOldDataList must be non-null, since addAll on null throws
     * NullPointerException. OldDataList is reused and handed to each new adapter, so an earlier
     * adapter's rows change too.
     */
    public void initData(List<FindInfoModel.Record> mOldDataList,  AppOnlineAdapter.AppClickListener mAppClickListener) {
        OldDataList.clear();
        loadingIv.setVisibility(View.GONE);
        OldDataList.addAll(mOldDataList);
        if (OldDataList.size() <= 0) {
            noOnlineTipTv.setVisibility(View.VISIBLE);
        } else {
            noOnlineTipTv.setVisibility(View.GONE);
        }
        appHistoryAdapter = new AppOnlineAdapter(context, OldDataList,  mAppClickListener);
        appHistoryGridView.setAdapter(appHistoryAdapter);
    }
}
