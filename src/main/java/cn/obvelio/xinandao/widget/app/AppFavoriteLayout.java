/*
 * A container view that shows favourite app entries in a grid sized to the screen width, either
 * collapsed to one row or expanded to at most three rows. initView computes the column count once,
 * and initData then picks how many entries to show and which toggle text to display. Taps on the
 * toggles are only reported to the listener passed to initData. The layout stores no fold flag, so
 * the view changes only when the caller calls initData again.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.graphics.Color;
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

public class AppFavoriteLayout extends LinearLayout {
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.foldTv)
    TextView foldTv;
    @BindView(R.id.noFavoriteTipTv)
    TextView noFavoriteTipTv;        //暂无浏览记录
    @BindView(R.id.appHistoryGridView)
    AppGridView appHistoryGridView;
    private AppHistoryAdapter appHistoryAdapter;

    private LinearLayout searchview;
    Context context;
    private int maxNumLine;
    private ArrayList<DownloadModel> OldDataList = new ArrayList<>();
    private AppHistoryAdapter.AppClickListener mAppClickListener;

    public AppFavoriteLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AppFavoriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AppFavoriteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        searchview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.emm_layout_app_favorite, null);
        addView(searchview);
        KnifeKit.bind(this, searchview);
        appHistoryGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dpWidth = (int) (dm.widthPixels / dm.density);
        XLog.e("Phone Width DP:" + dpWidth);
        // One column per 80 dp of screen width; for example, 1080 px at density 3.0 is 360 dp,
        // giving 4 columns.
        maxNumLine = dpWidth / 80;
        appHistoryGridView.setNumColumns(maxNumLine);
    }

    @OnClick({R.id.moreTv, R.id.foldTv})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.moreTv:
                // Clicks are ignored until initData has supplied a listener; the item argument is
                // null because no entry is involved.
                if (mAppClickListener == null) return;
                mAppClickListener.onClick(view, AppClickEnum.MORE_FAVORITE.getValue(), null);
                break;
            case R.id.foldTv:
                if (mAppClickListener == null) return;
                mAppClickListener.onClick(view, AppClickEnum.FOLD_FAVORITE.getValue(), null);
                break;
        }
    }

    /**
     * Folded shows one row (maxNumLine entries), and unfolded shows up to three rows. For example,
     * with 4 columns and 10 entries that is 4 or 10, because the cap of 12 is not reached. A null
     * list shows the empty tip.
     */
    public void initData(boolean isUnfolded, List<DownloadModel> mOldDataList, AppHistoryAdapter.AppClickListener mAppClickListener) {
        OldDataList.clear();
        this.mAppClickListener = mAppClickListener;
        if (mOldDataList != null) {
            if (isUnfolded) {
                OldDataList.addAll(mOldDataList.subList(0, Math.min(mOldDataList.size(), maxNumLine * 3)));
            } else {
                OldDataList.addAll(mOldDataList.subList(0, Math.min(mOldDataList.size(), maxNumLine)));
            }
        }
        // Later steps override this toggle choice: an empty result hides both, and so does a full
        // list that fits in one row, since there is nothing to expand. For example, 3 entries with
        // 4 columns shows neither.
        if (isUnfolded) {
            moreTv.setVisibility(View.GONE);
            foldTv.setVisibility(View.VISIBLE);
        } else {
            moreTv.setVisibility(View.VISIBLE);
            foldTv.setVisibility(View.GONE);
        }
        if (OldDataList.size() <= 0) {
            noFavoriteTipTv.setVisibility(View.VISIBLE);
            moreTv.setVisibility(View.GONE);
            foldTv.setVisibility(View.GONE);
        } else {
            noFavoriteTipTv.setVisibility(View.GONE);
        }
        if (mOldDataList == null || mOldDataList.size() <= maxNumLine) {
            moreTv.setVisibility(View.GONE);
            foldTv.setVisibility(View.GONE);
        }
        // OldDataList is reused across calls and given to each new adapter, so an earlier
        // adapter's rows change too.
        appHistoryAdapter = new AppHistoryAdapter(context, OldDataList, mAppClickListener);
        appHistoryGridView.setAdapter(appHistoryAdapter);
    }
}
