/*
 * Shows a screen that lists all tasks, with a toolbar and back arrow above a ListView and an image
 * and text that replace the list when there is nothing to show. initData sets up the toolbar and
 * status bar, then attaches a lazily built AllTaskAdapter and asks the presenter from newP for the
 * tasks. showLoading, hideLoading, parserSuccess and parserFailed are public so that other objects
 * can drive the loading dialog and the empty state, and nothing in this class calls them. The
 * views come from the fields bound by AllTaskActivity_ViewBinding, so they must be bound before
 * initData runs.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.AllTaskAdapter;
import cn.obvelio.xinandao.present.AllTaskPresent;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.MiniLoadDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

public class AllTaskActivity extends XActivity<AllTaskPresent> {

    /**
     * Created on the first getAdapter call and reused after that; read it through getAdapter,
     * because the field is null until then.
     */
    AllTaskAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    //加载控件
    private MiniLoadDialog mnLoading;
    private AliLoadDialog aliLoadDialog;
    @BindView(R.id.allTaskLv)
    ListView allTaskLv;
    @BindView(R.id.noListTipIv)
    ImageView noListTipIv;
    @BindView(R.id.noListTipTv)
    TextView noListTipTv;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initList();
    }

    @Override
    public AllTaskPresent newP() {
        return new AllTaskPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mscan_activity_all_task;
    }

    /**
     * 获取适配器
     *
     * @return 适配器
     */
    public SimpleListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new AllTaskAdapter(context);
        }
        return adapter;
    }

    /**
     * 初始化列表
     */
    private void initList() {
        allTaskLv.setAdapter(getAdapter());
        // The task request goes through the presenter and returns nothing here; this class changes
        // the view only when parserFailed or the loading methods are invoked.
        getP().getAllTask();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        // 设置 Toolbar
        appbar.setStateListAnimator(null);
        // Sizes statusBarView to fill the status bar area and gives the navigation bar a fixed
        // colour with dark icons; keyboardEnable(false) leaves keyboard-driven layout changes to
        // the window.
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .navigationBarColor(R.color.mscan_apk_manager_back)
                .init();
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar above, so these
        // calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle(R.string.mscan_all_task);
    }

    /**
     * 开启actvitiy
     *
     * @param activity activity
     */
    public static void launch(Activity activity) {
        // Opens the screen from any activity with an empty extras bundle, since the screen reads
        // no arguments.
        Router.newIntent(activity)
                .to(AllTaskActivity.class)
                .data(new Bundle())
                .launch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 返回按钮
        if (item.getItemId() == android.R.id.home){
            // The home item is the up arrow enabled in initToolbar; finish closes this screen
            // rather than navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoading() {
        // The dialog is built once and reused, so repeated showLoading calls show the same
        // instance.
        if (mnLoading == null) {
            mnLoading = new MiniLoadDialog.Builder(this).create();
        }
        mnLoading.show();
    }

    public void hideLoading() {
        // Does nothing when the dialog was never built or is already hidden, so it can be called
        // without a prior showLoading.
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }

    public void parserSuccess() {
    }

    public void parserFailed() {
        enableTips();
    }

    /**
     * 无数据时启用提示
     */
    private void enableTips() {
        noListTipIv.setVisibility(View.VISIBLE);
        noListTipTv.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list's space in the layout; nothing in this class
        // makes the list visible again.
        allTaskLv.setVisibility(View.INVISIBLE);
    }

}
