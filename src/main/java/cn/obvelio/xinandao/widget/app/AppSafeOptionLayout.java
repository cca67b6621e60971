/*
 * Shows DownloadModel entries in a grid with as many columns as fit at about 80dp each. Only one
 * row is shown when folded and two rows when expanded. initData trims the list, switches the more
 * and fold links, shows the empty tip and builds a new adapter. The more and fold taps only send
 * MORE_SAFE_OPTION or FOLD_SAFE_OPTION to the listener. The shown rows change only when initData
 * is called again with a different isExpand.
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

public class AppSafeOptionLayout extends LinearLayout {
    private AppSafeOptionAdapter appHistoryAdapter;
    private AppSafeOptionAdapter.AppClickListener mAppClickListener;
    /**
     * Holds the trimmed copy of the caller's list that the adapter shows.
     */
    private ArrayList<DownloadModel> OldDataList = new ArrayList<DownloadModel>();
    Context context;
    private LinearLayout searchview;
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.foldTv)
    TextView foldTv;
    @BindView(R.id.noHistoryTipTv)
    TextView noHistoryTipTv;
    @BindView(R.id.appHistoryGridView)
    AppGridView appHistoryGridView;
    /**
     * Equal to the column count, so it is the number of items in one row.
     */
    private int maxNumLine;
    public AppSafeOptionLayout(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public AppSafeOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public AppSafeOptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView() {
        searchview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.emm_layout_app_safe_option, null);
        addView(searchview);
        KnifeKit.bind(this, searchview);
        appHistoryGridView.setSelector(new ColorDrawable(0));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // For example, 1080 pixels at density 3.0 gives 360dp and 4 columns (360/80 = 4.5,
        // truncated). A screen under 80dp wide would give 0 columns.
        int widthDp = (int) (dm.widthPixels / density);
        XLog.e("Phone Width DP:" + widthDp);
        // 每列约占 80dp
        int numColumns = (widthDp / 80);
        appHistoryGridView.setNumColumns(numColumns);
        maxNumLine = numColumns;
    }
    @OnClick({R.id.moreTv,R.id.foldTv})
    public void clickEvent(View view){
        switch (view.getId()){
            case R.id.moreTv:
                if (mAppClickListener != null) {
                    // The package is null because these events concern the whole section.
                    mAppClickListener.onClick(view, AppClickEnum.MORE_SAFE_OPTION.getValue(),null);
                }
                break;
            case R.id.foldTv:
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(view, AppClickEnum.FOLD_SAFE_OPTION.getValue(),null);
                }
                break;
        }
    }

    public void initData(boolean isExpand, List<DownloadModel> list, AppSafeOptionAdapter.AppClickListener mAppClickListener) {
        OldDataList.clear();
        this.mAppClickListener = mAppClickListener;
        if (list != null) {
            if (isExpand){
                // Math.min keeps subList in range for short lists: with 4 columns and 10 items,
                // expanded shows 8 and folded shows 4.
                OldDataList.addAll(list.subList(0,Math.min(list.size(),maxNumLine*2)));
            }else {
                OldDataList.addAll(list.subList(0,Math.min(list.size(),maxNumLine)));
            }
        }
        if (isExpand){
            moreTv.setVisibility(GONE);
            foldTv.setVisibility(VISIBLE);
        }else {
            moreTv.setVisibility(VISIBLE);
            foldTv.setVisibility(GONE);
        }
        // An empty result hides both links, overriding the choice made just above.
        if (OldDataList.size() <= 0) {
            noHistoryTipTv.setVisibility(VISIBLE);
            moreTv.setVisibility(GONE);
            foldTv.setVisibility(GONE);
        }else {
            noHistoryTipTv.setVisibility(GONE);
        }

        // If the whole list fits in one row there is nothing to expand or fold: with 4 columns and
        // 3 items, both links are hidden. The null check must come first because list.size is read
        // next.
        if (list == null || list.size()<=maxNumLine){
            moreTv.setVisibility(GONE);
            foldTv.setVisibility(GONE);
        }

        // A new adapter is built on each call, and it reads OldDataList directly.
        appHistoryAdapter = new AppSafeOptionAdapter(context,OldDataList, mAppClickListener);
        appHistoryGridView.setAdapter(appHistoryAdapter);
    }
}
