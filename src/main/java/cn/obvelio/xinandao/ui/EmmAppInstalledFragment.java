/*
 * Shows four sections of installed apps in a lazily loaded fragment, all fed by initAdapter().
 * That method reads the installed records once, derives the history and favourite lists, and
 * passes each section its list, its expand flag and a click listener. initAdapter() runs after the
 * first load, on lazy resume, when the page becomes visible after setup, and after every click
 * that changes an expand flag. It also runs when the app option popup reports a choice. The four
 * isShowAll flags are state shared between the listeners and initAdapter(), and they persist
 * across reloads.
 */
package cn.obvelio.xinandao.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.widget.AppOptionView;
import cn.obvelio.xinandao.widget.app.AppFavoriteLayout;
import cn.obvelio.xinandao.widget.app.AppH5WebLayout;
import cn.obvelio.xinandao.widget.app.AppHistoryAdapter;
import cn.obvelio.xinandao.widget.app.AppHistoryLayout;
import cn.obvelio.xinandao.widget.app.AppLocalLayout;
import cn.obvelio.xinandao.widget.app.AppLocalNewAdapter;

import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XLazyFragment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class EmmAppInstalledFragment extends XLazyFragment {


    @BindView(R.id.appHistoryLayout)
    AppHistoryLayout appHistoryLayout;
    @BindView(R.id.appFavoriteLayout)
    AppFavoriteLayout appFavoriteLayout;
    @BindView(R.id.appH5WebLayout)
    AppH5WebLayout appH5WebLayout;
    @BindView(R.id.appLocalLayout)
    AppLocalLayout appLocalLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Set only at the end of initData(); until then the bound layouts may not be ready, so
     * setUserVisibleHint() must not reload.
     */
    private boolean isViewInited;

    /**
     * Expand state per section; only the local list starts expanded, and the flags persist across
     * every reload.
     */
    private boolean isShowAllHistory = false;
    private boolean isShowAllFavorite = false;
    private boolean isShowAllH5Web = false;
    private boolean isShowAllLocal = true;

    public static EmmAppInstalledFragment newInstance() {
        return new EmmAppInstalledFragment();
    }


    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_fragment_app_installed;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initAdapter();

        initScrollView();


        // Set after the first load so that a visibility change can trigger a reload only once
        // views are bound.
        isViewInited = true;
    }

    private void initScrollView() {
        //取消滑动到边界时产生的 波纹（阴影）
        nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Also turns off the vertical fading edge at the scroll view's top and bottom.
        nestedScrollView.setVerticalFadingEdgeEnabled(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 初始化之后可见时刷新数据
        if (isVisibleToUser && isViewInited) {
            initAdapter();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reloads on each lazy resume, so installs or changes made elsewhere show when the page
        // returns.
        initAdapter();
    }

    /**
     * Local: the installed apps. History: those opened, last opened first. Favourites: last
     * favourited first. No stored field marks an H5 app, so that section gets an empty list.
     */
    private void initAdapter() {
        // Every section below is derived from this one query of records whose status is install
        // success.
        List<DownloadModel> installed = ObvelioDbManager.getInstance().getDownload(DownloadStatusEnum.INSTALL_SUCCESS.getValue());
        // Apps never opened have a null last time and are dropped; the rest sort newest first,
        // e.g. times 3, 8, 5 give 8, 5, 3.
        List<DownloadModel> history = installed.stream().filter(m -> m.getLastTime() != null)
                .sorted(Comparator.comparing(DownloadModel::getLastTime).reversed()).collect(Collectors.toList());
        // Descending by favourite time with nulls placed last, e.g. times 5, null, 9 give 9, 5,
        // null.
        List<DownloadModel> favorite = installed.stream().filter(DownloadModel::isFavorite)
                .sorted(Comparator.comparing(DownloadModel::getFavoriteTime, Comparator.nullsLast(Comparator.reverseOrder()))).collect(Collectors.toList());
        appHistoryLayout.initData(isShowAllHistory, history, appClickListener);
        appFavoriteLayout.initData(isShowAllFavorite, favorite, appClickListener);
        appH5WebLayout.initData(isShowAllH5Web, new ArrayList<>(), appClickListener);
        // The local section is given the full installed list and the options listener, not the
        // shared one.
        appLocalLayout.initData(isShowAllLocal, installed, localClickListener);
    }

    /**
     * A long press (or a row's more button) opens the app options; other clicks are only logged.
     */
    AppLocalNewAdapter.AppClickListener localClickListener = new AppLocalNewAdapter.AppClickListener() {
        @Override
        public void onClick(View view, int type, String packageName) {
            XLog.e("APP点击：" + AppClickEnum.getStatus(type).getDescription() + ",包名：" + packageName);
            if (type == AppClickEnum.ICON_LONG_CLICK.getValue() || type == AppClickEnum.MORE_OPTION.getValue()) {
                // The popup's callback ignores which package and option were chosen; it just
                // rebuilds every section.
                new AppOptionView(context, packageName, (pkg, option) -> initAdapter()).show(view);
            }
        }
    };

    AppHistoryAdapter.AppClickListener appClickListener = new AppHistoryAdapter.AppClickListener() {
        @Override
        public void onClick(View view, int type, String packageName) {
            XLog.e("APP点击：" + AppClickEnum.getStatus(type).getDescription() + ",包名：" + packageName);

            // Each branch sets one section's expand flag and rebuilds all lists; any other click
            // type only logs.
            if (type == AppClickEnum.MORE_HISTORY.getValue()) {
                //查看全部历史
                isShowAllHistory = true;
                initAdapter();
            } else if (type == AppClickEnum.MORE_FAVORITE.getValue()) {
                //查看全部收藏
                isShowAllFavorite = true;
                initAdapter();
            } else if (type == AppClickEnum.MORE_H5WEB.getValue()) {
                //查看全部Web
                isShowAllH5Web = true;
                initAdapter();
            } else if (type == AppClickEnum.FOLD_HISTORY.getValue()) {
                //收起历史
                isShowAllHistory = false;
                initAdapter();
            } else if (type == AppClickEnum.FOLD_FAVORITE.getValue()) {
                //收起收藏
                isShowAllFavorite = false;
                initAdapter();
            } else if (type == AppClickEnum.FOLD_H5WEB.getValue()) {
                //收起Web
                isShowAllH5Web = false;
                initAdapter();
            }
        }
    };
}
