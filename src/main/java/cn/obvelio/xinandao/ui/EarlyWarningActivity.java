/*
 * Lists installed apps with their risk state and lets the user analyse or uninstall each one.
 * initList rebuilds the list on every resume, on pull-to-refresh and whenever a package-removed
 * broadcast arrives. The public parser* and get*Success/Fail methods are not called from inside
 * this class and only update the screen. Tapping a row opens EarlyWarningDetailsActivity for an
 * app whose analysis is done, or else starts a progress dialog whose rows 0 to 5 advance one step
 * per callback and which ends with computeStars. The adapter and the analysis dialog are fields
 * shared by these paths.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.obvelio.xinandao.App;
import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.AppManagerAdapter;
import cn.obvelio.xinandao.model.AppBDInfoModel;
import cn.obvelio.xinandao.present.AppParserPresent;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.EmmTipDialog;
import cn.obvelio.xinandao.widget.MiniLoadDialog;
import cn.obvelio.xinandao.widget.XadAnalysisAppDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.base.ListItemCallback;
import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Typed on AppParserPresent, which newP creates and getP returns for parseApp and
 * startAppAnalysis.
 */
public class EarlyWarningActivity extends XActivity<AppParserPresent> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.noListTipIv)
    ImageView noListTipIv;
    @BindView(R.id.noListTipTv)
    TextView noListTipTv;
    @BindView(R.id.appManagerLv)
    ListView appManagerLv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built lazily by getAdapter and null until the first initList, so computeStars relies on
     * onResume having run at least once.
     */
    AppManagerAdapter adapter;

    private MiniLoadDialog mnLoading;
    /**
     * Replaced on each startAppAnalysis call; every step callback below writes to the dialog
     * created last and needs one to exist, since this field is assigned nowhere else.
     */
    private XadAnalysisAppDialog analysisAppDialog;
    private AliLoadDialog aliLoadDialog;
    @Override
    public int getLayoutId() {
        return R.layout.mscan_activity_early_uninstall;
    }

    @Override
    public AppParserPresent newP() {
        return new AppParserPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initEvent();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.setPriority(Integer.MAX_VALUE);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme does not
        // match intents that have data, so without this line the receiver would never fire.
        filter.addDataScheme("package");
        // Registered here and unregistered in onDestroy, so uninstall refreshes happen only while
        // this activity exists.
        registerReceiver(uninstallReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field keeps a later pass from unregistering it twice, which would throw
        // IllegalArgumentException.
        if(uninstallReceiver!=null){
            unregisterReceiver(uninstallReceiver);
            uninstallReceiver=null;
        }
    }
    private BroadcastReceiver uninstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String uninstall_packname = intent.getDataString();
                // getDataString gives package:<name>, so substring(8) drops the eight-character
                // prefix; package:com.example.app logs com.example.app.
                XLog.e("卸载：" + uninstall_packname.substring(8));
                // Re-parsing here is how an uninstall started from the row's subtype 1 action
                // reaches the screen.
                initList();
            }
        }
    };
    /**
     * Starts this screen with an empty Bundle; it reads no extras.
     */
    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(EarlyWarningActivity.class)
                .data(new Bundle())
                .launch();
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initList();
            }
        });
    }

    /**
     * Returns one shared instance, so the repeated setAdapter calls in initList keep the same
     * click callback.
     */
    public SimpleListAdapter getAdapter() {
        if(adapter==null){
            adapter = new AppManagerAdapter(context);
            adapter.setCallback(new ListItemCallback<AppBDInfoModel>() {
                @Override
                public void onItemClick(int position, AppBDInfoModel item, int subtype) {
                    super.onItemClick(position, item, subtype);
                    // subtype names the clicked part of a row: 0 opens details or starts analysis,
                    // 1 uninstalls, and any other value is ignored.
                    switch (subtype){
                        case 0:
                            if(item.isAnalysisDone()){
                                EarlyWarningDetailsActivity.launch(EarlyWarningActivity.this,item.getAppPackage());
                            }else{
                                // From the dialog, onToAppDetails can still open the same details
                                // page once analysis is underway.
                                startAppAnalysis(item);
                            }

                            break;
                        case 1:
                            XLog.e("开始预警 卸载："+item.getAppPackage());
                            // The check covers a row whose app is gone, e.g. uninstalled since the
                            // last refresh; the user then only gets a message.
                            if(Kits.Package.isAppInstalled(App.getContext(),item.getAppPackage())){
                                Kits.Package.uninstallNormal(App.getContext(),item.getAppPackage());
                            }else {
                                CookieBarUtil.show(context, "应用未安装");
                            }

                            break;
                    }
                }
            });
        }
        return adapter;
    }

    /**
     * Touches appManagerLv, so it must run after view binding; parseApp does the loading, and the
     * outcome shows only when parserSuccess, parserFailed or parserNeedPermission is called.
     */
    private void initList() {

        appManagerLv.setAdapter(getAdapter());
        getP().parseApp(context);
    }




    private void initToolbar() {
        // Clearing the state list animator stops the AppBarLayout from animating its elevation.
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .navigationBarColor(R.color.text_color_white)
                .init();
        // Must come first: in a theme without its own action bar, getSupportActionBar returns null
        // until a toolbar is installed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle(R.string.wpa_model_text_early_warning);
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishSelf();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calling overridePendingTransition right after finish replaces the default exit animation;
     * only the toolbar's home button uses it, not the back key.
     */
    private void finishSelf() {
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    /**
     * Step results should arrive after this returns, because row 0 is marked running only after
     * getP().startAppAnalysis, and that mark would overwrite an earlier row-0 result.
     */
    private void startAppAnalysis(final AppBDInfoModel appBDInfoModel) {
        analysisAppDialog = new XadAnalysisAppDialog(this, appBDInfoModel, new XadAnalysisAppDialog.OnAnalysisListener() {
            @Override
            public void onToAppDetails() {
                EarlyWarningDetailsActivity.launch(EarlyWarningActivity.this,appBDInfoModel.getAppPackage());
                analysisAppDialog.cancel();
            }

            @Override
            public void onExit() {
                // onExit only closes the dialog and opens nothing.
                analysisAppDialog.cancel();
            }
        });
        analysisAppDialog.show();
        //开始解析
        getP().startAppAnalysis(appBDInfoModel);
        analysisAppDialog.selectListItem(0, XadAnalysisAppDialog.STATE_ING);
    }
    /**
     * Each Success/Fail pair marks its own row and sets the next to running, so a failed step does
     * not stop later ones; here success gives row 0 OK and row 1 running.
     */
    public void getAppDeployDataSuccess() {
        analysisAppDialog.selectListItem(0, XadAnalysisAppDialog.STATE_OK);
        analysisAppDialog.selectListItem(1, XadAnalysisAppDialog.STATE_ING);
    }

    public void getAppDeployDataFail() {
        analysisAppDialog.selectListItem(0, XadAnalysisAppDialog.STATE_FAIL);
        analysisAppDialog.selectListItem(1, XadAnalysisAppDialog.STATE_ING);
    }

    /** 获取应用证书成功 **/
    public void getAppSignDataSuccess() {
        analysisAppDialog.selectListItem(1, XadAnalysisAppDialog.STATE_OK);
        analysisAppDialog.selectListItem(2, XadAnalysisAppDialog.STATE_ING);
    }

    /** 获取应用证书失败 **/
    public void getAppSignDataFail() {
        analysisAppDialog.selectListItem(1, XadAnalysisAppDialog.STATE_FAIL);
        analysisAppDialog.selectListItem(2, XadAnalysisAppDialog.STATE_ING);
    }
    public void getAppNotifyDataSuccess() {
        analysisAppDialog.selectListItem(2, XadAnalysisAppDialog.STATE_OK);
        analysisAppDialog.selectListItem(3, XadAnalysisAppDialog.STATE_ING);
    }

    public void getAppNotifyDataFail() {
        analysisAppDialog.selectListItem(2, XadAnalysisAppDialog.STATE_FAIL);
        analysisAppDialog.selectListItem(3, XadAnalysisAppDialog.STATE_ING);
    }

    /** 获取应用隐私权限解析成功 **/
    public void getAppPrivacyDataSuccess() {
        analysisAppDialog.selectListItem(3, XadAnalysisAppDialog.STATE_OK);
        analysisAppDialog.selectListItem(4, XadAnalysisAppDialog.STATE_ING);
    }

    /** 获取应用隐私权限解析失败 **/
    public void getAppPrivacyDataFail() {
        analysisAppDialog.selectListItem(3, XadAnalysisAppDialog.STATE_FAIL);
        analysisAppDialog.selectListItem(4, XadAnalysisAppDialog.STATE_ING);
    }

    /** 获取应用分类权限成功 **/
    public void getAppCatePermissionSuccess() {
        analysisAppDialog.selectListItem(4, XadAnalysisAppDialog.STATE_OK);
        analysisAppDialog.selectListItem(5, XadAnalysisAppDialog.STATE_ING);
    }

    public void getAppCatePermissionFail() {
        analysisAppDialog.selectListItem(4, XadAnalysisAppDialog.STATE_FAIL);
        analysisAppDialog.selectListItem(5, XadAnalysisAppDialog.STATE_ING);
    }
    /** 获取非法操作解析成功 **/
    public void getAppIllegalDataSuccess() {
        // Row 5 is the last step, so neither outcome starts another row; the dialog is finished
        // only by computeStars.
        analysisAppDialog.selectListItem(5, XadAnalysisAppDialog.STATE_OK);
    }

    /** 获取非法操作失败 **/
    public void getAppIllegalDataFail() {
        analysisAppDialog.selectListItem(5, XadAnalysisAppDialog.STATE_FAIL);
    }
    /** A step that got no answer: its row fails and the chain ends there. **/
    public void analysisStepFail(int step) {
        // Unlike the paired Fail methods, this starts no next row; step is a row index such as 0
        // to 5.
        analysisAppDialog.selectListItem(step, XadAnalysisAppDialog.STATE_FAIL);
    }

    /** 计算评分结束 **/
    public void computeStars(){
        // Redraws the list from the adapter's data, then tells the dialog the analysis is over.
        adapter.notifyDataSetChanged();
        analysisAppDialog.onAnalysisComplete();
    }

    public void showLoading() {
        // Created once and reused; hideLoading dismisses only a showing dialog, so extra hide
        // calls do nothing.
        if (mnLoading == null) {
            mnLoading = new MiniLoadDialog.Builder(this).create();
        }
        mnLoading.show();
    }

    public void hideLoading() {
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }
    /**
     * Both outcomes call finishRefresh so the pull-to-refresh header stops either way; INVISIBLE
     * keeps the hidden views' space in the layout.
     */
    public void parserSuccess(){
        disableTips();
        refreshLayout.finishRefresh();
    }
    public void parserFailed(){
        enableTips();
        refreshLayout.finishRefresh();

    }
    private void enableTips() {
        noListTipIv.setVisibility(View.VISIBLE);
        noListTipTv.setVisibility(View.VISIBLE);
        appManagerLv.setVisibility(View.INVISIBLE);
    }
    private void disableTips() {
        noListTipIv.setVisibility(View.INVISIBLE);
        noListTipTv.setVisibility(View.INVISIBLE);
        appManagerLv.setVisibility(View.VISIBLE);
    }

    /**
     * The list is not reloaded here; after the user returns from settings, onResume calls initList
     * again.
     */
    public void parserNeedPermission() {
        directToAppSysSetting();

    }
    public void directToAppSysSetting(){

        // Confirm opens this app's system details page, where the permission named in the prompt
        // can be granted; cancel does nothing.
        EmmTipDialog tipDialog =new EmmTipDialog(context,"使用该功能，您需要手动开启APP的获取安装应用列表权限，是否前往开启？", "确定", "取消", new EmmTipDialog.EmmTipListener() {
            @Override
            public void onConfirm() {
                // A failure to start the settings screen is only printed, so it cannot crash the
                // app.
                try {
                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // An outside touch cannot close the prompt; the user picks one of the two buttons.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }
}
