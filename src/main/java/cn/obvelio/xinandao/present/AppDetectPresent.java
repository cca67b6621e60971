/*
 * Drives the home fragment's app checks. getSystemAppList fetches a system app list from the
 * server and is tied to the fragment's DESTROY event. detectSystemApp scans installed packages on
 * the calling thread and reports launchable system apps that match. detectLocalApp walks installed
 * third-party apps on an io thread, looks each one up on the server and stores the answers as
 * download records, then fetches per-package strategy configs and saves them. Only the
 * detectLocalApp subscription goes into the composite that detachV clears; the per-app and
 * strategy requests report only to the database, log and broadcasts, never to the view.
 */
package cn.obvelio.xinandao.present;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.obvelio.xinandao.BroadCastUtil;
import cn.obvelio.xinandao.ConfigSQLHelper;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.AllAppStrategyModel;
import cn.obvelio.xinandao.model.ApkFileInfo;
import cn.obvelio.xinandao.model.AppInfoModel;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.model.SystemAppModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.ui.EmmHomeFragment;
import cn.obvelio.xinandao.utils.DeviceUtil;

import com.google.gson.Gson;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XPresent;
import com.obvelio.xdroidmvp.net.ApiSubscriber;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.net.XApi;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AppDetectPresent extends XPresent<EmmHomeFragment> {


    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * The context argument is not read. The request is disposed through bindUntilEvent when the
     * fragment reaches DESTROY, so it is not tracked in the composite.
     */
    public void getSystemAppList(Context context) {

        getV().showLoading();

        Api.getObvelioNetService().getSystemAppList()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<SystemAppModel>() {
                    @Override
                    public void onNext(SystemAppModel systemAppModel) {
                        // Success goes to the view only for a non-null response with code 200 and
                        // data. The loading indicator is hidden in either case, and again in
                        // onFail.
                        if (systemAppModel != null && systemAppModel.getCode() == 200 && systemAppModel.getData() != null) {
                            getV().getSystemAppListSuccess(systemAppModel);
                        }
                        getV().hideLoading();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                    }
                });
    }

    /**
     * Runs synchronously on the caller's thread. When the stored flag forbids reading the package
     * list, it reports an empty list and returns; otherwise it reports the collected matches. An
     * exception for one package is reported through scanSystemAppFailed and the loop goes on, so
     * the view may get failure callbacks followed by scanSystemAppSuccess.
     */
    public void detectSystemApp(Context context,List<String> whitelist){
        if(!ObvelioSpManager.isCanReadPackageList(context)){
            getV().scanSystemAppSuccess(new ArrayList<>());
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra package details; only applicationInfo is used below.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        List<ApkFileInfo> blackApks = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfos) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;

            try {
                // 是否拥有Launcher界面
                boolean hasMainActivity = (context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName) != null);
                //是否是系统应用
                boolean isSystemApp = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

                // 只处理带有Launcher界面的系统应用
                if (!isSystemApp || !hasMainActivity) {
                    continue;
                }

                // 通讯录、相机、图库、文件管理等系统应用总是加入
                if(applicationInfo.packageName.endsWith(".contacts")
                        || applicationInfo.packageName.endsWith(".camera")
                        || applicationInfo.packageName.endsWith(".gallery")
                        || applicationInfo.packageName.endsWith(".filemanager")
                        || applicationInfo.packageName.endsWith(".photos")){
                    // Matching is by suffix only, so "com.android.camera" is kept even with an
                    // empty whitelist, while "com.android.camera2" does not match here and must be
                    // in the whitelist.
                    blackApks.add(buildApkFileInfo(applicationInfo,context));
                    // Continuing here keeps a suffix match from being added a second time when the
                    // package is also whitelisted.
                    continue;
                }

                if (whitelist.contains(applicationInfo.packageName)) {
                    blackApks.add(buildApkFileInfo(applicationInfo,context));
                }
            } catch (Exception e) {
                getV().scanSystemAppFailed(e.getMessage());
            }
        }

        getV().scanSystemAppSuccess(blackApks);
    }


    /**
     * Copies the icon, display label, package name and installed apk path (sourceDir) from the
     * system record into a new ApkFileInfo.
     */
    private ApkFileInfo buildApkFileInfo(ApplicationInfo applicationInfo,Context context){
        ApkFileInfo apkFileInfo = new ApkFileInfo();
        apkFileInfo.setIcon1(applicationInfo.loadIcon(context.getPackageManager()));
        apkFileInfo.setAppName(applicationInfo.loadLabel(context.getPackageManager()).toString());
        apkFileInfo.setPackageName(applicationInfo.packageName);
        apkFileInfo.setFilePath(applicationInfo.sourceDir);
        return apkFileInfo;
    }

    /**
     * Uses the separate Ali loading indicator methods. parseInstalledApp always returns true, so
     * scanLocalAppSuccess is reached whenever no exception escapes. The outcomes of the per-app
     * and strategy requests are not passed to the view.
     */
    public void detectLocalApp(Context context) {
        getV().showAliLoading();
        Disposable disposable = Observable.fromCallable(() -> parseInstalledApp(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    getV().hideAliLoading();
                    getV().scanLocalAppSuccess();

                }, tr -> {
                    getV().hideAliLoading();
                    getV().scanLocalAppFailed(tr.getMessage());
                });

        compositeDisposable.add(disposable);
    }


    /**
     * For each non-null, non-system app, reads its versionName and issues one server lookup. The
     * versionName stays null if the lookup throws. The strategy request is issued once, after the
     * loop.
     */
    private boolean parseInstalledApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : applicationInfos) {
            if(applicationInfo!=null){
                //是第三方应用
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String version = null;
                    try{
                        version = packageManager.getPackageInfo(applicationInfo.packageName,PackageManager.GET_PERMISSIONS).versionName;

                    } catch (Exception er){

                    }

                   getAppInfo(context,applicationInfo.packageName, version);
                }
            }
        }

        getAllAppStrategy(context);
        return true;
    }

    /**
     * Builds a local download record for an installed app the server knows. A record is written
     * only when the code is 200, data is present and appStatus is 0; other responses and network
     * failures are ignored silently.
     */
    private void getAppInfo(Context context,String packageName, String version){
        Api.getObvelioNetService().getAppInfo(packageName, DeviceUtil.getOsType()).compose(XApi.getApiTransformer())
                .subscribe(new ApiSubscriber<AppInfoModel>() {
                    @Override
                    public void onNext(AppInfoModel appInfoModel) {
                        if (appInfoModel.getCode() == 200 && appInfoModel.getData() != null) {
                            AppInfoModel.DataBean dataBean = appInfoModel.getData();
                            if (dataBean == null) {
                                return;
                            }

                            if (dataBean.getAppStatus() != 0) {
                                return;
                            }

                            DownloadModel downloadModel =new DownloadModel();
                            downloadModel.setAppId("" + dataBean.getId());
                            downloadModel.setAppName(dataBean.getAppName());
                            downloadModel.setPackageName(dataBean.getPackageName());
                            downloadModel.setAppVersion(dataBean.getVersionName());
                            downloadModel.setAppSize(dataBean.getAppSize());
                            downloadModel.setAppIcon(dataBean.getAppIcon());
                            downloadModel.setAppIconUrl(dataBean.getAppIconUrl());
                            // The app is already installed, so the record starts in the installed
                            // state, with the current time as install time and no upgrade in
                            // progress (upgradeStatus -1, no upgrade md5).
                            downloadModel.setStatus(DownloadStatusEnum.INSTALL_SUCCESS.getValue());
                            downloadModel.setInstallTime(System.currentTimeMillis());
                            downloadModel.setDownloadUrl(dataBean.getDownloadUrl());
                            downloadModel.setDownloadPath(context.getCacheDir().getAbsolutePath());
                            // The stored file name is the server md5 plus ".apk", inside the app
                            // cache directory.
                            downloadModel.setDownloadName(dataBean.getAppFileMd5() + ".apk");
                            downloadModel.setMd5(dataBean.getAppFileMd5());

                            downloadModel.setNeedUpgrade(false);
                            downloadModel.setUpgradeMd5(null);
                            downloadModel.setUpgradeStatus(-1);

                            // needUpgrade becomes true only when a local version is known and
                            // differs from the server version, ignoring case. Local "1.2.0"
                            // against server "1.3.0" sets it; "1.2.0" against "1.2.0", or a null
                            // local version, leaves it false.
                            if (!TextUtils.isEmpty(version)) {
                                if (!version.equalsIgnoreCase(dataBean.getVersionName())) {
                                    downloadModel.setNeedUpgrade(true);

                                }
                            }

                            // Persists the record through the shared database manager singleton.
                            ObvelioDbManager.getInstance().addDownload(downloadModel);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }



    /**
     * Fetches strategies for all apps of this OS type. Each non-null entry is timestamped,
     * serialized with Gson and saved under its package name. Empty data, a non-200 code or a
     * failure writes nothing.
     */
    private void getAllAppStrategy(Context context){
        Api.getObvelioNetService().getAllAppStrategy(DeviceUtil.getOsType()).compose(XApi.getApiTransformer())
                .subscribe(new ApiSubscriber<AllAppStrategyModel>() {
                    @Override
                    public void onNext(AllAppStrategyModel model) {
                        if (model.getCode() == 200 && model.getData() != null && model.getData().size() > 0) {
                            for (AllAppStrategyModel.DataBean dataBean : model.getData()) {
                                if (dataBean == null) {
                                    continue;
                                }

                                // The stamp is set before serialization so that the stored JSON
                                // carries the fetch time.
                                dataBean.setUpdateTime(System.currentTimeMillis());
                                String strategy = new Gson().toJson(dataBean);
                                XLog.e("请求所有APP规则配置:" + strategy);
                                saveAppStrategySql(context,dataBean.getPackageName(), strategy);
                            }
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });

    }

    /**
     * The package's config row is updated first, and the broadcast is sent only after that call
     * returns, so the notice follows the write.
     */
    private void saveAppStrategySql(Context context,String packageName, String strategy) {

        ConfigSQLHelper.getHelper(context).update(packageName, System.currentTimeMillis(), strategy);

        BroadCastUtil.sendUpdateConfig(context, packageName);
    }




    @Override
    public void detachV() {
        super.detachV();
        // This clears only the detectLocalApp subscription; getSystemAppList ends through the
        // fragment lifecycle instead.
        compositeDisposable.clear();
    }
}
