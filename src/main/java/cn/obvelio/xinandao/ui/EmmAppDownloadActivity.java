/*
 * Lists the app's stored download records in two sections, in progress and finished, on a screen
 * with its own toolbar and slide transitions. initUserData reads every DownloadModel from
 * ObvelioDbManager once during setup, sorts each one by status, converts it to a
 * FindInfoModel.Record and hands both lists to the two AppDnwoloadLayout views along with one
 * shared click listener. That listener only logs the click type and package name. The screen
 * creates no presenter.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.model.FindInfoModel;
import cn.obvelio.xinandao.widget.app.AppDnwoloadLayout;
import cn.obvelio.xinandao.widget.app.AppOnlineAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * APP 下载管理界面
 */
public class EmmAppDownloadActivity extends XActivity {
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.appDownloaddingLayout)
    AppDnwoloadLayout appDownloaddingLayout;
    @BindView(R.id.appDownloadedLayout)
    AppDnwoloadLayout appDownloadedLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    /**
     * Shared by both sections; type is looked up in AppClickEnum to get a readable description for
     * the log line.
     */
    AppOnlineAdapter.AppClickListener appClickListener = new AppOnlineAdapter.AppClickListener() {
        @Override
        public void onClick(View view, int type, String pkgName) {
            XLog.e("APP点击：" + AppClickEnum.getStatus(type).getDescription() + "," + "包名：" + pkgName);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_app_download;
    }

    /**
     * Data is read only here, so a record whose status changes later stays in its section until
     * the screen is opened again.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initScrollView();
        initUserData();
    }

    private void initUserData() {
        // 下载中：等待、下载中和失败待重试的记录；已下载：下载完成待安装的记录
        ArrayList<FindInfoModel.Record> downloadingList = new ArrayList<>();
        ArrayList<FindInfoModel.Record> downloadedList = new ArrayList<>();
        // Each record goes to at most one list; a status matching none of the four listed values
        // is left out of both sections.
        for (DownloadModel model : ObvelioDbManager.getInstance().getAllDownload()) {
            if (model.getStatus() == DownloadStatusEnum.DOWNLOAD_SUCCESS.getValue()) {
                downloadedList.add(toRecord(model));
            } else if (model.getStatus() == DownloadStatusEnum.DEFAULT.getValue()
                    || model.getStatus() == DownloadStatusEnum.DOWNLOADING.getValue()
                    || model.getStatus() == DownloadStatusEnum.DOWNLOAD_FAILED.getValue()) {
                downloadingList.add(toRecord(model));
            }
        }
        // Both layouts are initialised even when their list is empty, so each always receives the
        // shared listener.
        appDownloaddingLayout.initData(downloadingList, appClickListener);
        appDownloadedLayout.initData(downloadedList, appClickListener);
    }

    /**
     * The rows draw their button state from the DownloadModel with the same package name.
     */
    private FindInfoModel.Record toRecord(DownloadModel model) {
        // Only four fields are filled; the app size goes into the intro field, and a null icon URL
        // becomes an empty string so the row never gets null there.
        FindInfoModel.Record record = new FindInfoModel.Record();
        record.setAppName(model.getAppName());
        record.setAppIntro(model.getAppSize());
        record.setAppIconUrl(model.getAppIconUrl() == null ? "" : model.getAppIconUrl());
        record.setPackageName(model.getPackageName());
        return record;
    }

    private void initScrollView() {
        //设置越界后不显示阴影
        nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //垂直方向不显示渐隐边缘
        nestedScrollView.setVerticalFadingEdgeEnabled(false);
    }

    private void initToolbar() {
        appbar.setStateListAnimator(null);
        // Unlike the About screen, the navigation bar is painted white and keyboard adjustment is
        // turned off.
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .navigationBarDarkIcon(true)
                .navigationBarColor(android.R.color.white)
                .keyboardEnable(false)
                .init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        // The title is a literal string here, not a string resource.
        getSupportActionBar().setTitle("下载管理");
    }

    @Override
    public Object newP() {
        // This screen creates no presenter, and nothing in it calls getP().
        return null;
    }

    @OnClick({

    })
    public void clickEvent(View view) {
        switch (view.getId()) {

        }
    }

    public static void launch(Activity activity) {
        // Opens with an empty Bundle and a right-in/left-out slide, which finishSelf reverses on
        // exit.
        Router.newIntent(activity)
                .to(EmmAppDownloadActivity.class)
                .data(new Bundle())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishSelf();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so leaving plays the reverse slide rather than the default
        // transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    private void finishSelf() {
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

}
