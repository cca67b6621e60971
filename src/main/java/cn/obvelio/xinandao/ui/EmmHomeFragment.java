/*
 * Home screen of the secure space, built from local rows and presenter callbacks. initData fills
 * the tips from the stored online message, builds every list through initAdapter and asks the
 * presenter for the system-app whitelist, which returns via getSystemAppListSuccess and
 * scanSystemAppSuccess. initAdapter runs again on resume, on install or uninstall events, after a
 * local scan and after each expand or fold click, reading the isShowAll flags. Cloning runs
 * openShelter, then onActivityResult stores the binder in App and posts SHELTER_SERVICE_DONE. The
 * bus handler then calls showCloneList, and cloneApp handles the app the user picks.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import cn.obvelio.xinandao.App;
import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.aidl.ApplicationInfoWrapper;
import cn.obvelio.xinandao.aidl.IShelterService;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.ApkFileInfo;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.model.OnlineMessageModel;
import cn.obvelio.xinandao.model.SystemAppModel;
import cn.obvelio.xinandao.present.AppDetectPresent;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.utils.AppKitUtil;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.utils.ToastUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.MPFApplicationView;
import cn.obvelio.xinandao.widget.app.AppFavoriteLayout;
import cn.obvelio.xinandao.widget.app.AppH5WebLayout;
import cn.obvelio.xinandao.widget.app.AppHistoryAdapter;
import cn.obvelio.xinandao.widget.app.AppHistoryLayout;
import cn.obvelio.xinandao.widget.app.AppLocalLayout;
import cn.obvelio.xinandao.widget.app.AppLocalNewAdapter;
import cn.obvelio.xinandao.widget.app.AppSafeOptionAdapter;
import cn.obvelio.xinandao.widget.app.AppSafeOptionLayout;
import cn.obvelio.xinandao.widget.app.AppSystemAppAdapter;
import cn.obvelio.xinandao.widget.app.AppSystemLayout;

import com.blankj.rxbus.RxBus;
import com.google.android.material.appbar.AppBarLayout;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XLazyFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home of the secure space: the safe-option tiles, the system apps of the whitelist, and the
 * recently used, favourite, H5 and local apps kept as DownloadModel rows, plus the search bar and
 * the scan of local apps. Its clone tile opens the channel to the personal space and clones
 * apps from there.
 */
public class EmmHomeFragment extends XLazyFragment<AppDetectPresent> {

    /**
     * Matched in onActivityResult to recognise the channel's answer.
     */
    private static final int REQUEST_SHELTER = 10087;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.searchRl)
    RelativeLayout searchRl;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.appSafeOptionLayout)
    AppSafeOptionLayout appSafeOptionLayout;
    @BindView(R.id.appSystemAppLayout)
    AppSystemLayout appSystemAppLayout;
    @BindView(R.id.appHistoryLayout)
    AppHistoryLayout appHistoryLayout;
    @BindView(R.id.appFavoriteLayout)
    AppFavoriteLayout appFavoriteLayout;
    @BindView(R.id.appH5WebLayout)
    AppH5WebLayout appH5WebLayout;
    @BindView(R.id.appLocalLayout)
    AppLocalLayout appLocalLayout;
    @BindView(R.id.noLocalTipIv)
    ImageView noLocalTipIv;
    @BindView(R.id.homeTipsTv)
    TextView homeTipsTv;
    @BindView(R.id.textView_list_title)
    TextView textView_list_title;
    @BindView(R.id.mainTag1)
    TextView mainTag1;
    @BindView(R.id.mainTag2)
    TextView mainTag2;
    @BindView(R.id.mainTag3)
    TextView mainTag3;
    @BindView(R.id.noLocalTipTv)
    TextView noLocalTipTv;
    @BindView(R.id.findAppTv)
    TextView findAppTv;

    /**
     * Built on the first showAliLoading and reused after that.
     */
    private AliLoadDialog aliLoadDialog;
    /**
     * Stays empty until scanSystemAppSuccess, so lists built before the scan show no system apps.
     */
    private List<ApkFileInfo> systemApps = new ArrayList<>();
    /**
     * Expand or fold state per section: false shows the folded list. Listeners set a flag and call
     * initAdapter, which reads it.
     */
    private boolean isShowAllSafeOption, isShowAllSystemApp, isShowAllHistory, isShowAllFavorite, isShowAllH5Web;
    /**
     * Set at the end of initData. Bus events that arrive before that are dropped.
     */
    private boolean isViewInited;

    public static EmmHomeFragment newInstance() {
        return new EmmHomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_fragment_home;
    }

    @Override
    public AppDetectPresent newP() {
        return new AppDetectPresent();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initText();
        initAdapter();
        // Asynchronous: the whitelist comes back through getSystemAppListSuccess.
        getP().getSystemAppList(context);
        isViewInited = true;
    }

    @Override
    public void bindEvent() {
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent event) {
                if (!isViewInited) {
                    return;
                }
                if (event.getType() == BusTypeEnum.HOME_SCROLL_TOP.getValue()) {
                    nestedScrollView.scrollTo(0, 0);
                } else if (event.getType() == BusTypeEnum.PERMISSION_GO_TO_SWITCH.getValue()) {
                    // A permission change fetches the whitelist and rescans the system apps.
                    getP().getSystemAppList(context);
                } else if (event.getType() == BusTypeEnum.SHELTER_SERVICE_DONE.getValue()) {
                    // Posted by onActivityResult once the binder is stored, so getServiceMain is
                    // set when showCloneList runs.
                    showCloneList();
                } else if (event.getType() == BusTypeEnum.INSTALL_APK_SUCCESS.getValue()
                        || event.getType() == BusTypeEnum.UNINSTALL_APK_SUCCESS.getValue()) {
                    initAdapter();
                }
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Rebuilds on each resume, so changes saved by other screens show, such as installs and
        // favourites.
        initAdapter();
    }

    private void initText() {
        OnlineMessageModel model = ObvelioDbManager.getInstance().getOnlineMessage();
        // Without a stored message the layout's own texts stay.
        if (model == null || model.getData() == null) {
            return;
        }
        setIfAny(homeTipsTv, model.getData().getMainTips());
        setIfAny(mainTag1, model.getData().getMainTag1());
        setIfAny(mainTag2, model.getData().getMainTag2());
        setIfAny(mainTag3, model.getData().getMainTag3());
    }

    private void setIfAny(TextView textView, String text) {
        // Null or empty values keep the text already in the view.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Rebuilds every list from the DownloadModel rows.
     */
    private void initAdapter() {
        appSafeOptionLayout.initData(isShowAllSafeOption, safeOptions(), safeOptionListener);
        appSystemAppLayout.initData(isShowAllSystemApp, systemApps, systemAppListener);
        List<DownloadModel> history = new ArrayList<>();
        List<DownloadModel> favorite = new ArrayList<>();
        List<DownloadModel> local = new ArrayList<>();
        List<DownloadModel> all = ObvelioDbManager.getInstance().getAllDownload();
        for (DownloadModel model : all) {
            // Only installed rows count. Each goes to the local list; history and favourites are
            // subsets of it.
            if (model.getStatus() != DownloadStatusEnum.INSTALL_SUCCESS.getValue()) {
                continue;
            }
            local.add(model);
            if (model.getLastTime() != null) {
                history.add(model);
            }
            if (model.isFavorite()) {
                favorite.add(model);
            }
        }
        // Newest first. Example: last used 10:05 sorts before 09:30. Every row here has a lastTime
        // because of the filter above.
        history.sort((a, b) -> b.getLastTime().compareTo(a.getLastTime()));
        // If either favourite time is null the pair compares equal. Otherwise newer favourites
        // come first.
        favorite.sort((a, b) -> b.getFavoriteTime() == null || a.getFavoriteTime() == null ? 0 : b.getFavoriteTime().compareTo(a.getFavoriteTime()));
        appHistoryLayout.initData(isShowAllHistory, history, appClickListener);
        appFavoriteLayout.initData(isShowAllFavorite, favorite, appClickListener);
        // DownloadModel has no mark for H5 apps, so none are listed.
        appH5WebLayout.initData(isShowAllH5Web, new ArrayList<>(), appClickListener);
        // The local list is always passed as fully expanded.
        appLocalLayout.initData(true, local, localClickListener);
        // The empty-state icon and text show only when no installed row exists.
        int tipVisibility = local.isEmpty() ? View.VISIBLE : View.GONE;
        noLocalTipIv.setVisibility(tipVisibility);
        noLocalTipTv.setVisibility(tipVisibility);
    }

    /**
     * The tiles are the secure space's own screens; the package name field keys each tile.
     */
    private List<DownloadModel> safeOptions() {
        List<DownloadModel> list = new ArrayList<>();
        // These keys must match the strings safeOptionListener compares; list order is tile order.
        list.add(safeOption("clone", getString(R.string.home_clone_app)));
        list.add(safeOption("store", "应用商店"));
        list.add(safeOption("option", "安全管理"));
        list.add(safeOption("warning", getString(R.string.wpa_model_text_early_warning)));
        list.add(safeOption("risk", getString(R.string.wpa_model_text_risk_information)));
        list.add(safeOption("download", "下载管理"));
        list.add(safeOption("apk", "安装包管理"));
        list.add(safeOption("task", getString(R.string.mscan_all_task)));
        return list;
    }

    private DownloadModel safeOption(String key, String name) {
        DownloadModel model = new DownloadModel();
        model.setPackageName(key);
        model.setAppName(name);
        model.setAppIconId(R.mipmap.mscan_android_app_icon);
        return model;
    }

    AppSafeOptionAdapter.AppClickListener safeOptionListener = new AppSafeOptionAdapter.AppClickListener() {
        @Override
        public void onClick(View view, int type, String key) {
            // MORE sets the flag to true and FOLD sets it to false; the rebuild then shows the
            // full or folded tiles.
            if (type == AppClickEnum.MORE_SAFE_OPTION.getValue() || type == AppClickEnum.FOLD_SAFE_OPTION.getValue()) {
                isShowAllSafeOption = type == AppClickEnum.MORE_SAFE_OPTION.getValue();
                initAdapter();
            } else if ("store".equals(key)) {
                // Tab indexes of EmmMainActivity's ViewPager: store is 1, security management is
                // 3.
                showTab(1);
            } else if ("option".equals(key)) {
                showTab(3);
            } else if ("warning".equals(key)) {
                EarlyWarningActivity.launch(context);
            } else if ("risk".equals(key)) {
                context.startActivity(new Intent(context, RiskInfoActivity.class));
            } else if ("download".equals(key)) {
                EmmAppDownloadActivity.launch(context);
            } else if ("apk".equals(key)) {
                ApkManagerActivity.launch(context);
            } else if ("task".equals(key)) {
                AllTaskActivity.launch(context);
            } else if ("clone".equals(key)) {
                openShelter();
            }
        }
    };

    AppSystemAppAdapter.AppClickListener systemAppListener = new AppSystemAppAdapter.AppClickListener() {
        @Override
        public void onClick(View view, int type, String packageName) {
            if (type == AppClickEnum.MORE_SYSTEM_APP_OPTION.getValue() || type == AppClickEnum.FOLD_SYSTEM_APP_OPTION.getValue()) {
                isShowAllSystemApp = type == AppClickEnum.MORE_SYSTEM_APP_OPTION.getValue();
                initAdapter();
            } else if (type == AppClickEnum.GO_TO_PERMISSION.getValue()) {
                showTab(3);
            } else if (packageName != null) {
                AppKitUtil.startApp(context, packageName);
            }
        }
    };

    /**
     * Shared by the history, favourite and H5 layouts. The MORE or FOLD type decides which flag
     * changes.
     */
    AppHistoryAdapter.AppClickListener appClickListener = new AppHistoryAdapter.AppClickListener() {
        @Override
        public void onClick(View view, int type, String packageName) {
            if (type == AppClickEnum.MORE_HISTORY.getValue() || type == AppClickEnum.FOLD_HISTORY.getValue()) {
                isShowAllHistory = type == AppClickEnum.MORE_HISTORY.getValue();
                initAdapter();
            } else if (type == AppClickEnum.MORE_FAVORITE.getValue() || type == AppClickEnum.FOLD_FAVORITE.getValue()) {
                isShowAllFavorite = type == AppClickEnum.MORE_FAVORITE.getValue();
                initAdapter();
            } else if (type == AppClickEnum.MORE_H5WEB.getValue() || type == AppClickEnum.FOLD_H5WEB.getValue()) {
                isShowAllH5Web = type == AppClickEnum.MORE_H5WEB.getValue();
                initAdapter();
            } else if (packageName != null) {
                openApp(packageName);
            }
        }
    };

    AppLocalNewAdapter.AppClickListener localClickListener = new AppLocalNewAdapter.AppClickListener() {
        @Override
        public void onClick(View view, int type, String packageName) {
            if (type == AppClickEnum.ICON_LONG_CLICK.getValue()) {
                // Long press opens the details with the same source label openApp uses.
                EmmAppDetailsActivity.launch(context, packageName, "首页");
            } else {
                openApp(packageName);
            }
        }
    };

    /**
     * An app with a newer version opens its details, where it can be updated; others start and
     * get their last-used time.
     */
    private void openApp(String packageName) {
        // DownloadModel rows are keyed by package name.
        DownloadModel model = ObvelioDbManager.getInstance().getById(DownloadModel.class, packageName);
        // A package without a row is not started.
        if (model == null) {
            return;
        }
        if (model.isNeedUpgrade()) {
            EmmAppDetailsActivity.launch(context, packageName, "首页");
            return;
        }
        AppKitUtil.startApp(context, packageName);
        // The new timestamp moves the app to the front of the history on the following
        // initAdapter.
        model.setLastTime(new Date());
        ObvelioDbManager.getInstance().update(model);
        initAdapter();
    }

    /**
     * The channel is ShelterActivity of the personal space, reached through the action that the
     * profile's cross-profile filter forwards; this profile's own ShelterActivity is turned off so
     * that only the forwarded one answers.
     */
    private void openShelter() {
        // A binder kept in App from an earlier round is reused without opening the channel again.
        if (App.getServiceMain() != null) {
            showCloneList();
            return;
        }
        // DONT_KILL_APP keeps this process running while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, ShelterActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        try {
            // If no activity answers the action, the exception is caught and the user sees a
            // toast.
            startActivityForResult(new Intent("cn.obvelio.xinandao.shelter"), REQUEST_SHELTER);
        } catch (Exception e) {
            XLog.e("个人空间通道无法开启");
            ToastUtil.showNormalToast("个人空间通道无法开启");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShelterActivity hands back the binder of its ShelterService under "extra" / "service".
        if (requestCode == REQUEST_SHELTER && resultCode == Activity.RESULT_OK && data != null) {
            // The binder is wrapped in the AIDL proxy and kept app-wide in App.
            App.setServiceMain(IShelterService.Stub.asInterface(data.getBundleExtra("extra").getBinder("service")));
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.SHELTER_SERVICE_DONE.getValue()));
        }
    }

    /**
     * The personal space's apps; the list marks those this profile already has.
     */
    private void showCloneList() {
        try {
            // getApps is a binder call into the personal space's ShelterService. The app picked in
            // the view goes to cloneApp.
            new MPFApplicationView(context, App.getServiceMain().getApps(), this::cloneApp).show(appSafeOptionLayout);
        } catch (RemoteException e) {
            // The other side has gone: the next click opens the channel again.
            XLog.e("个人空间通道已断开");
            App.setServiceMain(null);
        }
    }

    /**
     * Installs for this profile a package the device already has; only its owner, the app in the
     * secure space, may.
     */
    private void cloneApp(ApplicationInfoWrapper wrapper) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            // A true result means the package is now installed here. A false result or a
            // SecurityException both end in the failure toast.
            if (manager.installExistingPackage(DeviceOwnerReceiver.getComponentName(context), wrapper.getPackageName())) {
                ToastUtil.showSuccessToast("已克隆：" + wrapper.getLabel());
                return;
            }
        } catch (SecurityException e) {
            // Only logged; control falls through to the failure toast below.
            XLog.e("克隆失败：" + e.getMessage());
        }
        ToastUtil.showNormalToast("克隆失败：" + wrapper.getLabel());
    }

    private void showTab(int position) {
        // Outside EmmMainActivity no tab exists, so the call does nothing.
        if (context instanceof EmmMainActivity) {
            ((EmmMainActivity) context).viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Dispatches taps by view id. scanLocalTv and the empty-state icon both start the local scan.
     */
    public void clickEvent(View view) {
        int id = view.getId();
        if (id == R.id.searchRl) {
            EmmAppSearchActivity.launch(context);
        } else if (id == R.id.findAppTv) {
            showTab(1);
        } else if (id == R.id.scanLocalTv || id == R.id.noLocalTipIv) {
            // The result comes back through scanLocalAppSuccess or scanLocalAppFailed.
            getP().detectLocalApp(context);
        }
    }

    public void getSystemAppListSuccess(SystemAppModel systemAppModel) {
        // The whitelisted package names go to the presenter, which checks them on the device and
        // answers through scanSystemAppSuccess.
        getP().detectSystemApp(context, systemAppModel.getData());
    }

    public void scanSystemAppSuccess(List<ApkFileInfo> list) {
        // Only the system-app section is rebuilt; other lists stay as they are.
        systemApps = list;
        appSystemAppLayout.initData(isShowAllSystemApp, systemApps, systemAppListener);
    }

    /**
     * On failure the previous system list stays.
     */
    public void scanSystemAppFailed(String message) {
    }

    public void scanLocalAppSuccess() {
        // The scan may have added installed rows, so every list is rebuilt.
        initAdapter();
        CookieBarUtil.show(context, "扫描完成");
    }

    public void scanLocalAppFailed(String message) {
        CookieBarUtil.show(context, "扫描失败，请重试");
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void showAliLoading() {
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(context, null);
        }
        aliLoadDialog.show();
    }

    public void hideAliLoading() {
        // Dismisses only a dialog that exists and is showing.
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
            aliLoadDialog.dismiss();
        }
    }
}
