/*
 * Shows a grid of system apps, one row when folded or up to three rows when expanded, with toggles
 * to expand or fold and a prompt when the app list cannot be read. The constructors inflate the
 * layout and bind its views, then initView sizes the grid to the screen. initData must follow to
 * fill the grid, since it also installs the listener that clickEvent forwards taps to. Each
 * initData call rebuilds the shown slice and the adapter from the given list.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.model.ApkFileInfo;
import cn.obvelio.xinandao.model.OnlineMessageModel;
import cn.obvelio.xinandao.provider.ObvelioSpManager;

import com.obvelio.xdroidmvp.kit.KnifeKit;
import com.obvelio.xdroidmvp.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class AppSystemLayout extends LinearLayout{
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.foldTv)
    TextView foldTv;
    @BindView(R.id.noFavoriteTipTv)
    TextView noFavoriteTipTv;
    @BindView(R.id.goToPermissionTv)
    TextView goToPermissionTv;
    @BindView(R.id.appHistoryGridView)
    AppGridView appHistoryGridView;
    Context context;
    private AppSystemAppAdapter appHistoryAdapter;
    private LinearLayout searchview;
    private AppSystemAppAdapter.AppClickListener mAppClickListener;
    /**
     * Slice of the caller's list that the grid shows; the adapter is built over this same list.
     */
    private ArrayList<ApkFileInfo> OldDataList = new ArrayList<>();
    /**
     * Number of grid columns, also used as the row length that caps how many apps are shown.
     */
    private int maxNumLine;

    public AppSystemLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AppSystemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AppSystemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }




    private void initView() {
        searchview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.emm_layout_app_system, null);
        addView(searchview);
        KnifeKit.bind(this, searchview);
        appHistoryGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //屏幕宽度
        float screenWidth = dm.widthPixels;
        float density = dm.density;
        int screenWidthDp = (int) (screenWidth / density);
        XLog.e("Phone Width DP:" + screenWidthDp);
        // 每列约 80dp
        maxNumLine = screenWidthDp / 80;
        appHistoryGridView.setNumColumns(maxNumLine);
    }

    /**
     * Forwards each of the three taps as its AppClickEnum value with no app attached; taps are
     * ignored until initData has set a listener.
     */
    @OnClick({R.id.moreTv, R.id.foldTv, R.id.goToPermissionTv})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.moreTv:
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(view, AppClickEnum.MORE_SYSTEM_APP_OPTION.getValue(), null);
                }
                break;
            case R.id.foldTv:
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(view, AppClickEnum.FOLD_SYSTEM_APP_OPTION.getValue(), null);
                }
                break;
            case R.id.goToPermissionTv:
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(view, AppClickEnum.GO_TO_PERMISSION.getValue(), null);
                }
                break;
        }
    }
    public void initData(boolean isAll, List<ApkFileInfo> apkFileInfoList, AppSystemAppAdapter.AppClickListener appClickListener) {
        // Cleared first so that repeated calls, such as toggling between folded and expanded,
        // don't pile up items.
        OldDataList.clear();
        mAppClickListener = appClickListener;
        // Reset to the default hint and a hidden button on every call, since a call without
        // permission changes both.
        goToPermissionTv.setVisibility(View.GONE);
        noFavoriteTipTv.setText("当前无系统应用");
        if (!ObvelioSpManager.isCanReadPackageList(context)) {
            noFavoriteTipTv.setText("未授权读取应用列表，无法使用");
            goToPermissionTv.setVisibility(View.VISIBLE);
            OnlineMessageModel onlineMessageModel = ObvelioDbManager.getInstance().getOnlineMessage();
            // Texts from the stored online message replace the built-in hint and button label only
            // when they are present and non-empty.
            if (onlineMessageModel != null && onlineMessageModel.getData()!=null && !TextUtils.isEmpty(onlineMessageModel.getData().getMainTag2Tips1())) {
                noFavoriteTipTv.setText(onlineMessageModel.getData().getMainTag2Tips1());
            }
            if (onlineMessageModel != null && onlineMessageModel.getData()!=null && !TextUtils.isEmpty(onlineMessageModel.getData().getMainTag2Tips2())) {
                goToPermissionTv.setText(onlineMessageModel.getData().getMainTag2Tips2());
            }
        }
        if (apkFileInfoList != null) {
            if (isAll) {
                // Expanded keeps at most three rows: with 4 columns and 20 apps, 12 are shown;
                // with 5 apps, all 5 are shown.
                OldDataList.addAll(apkFileInfoList.subList(0, Math.min(apkFileInfoList.size(), maxNumLine*3)));
            } else {
                // Folded keeps one row, so with 4 columns and 20 apps only the first 4 are shown.
                OldDataList.addAll(apkFileInfoList.subList(0, Math.min(apkFileInfoList.size(), maxNumLine)));
            }
        }
        if (isAll) {
            moreTv.setVisibility(View.GONE);
            foldTv.setVisibility(View.VISIBLE);
        } else {
            moreTv.setVisibility(View.VISIBLE);
            foldTv.setVisibility(View.GONE);
        }
        // An empty slice, including one from a null list, shows the hint and hides both toggles
        // whatever isAll says.
        if (OldDataList.size() <= 0) {
            noFavoriteTipTv.setVisibility(View.VISIBLE);
            moreTv.setVisibility(View.GONE);
            foldTv.setVisibility(View.GONE);
        } else {
            noFavoriteTipTv.setVisibility(View.GONE);
        }
        // Toggles are also hidden when everything fits in one row, e.g. 4 apps with 4 columns,
        // because expanding would add nothing.
        if (apkFileInfoList == null || apkFileInfoList.size() <= maxNumLine) {
            moreTv.setVisibility(View.GONE);
            foldTv.setVisibility(View.GONE);
        }
        // A fresh adapter is set on every call rather than the old one being updated.
        appHistoryAdapter = new AppSystemAppAdapter(context, OldDataList, appClickListener);
        appHistoryGridView.setAdapter(appHistoryAdapter);
    }
}
