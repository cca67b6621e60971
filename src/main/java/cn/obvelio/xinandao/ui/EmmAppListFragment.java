/*
 * Shows a paged, refreshable list of store apps of one type and acts on each row's clicks. The
 * presenter from newP loads page 1 through initAdapter and later pages through the load-more
 * listener, and answers in the findAppList callbacks, which rebuild appList and tell
 * appOnlineLayout whether more pages remain. Row clicks go through appClickListener: install
 * reuses a downloaded file, download passes the login limit and then queueDownload, and open goes
 * through tryOpenApp and, for hidden or frozen apps, a restore dialog. Bus events about downloads,
 * installs and uninstalls only redraw the list or show a message.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import cn.obvelio.xinandao.App;
import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.AccountInfoModel;
import cn.obvelio.xinandao.model.AppInfoModel;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.model.FindInfoModel;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.utils.AppKitUtil;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.utils.ToastUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.EmmTipDialog;
import cn.obvelio.xinandao.widget.MiniLoadDialog;
import cn.obvelio.xinandao.widget.app.AppOnlineAdapter;
import cn.obvelio.xinandao.widget.app.AppOnlineLayout;

import com.blankj.rxbus.RxBus;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XLazyFragment;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmmAppListFragment extends XLazyFragment<EmmNetPresent> implements IEmmNetView {

    private AliLoadDialog aliLoadDialog;
    /**
     * Small dialog shown while an app is being opened; onResume hides it, so it covers the time
     * until the user comes back to this screen.
     */
    private MiniLoadDialog mnLoading;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.appOnlineLayout)
    AppOnlineLayout appOnlineLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Last page already held in appList. initAdapter resets it to 1, and load-more asks for this
     * value plus 1 but only advances it once a full page arrives.
     */
    int appCurrentPage = 1;
    /**
     * Sent with every request and also the end-of-list test: any page shorter than 15 rows turns
     * paging off.
     */
    int appPageSize = 15;

    protected List<FindInfoModel.Record> appList = new ArrayList<>();
    /**
     * One listener instance is handed to appOnlineLayout on every load, so all rows report clicks
     * here.
     */
    AppOnlineAdapter.AppClickListener appClickListener = new AppOnlineAdapter.AppClickListener() {
        @Override
        public void onClick(View view, int appClickType, String packageName) {
            XLog.e("APP点击：" + AppClickEnum.getStatus(appClickType).getDescription() + ",包名：" + packageName);


            if (appClickType == AppClickEnum.GET.getValue()) {
                //GET不做处理
            } else if (appClickType == AppClickEnum.INSTALL.getValue()) {
                //点击安装功能
                DownloadModel downloadModel = ObvelioDbManager.getInstance().getById(DownloadModel.class, packageName);
                // With no download record for the package, an install click does nothing.
                if (downloadModel != null) {
                    File file = new File(downloadModel.getDownloadPath(), downloadModel.getDownloadName());
                    // Posting DOWNLOAD_APK_SUCCESS with the package and the file's absolute path
                    // is how the install is started here; this fragment's own subscriber only
                    // redraws on that event.
                    if (file.exists() && file.isFile()) {
                        //文件存在，可触发安装
                        BusEvent busEvent = new BusEvent(BusTypeEnum.DOWNLOAD_APK_SUCCESS.getValue());
                        busEvent.setDownloadPackage(downloadModel.getPackageName());
                        busEvent.setDownloadFilePath(file.getAbsolutePath());
                        BusProvider.getBus().post(busEvent);
                    } else {
                        //文件被某些原因删除也有可能，包括被系统清除
                        //或因其他特殊情况文件没有保存到目标位置
                        CookieBarUtil.show(context, "安装包错误，请重新下载");
                        //标记为下载失败
                        downloadModel.setStatus(DownloadStatusEnum.DOWNLOAD_FAILED.getValue());
                        // The failed status is stored before the redraw so the row is drawn from
                        // the updated record.
                        ObvelioDbManager.getInstance().update(downloadModel);
                        appOnlineLayout.notifyDataSetChanged();
                    }
                }
            } else if (appClickType == AppClickEnum.DOWNLOAD.getValue()) {
                //Step1:是否是3个APP已安装的用户且未登录-->是-->提示登录后才能下载应用，否-->继续
                //Step2:是否已经处于同时下载2个APP的状态-->是-->提示已达到同时下载上限，否-->继续
                //Step3:请求下载
                if (needLogin()) {
                    //安装数量已超出未登录用户安装限制
                    showLoginDialog(context);
                } else {
                    // The presenter fetches the app's details; getAppInfoSuccessNew then tries to
                    // queue the download.
                    getP().getAppInfoNew(view, packageName);
                }
            } else if (appClickType == AppClickEnum.FLUSH_APP_LIST.getValue()) {
                //刷新列表
                initAdapter();
            } else if (appClickType == AppClickEnum.ICON.getValue() || appClickType == AppClickEnum.TXT.getValue()) {
                EmmAppDetailsActivity.launch(context, packageName, "应用商店");
            }  else if (appClickType == AppClickEnum.OPEN.getValue()) {
                //检查APP安装情况，补发打开事件startApp
                tryOpenApp(packageName);
            }
        }
    };
    /**
     * Set by the package-private constructor, then read again from the arguments in initData.
     */
    int appType;

    public EmmAppListFragment() {
    }

    /**
     * Used by newInstance; a fragment the system makes again goes through the no-argument
     * constructor, so appType then comes only from the arguments.
     */
    EmmAppListFragment(int appType) {
        this.appType = appType;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        initBus();
    }

    private void initBus() {
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent busEvent) {

                // Every branch redraws the list; only a failed download also shows a message.
                if (busEvent.getType() == BusTypeEnum.DOWNLOAD_APK_ING.getValue()) {
                    //下载中，刷新列表
                    appOnlineLayout.notifyDataSetChanged();
                } else if (busEvent.getType() == BusTypeEnum.DOWNLOAD_APK_FAILED.getValue()) {
                    //下载失败，刷新列表
                    appOnlineLayout.notifyDataSetChanged();
                    XLog.e("“XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                    CookieBarUtil.show(context, "下载失败，请重试");
                } else if (busEvent.getType() == BusTypeEnum.INSTALL_APK_SUCCESS.getValue()
                        || busEvent.getType() == BusTypeEnum.DOWNLOAD_APK_SUCCESS.getValue()) {
                    //安装成功，刷新列表
                    appOnlineLayout.notifyDataSetChanged();
                } else if (busEvent.getType() == BusTypeEnum.UNINSTALL_APK_SUCCESS.getValue()) {
                    //卸载成功，刷新列表
                    appOnlineLayout.notifyDataSetChanged();
                    XLog.e("“2222XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                }
            }
        });
    }

    /**
     * appType is passed to every list request this fragment makes, and kept in the arguments for a
     * fragment that the system makes again.
     */
    public static EmmAppListFragment newInstance(int appType) {
        EmmAppListFragment emmAppFragment = new EmmAppListFragment(appType);
        Bundle arguments = new Bundle();
        arguments.putInt("appType", appType);
        emmAppFragment.setArguments(arguments);
        return emmAppFragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reading the arguments rather than trusting the field keeps appType correct for a
        // fragment the system made again.
        appType = getArguments().getInt("appType");
        initScrollView();
        initRefresh();
        initEvent();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // 先触发绘制布局,防止数据传送太快，app控件还未生成
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // initAdapter also resets paging to page 1 before the first request.
                initAdapter();
            }
        }, 200);
    }

    private void initAdapter() {
        // Resetting first means the next load-more asks for page 2.
        setAppCurrentPage(1);
        //设置全局页数为1页
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        getP().findAppList(context, getAppType(), getAppCurrentPage(), getAppPageSize());
    }

    @Override
    public void findAppListSuccess(FindInfoModel response) {
        // A first-page answer replaces appList. With a page size of 15, 15 rows leave paging on, 9
        // rows set noMore and turn load-more off, and 0 rows leave an empty list with paging off.
        refreshLayout.finishRefresh();
        appList.clear();
        if (!Kits.Empty.check(response.getRows())) {
            appList.addAll(response.getRows());
        } else {
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableLoadMore(false);
        }
        boolean noMore = false;
        // Also covers an empty answer, since 0 is below the page size.
        if (appList.size() < getAppPageSize()) {
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableLoadMore(false);
            noMore = true;
        }
        appOnlineLayout.initData(noMore, appList, appClickListener);
    }

    @Override
    public void findAppListFailed(String error) {
        refreshLayout.finishRefresh();
        // On failure the layout gets no rows and is told there is nothing more.
        appOnlineLayout.initData(true, null, appClickListener);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void findAppListMoreSuccess(FindInfoModel response) {
        refreshLayout.finishLoadMore();
        boolean noMore = true;//是否没有更多数据
        // Example: with page 1 shown, load-more asks for page 2. If 15 rows come back, the current
        // page becomes 2 and the next request is page 3; if 7 rows come back they are appended,
        // the page stays 1 and paging turns off.
        if (response != null && response.getRows() != null && !Kits.Empty.check(response.getRows())) {
            if (response.getRows().size() < getAppPageSize()) {
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setEnableLoadMore(false);
            } else {
                // Only a full page moves the counter; a short page is still appended.
                setAppCurrentPage(getAppCurrentPage() + 1);
                noMore = false;
            }
            appList.addAll(response.getRows());
            appOnlineLayout.initData(noMore, appList, appClickListener);
        } else {
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableLoadMore(false);
            appOnlineLayout.initData(true, appList, appClickListener);
        }
    }

    @Override
    public void findAppListMoreFailed(String error) {
        // Rows already shown are kept, but paging stays off until a refresh runs initAdapter and
        // turns it on again.
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        appOnlineLayout.initData(true, appList, appClickListener);
    }

    private void initScrollView() {
        //去滚动边阴影
        nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //去顶部阴影
        nestedScrollView.setVerticalFadingEdgeEnabled(false);
    }

    private void initRefresh() {
        // These are static fields of the header class, so the texts apply to headers in the whole
        // app, not just this screen.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新…";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载…";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader.REFRESH_HEADER_FINISH = "刷新完成";
        ClassicsHeader.REFRESH_HEADER_FAILED = "刷新失败";
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //重新刷新列表
                initAdapter();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter is not changed here; findAppListMoreSuccess advances it only
                // after a full page arrives.
                int pageNum = getAppCurrentPage() + 1;
                getP().findAppListMore(getAppType(), pageNum, getAppPageSize());
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the opening dialog when the user returns, for example after startApp has shown
        // another app.
        hideMMLoading();
    }

    /**
     * 安全打开APP
     */
    private void tryOpenApp(String packageName) {
        // Opening needs a stored download record; without one the click is ignored.
        DownloadModel model = ObvelioDbManager.getInstance().getById(DownloadModel.class, packageName);
        if (model == null) {
            return;
        }
        // A hidden or frozen app goes to the restore dialog, whose confirm button clears both
        // flags and calls this method again, so the second pass reaches the open branch.
        if (model.isHide() || model.isFreeze()) {
            //隐藏或冻结的应用需先恢复才能运行
            showAppFreezeDialog(model);
        } else {
            //确认已安装后再打开
            XLog.e("准备打开指定APP：" + packageName);
            // The loading dialog is hidden again if the app is missing; otherwise it stays up
            // until onResume.
            showMMLoading();
            if (!Kits.Package.isAppInstalled(App.getContext(), packageName)) {
                hideMMLoading();
                ToastUtil.showNormalToast("应用未安装");
                return;
            }
            AppKitUtil.startApp(context, packageName);
            //补齐打开的时间
            model.setLastTime(new Date());
            // The open time is written back to the same record that was looked up above.
            ObvelioDbManager.getInstance().update(model);
        }
    }

    private void showAppFreezeDialog(DownloadModel model) {
        if (model == null) {
            return;
        }
        // tryOpenApp only calls this for a hidden or frozen app, so the last hint is used only by
        // other callers.
        String unfrozenHint = "";
        if (model.isFreeze() && model.isHide()) {
            unfrozenHint = "应用已冻结+隐藏，是否恢复并运行？";
        } else if (model.isFreeze()) {
            unfrozenHint = "应用已冻结，是否恢复并运行？";
        } else if (model.isHide()) {
            unfrozenHint = "应用已隐藏，是否恢复并运行？";
        } else {
            unfrozenHint = "是否运行应用？";
        }
        EmmTipDialog emmTipDialog = new EmmTipDialog(context, unfrozenHint, "确定", "取消", new EmmTipDialog.EmmTipListener() {
            @Override
            public void onConfirm() {
                //恢复功能+重新运行
                //先恢复设备管理功能和显示，再恢复列表状态为正常
                ComponentName who = DeviceOwnerReceiver.getComponentName(getContext());
                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                // Both DevicePolicyManager calls act through the admin component from
                // DeviceOwnerReceiver and need this app to be the device or profile owner; they
                // unsuspend and unhide the package before the stored flags are cleared.
                devicePolicyManager.setPackagesSuspended(who, new String[]{model.getPackageName()}, false);
                devicePolicyManager.setApplicationHidden(who, model.getPackageName(), false);
                model.setHide(false);
                model.setFreeze(false);
                ObvelioDbManager.getInstance().update(model);
                //重新尝试打开
                tryOpenApp(model.getPackageName());
            }

            @Override
            public void onCancel() {
            }
        });
        // The dialog can be closed with its buttons or the back key, but not by touching outside
        // it.
        emmTipDialog.setCanceledOnTouchOutside(false);
        emmTipDialog.setCancelable(true);
        emmTipDialog.show();
    }

    /**
     * Step1 of a download, also used by the details screen: a user who is not logged in may have
     * at most 3 installed apps.
     */
    static boolean needLogin() {
        // A user counts as logged in only when both the user info and the login info are stored.
        AccountInfoModel userLoginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (ObvelioDbManager.getInstance().getUserInfoModel() != null && userLoginInfo != null) {
            // 已登录用户直接请求下载
            return false;
        }
        // Counts records whose status is INSTALL_SUCCESS: 2 installed returns false, while 3 or
        // more return true.
        List<DownloadModel> downloadModels = ObvelioDbManager.getInstance().getDownload(DownloadStatusEnum.INSTALL_SUCCESS.getValue());
        // Once 3 are recorded as installed, a further download asks them to log in.
        return downloadModels != null && downloadModels.size() >= 3;
    }

    /**
     * Static so other screens can show the same prompt; confirming opens the login screen.
     */
    public static void showLoginDialog(Activity context) {
        EmmTipDialog emmTipDialog = new EmmTipDialog(context, "未登录用户仅限在安全空间内安装3个APP，是否前往登录？", "前往登录", "取消", new EmmTipDialog.EmmTipListener() {
            @Override
            public void onConfirm() {
                EmmServiceLoginActivity.launch(context);
            }

            @Override
            public void onCancel() {
            }
        });
        emmTipDialog.setCanceledOnTouchOutside(false);
        emmTipDialog.setCancelable(true);
        emmTipDialog.show();
    }

    @Override
    public void getAppInfoSuccessNew(View v, AppInfoModel response) {
        // When queueDownload refuses, the list is left as it is and the user sees the limit
        // message.
        if (queueDownload(context, response.getData())) {
            appOnlineLayout.notifyDataSetChanged();
        } else {
            CookieBarUtil.show(context, "只能同时下载 2 个应用，请稍后再试");
        }
    }

    /**
     * Queues the app for EMMService's download worker; false when 2 apps are already downloading
     * or waiting. Also used by the details screen.
     */
    static boolean queueDownload(Context context, AppInfoModel.DataBean dataBean) {
        //最多同时下载2个应用（下载中+等待中）
        List<DownloadModel> downloadingList = ObvelioDbManager.getInstance().getDownload(DownloadStatusEnum.DOWNLOADING.getValue());
        List<DownloadModel> waitList = ObvelioDbManager.getInstance().getDownload(DownloadStatusEnum.DEFAULT.getValue());
        // Example: 1 downloading plus 1 waiting makes 2, so the request is refused; 1 downloading
        // and none waiting makes 1, so it is queued.
        int downloadSize = downloadingList.size() + waitList.size();
        if (downloadSize < 2) {
            //构造下载数据
            DownloadModel downloadModel = new DownloadModel();
            downloadModel.setAppId(dataBean.getId() + "");
            downloadModel.setAppName(dataBean.getAppName());
            downloadModel.setPackageName(dataBean.getPackageName());
            downloadModel.setAppVersion(dataBean.getVersionName());
            downloadModel.setAppSize(dataBean.getAppSize());
            downloadModel.setAppIcon(dataBean.getAppIcon());
            downloadModel.setAppIconUrl(dataBean.getAppIconUrl());
            // DEFAULT is the waiting status, so this new record counts toward the limit of 2 at
            // once.
            downloadModel.setStatus(DownloadStatusEnum.DEFAULT.getValue());
            //下载真实部分
            downloadModel.setDownloadUrl(dataBean.getDownloadUrl());
            // The file goes in the app's cache directory and is named after the APK's MD5; the
            // install click later rebuilds this same path from the record.
            downloadModel.setDownloadPath(context.getCacheDir().getAbsolutePath());
            downloadModel.setDownloadName(dataBean.getAppFileMd5() + ".apk");
            downloadModel.setMd5(dataBean.getAppFileMd5());
            downloadModel.setNeedUpgrade(false);
            downloadModel.setUpgradeMd5(null);
            // A fresh download starts with no pending upgrade.
            downloadModel.setUpgradeStatus(-1);
            ObvelioDbManager.getInstance().addDownload(downloadModel);
            return true;
        }
        return false;
    }

    @Override
    public void getAppInfoFailedNew(String errinfo) {
        CookieBarUtil.show(context, "请求下载失败，请重试");
    }

    public int getAppType() {
        return appType;
    }

    public int getAppCurrentPage() {
        return appCurrentPage;
    }

    public void setAppCurrentPage(int appCurrentPage) {
        this.appCurrentPage = appCurrentPage;
    }

    public int getAppPageSize() {
        return appPageSize;
    }

    @Override
    public void showLoading() {
        // The dialog is made once and reused on every later call.
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(context, null);
        }
        aliLoadDialog.show();
    }

    @Override
    public void hideLoading() {
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
            aliLoadDialog.dismiss();
        }
    }

    public void showMMLoading() {
        if (mnLoading == null) {
            // Built on first use and kept for later opens.
            mnLoading = new MiniLoadDialog.Builder(context).create();
        }
        mnLoading.show();
    }

    public void hideMMLoading() {
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.emm_fragment_app_list;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
