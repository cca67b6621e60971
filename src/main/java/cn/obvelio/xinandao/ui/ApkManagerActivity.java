/*
 * Lists APK entries as selectable rows and deletes the files behind the selected rows. initData
 * sets up the toolbar, attaches a lazily built ApkManagerAdapter whose item-click callback enables
 * the delete button only while at least one row is selected, and asks the presenter to parse. A
 * delete click walks the data source and removes a row only when its file is actually deleted. It
 * then shows the empty-state tip if no rows remain and reports the result in a toast. The public
 * loading and parser methods let other objects show progress or the empty state, and parserFailed
 * also turns deletion off.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.ApkManagerAdapter;
import cn.obvelio.xinandao.model.AppInfo;
import cn.obvelio.xinandao.present.ApkParserPresent;
import cn.obvelio.xinandao.utils.FileUtil;
import cn.obvelio.xinandao.utils.ToastUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.MiniLoadDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.base.ListItemCallback;
import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

import java.io.File;
import java.util.Iterator;

public class ApkManagerActivity extends XActivity<ApkParserPresent> {

    /**
     * Created on the first getAdapter call together with its click callback; use getAdapter, since
     * the field is null before that.
     */
    ApkManagerAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    //加载控件
    private MiniLoadDialog mnLoading;
    private AliLoadDialog aliLoadDialog;
    @BindView(R.id.deleteBt)
    Button deleteBt;
    @BindView(R.id.noListTipIv)
    ImageView noListTipIv;
    @BindView(R.id.noListTipTv)
    TextView noListTipTv;
    @BindView(R.id.apkManagerLv)
    ListView apkManagerLv;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initList();
    }

    @Override
    public ApkParserPresent newP() {
        return new ApkParserPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mscan_activity_apkmanager;
    }

    /**
     * 获取适配器
     *
     * @return 适配器
     */
    public SimpleListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ApkManagerAdapter(context);
            adapter.setCallback(new ListItemCallback<AppInfo>() {
                @Override
                public void onItemClick(int position, AppInfo data, int index) {
                    // The button state comes from the whole list on every click, not just the
                    // clicked row. For example, with rows A and B selected, deselecting A keeps
                    // delete on because B still matches.
                    super.onItemClick(position, data, index);
                    // 有选中项时才允许删除
                    if (ApkManagerActivity.this.getAdapter().getDataSource().stream()
                            .anyMatch(appInfo -> ((AppInfo) appInfo).isSelect())) {
                        ApkManagerActivity.this.enableDelete();
                    } else {
                        ApkManagerActivity.this.disableDelete();
                    }
                }
            });
        }
        return adapter;
    }

    /**
     * 初始化列表
     */
    private void initList() {
        apkManagerLv.setAdapter(getAdapter());
        getP().parseApk(context, "");
        // Starts disabled because no row has been selected yet.
        disableDelete();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        // 设置 Toolbar
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .navigationBarColor(R.color.mscan_apk_manager_back)
                .init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle("监控预警");
    }

    /**
     * 开启actvitiy
     *
     * @param activity activity
     */
    public static void launch(Activity activity) {
        // Opens the screen with an empty extras bundle; no arguments are read.
        Router.newIntent(activity)
                .to(ApkManagerActivity.class)
                .data(new Bundle())
                .launch();
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 返回按钮
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.deleteBt)
    public void clickEvent(View view) {
        // The id is checked even though only deleteBt is bound to this handler.
        if (view.getId() == R.id.deleteBt) {
            Iterator<AppInfo> iterator = getAdapter().getDataSource().iterator();
            // Records whether any selected file survived; one such failure decides the final toast
            // and the button state.
            boolean failed = false;
            while (iterator.hasNext()) {
                AppInfo appInfo = iterator.next();
                if (appInfo.isSelect()) {
                    // A row is removed only once its file is deleted; a file that stays keeps its
                    // row, still selected.
                    if (FileUtil.deleteFile(new File(appInfo.getFilePath()))) {
                        // Removing through the iterator is what allows the list to change during
                        // the loop; on a standard java.util list, removing through the list itself
                        // would make the next next() call throw ConcurrentModificationException.
                        iterator.remove();
                        getAdapter().notifyDataSetChanged();
                    } else {
                        failed = true;
                    }
                }
            }
            // Checked before the failure return, so the empty-state tip appears even when deletion
            // only partly succeeded.
            if (getAdapter().getCount() <= 0) {
                enableTips();
            }
            // Example: three rows are selected and the second file can't be deleted. Two rows are
            // removed, the second stays selected, failed is true, a warning toast shows, and the
            // method returns before disableDelete, so delete stays enabled for the remaining
            // selection.
            if (failed) {
                ToastUtil.showWarningToast("删除失败");
                return;
            }
            // Reached only when every selected file was deleted, so no selection remains to act
            // on.
            disableDelete();
            ToastUtil.showSuccessToast("删除成功");
        }
    }

    public void showLoading() {
        if (mnLoading == null) {
            // Built once and reused by later showLoading calls.
            mnLoading = new MiniLoadDialog.Builder(this).create();
        }
        mnLoading.show();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never built or is already hidden.
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }

    public void parserSuccess() {
    }

    public void parserFailed() {
        enableTips();
        // Turns delete off together with the empty-state tip.
        disableDelete();
    }

    private void disableDelete() {
        // setClickable(false) is what blocks clicks, and the colours only give a disabled look
        // with a pale grey background and grey text. This must run after binding, because setting
        // a click listener marks the view clickable again.
        deleteBt.setClickable(false);
        deleteBt.setBackgroundColor(Color.argb(241, 241, 241, 241));
        deleteBt.setTextColor(Color.argb(211, 187, 187, 187));
    }

    private void enableDelete() {
        // Restores clickability; the opaque green background with white text marks the enabled
        // state.
        deleteBt.setClickable(true);
        deleteBt.setBackgroundColor(Color.argb(255, 0, 215, 141));
        deleteBt.setTextColor(Color.argb(255, 255, 255, 255));
    }

    /**
     * 无数据时启用提示
     */
    private void enableTips() {
        noListTipIv.setVisibility(View.VISIBLE);
        noListTipTv.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's layout space; nothing in this class shows the list again.
        apkManagerLv.setVisibility(View.INVISIBLE);
    }

}
