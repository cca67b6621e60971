/*
 * Runs as a sticky background service that turns database task rows into app downloads and
 * upgrades. onStartCommand registers a package-change receiver and starts three RxJava timers on
 * the io scheduler. One timer starts a pending download, one starts a pending upgrade, and one
 * asks the server whether installed apps have a new file MD5. downloadApk and upgradeApk move a
 * row from in-progress to success or failure and post progress and result events on the bus. A
 * success event is caught by the bus callback set up in onCreate, which opens the file in the
 * system installer; onDestroy undoes every registration.
 */
package cn.obvelio.xinandao.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.enums.NotificationEnum;
import cn.obvelio.xinandao.model.AppInfoModel;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.present.download.DownloadHandler;
import cn.obvelio.xinandao.present.download.DownloadService;
import cn.obvelio.xinandao.provider.EMMFileProvider;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.receiver.InstallReceiver;
import cn.obvelio.xinandao.utils.DeviceUtil;

import com.blankj.rxbus.RxBus;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.net.ApiSubscriber;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.net.XApi;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EMMService extends Service {

    /**
     * Created and registered once in onStartCommand; while it is non-null, later start commands
     * return early, and onDestroy unregisters it.
     */
    private InstallReceiver installReceiver;

    /**
     * Handles of the timers started in onStartCommand; onDestroy disposes each one so polling ends
     * with the service.
     */
    private Disposable disposableDownload, disposableUpgrade, disposableMain, disposableUpgradeCheck;

    @Override
    public void onCreate() {
        super.onCreate();
        // 下载或升级包下载完成后交给系统安装器
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent event) {
                // Only the two success events carry a file path; the progress and failure events
                // that downloadApk and upgradeApk post on the same bus fall through here.
                if (event.getType() == BusTypeEnum.DOWNLOAD_APK_SUCCESS.getValue() || event.getType() == BusTypeEnum.UPGRADE_APK_SUCCESS.getValue()) {
                    installApk(new File(event.getDownloadFilePath()));
                }
            }
        });
    }

    /**
     * Opens the system installer on the APK, shared through EMMFileProvider.
     */
    private void installApk(File file) {
        Uri uri = FileProvider.getUriForFile(this, EMMFileProvider.getFileProviderName(this), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required when starting an activity from a Service context; the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 已在运行：不重复注册广播和轮询，否则同一任务会被下载两次
        if (installReceiver != null) {
            return START_STICKY;
        }
        // Assigning the receiver here arms the guard above, so a repeated start command returns
        // before a second set of timers is created.
        installReceiver = new InstallReceiver();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(installReceiver, intentFilter);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting the service clears any notifications posted under the NO_LOGIN and
        // UNBIND_DEVICE ids.
        nm.cancel(NotificationEnum.NO_LOGIN.getValue());
        nm.cancel(NotificationEnum.UNBIND_DEVICE.getValue());
        // Every 3 seconds, at most one task is started: the first row in DEFAULT status.
        // downloadApk marks that row DOWNLOADING before its download begins, so with three queued
        // rows the next tick takes the next row and the rows start 3 seconds apart.
        disposableDownload = Observable.interval(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    try {
                        List<DownloadModel> list = ObvelioDbManager.getInstance().getDownload(DownloadStatusEnum.DEFAULT.getValue());
                        if (!Kits.Empty.check(list)) {
                            //下载
                            downloadApk(list.get(0));
                        }
                    } catch (Exception e) {
                        // Any exception from the query or from starting a task is only printed. If
                        // an exception escaped the lambda, it would end this subscription and stop
                        // the polling.
                        e.printStackTrace();
                    }
                });
        // Same pattern every 6 seconds for rows in UPGRADE_DEFAULT status, which are handled by
        // upgradeApk.
        disposableUpgrade = Observable.interval(6, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    try {
                        List<DownloadModel> list = ObvelioDbManager.getInstance().getUpgrade(DownloadStatusEnum.UPGRADE_DEFAULT.getValue());
                        if (!Kits.Empty.check(list)) {
                            //下载
                            upgradeApk(list.get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        //延迟30秒，开始检查已安装的APP，是否存在新版本
        disposableUpgradeCheck = Observable.concat(
                Observable.just(0).delay(30, TimeUnit.SECONDS),
                Observable.interval(5, TimeUnit.MINUTES))
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    try {
                        // The first check fires 30 seconds after start. Because interval is
                        // subscribed only after the delayed item completes, later checks come at
                        // about 5:30, 10:30 and so on. Each check sends one server query per row
                        // in INSTALL_SUCCESS status.
                        List<DownloadModel> list = ObvelioDbManager.getInstance().getDownload(DownloadStatusEnum.INSTALL_SUCCESS.getValue());
                        if (!Kits.Empty.check(list)) {
                            for (DownloadModel model : list) {
                                upgradeApkCheck(model);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        return START_STICKY;
    }

    private PendingIntent getPendingIntent(Context mContext) {
        Intent mIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        return PendingIntent.getActivity(mContext, 1001, mIntent, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription made in onCreate.
        BusProvider.getBus().unregister(this);
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        // Each timer is disposed and dropped so no tick runs after the service is destroyed.
        if (disposableDownload != null && !disposableDownload.isDisposed()) {
            disposableDownload.dispose();
            disposableDownload = null;
        }
        if (disposableUpgrade != null && !disposableUpgrade.isDisposed()) {
            disposableUpgrade.dispose();
            disposableUpgrade = null;
        }
        if (disposableUpgradeCheck != null && !disposableUpgradeCheck.isDisposed()) {
            disposableUpgradeCheck.dispose();
            disposableUpgradeCheck = null;
        }
    }

    private boolean isLastLoginOverTime(Date date) {
        return System.currentTimeMillis() - date.getTime() > 1000 * 60 * 30;
    }

    /**
     * Description 下载升级安装文件
     *
     * @param downloadModel 下载model
     */
    private void upgradeApk(final DownloadModel downloadModel) {
        // A row missing its URL, directory or file name can't be downloaded. It is marked
        // UPGRADE_FAILED instead of staying in UPGRADE_DEFAULT, where the 6-second poll would pick
        // it up again.
        if (downloadModel == null || Kits.Empty.check(downloadModel.getDownloadUrl()) || Kits.Empty.check(downloadModel.getDownloadPath()) || Kits.Empty.check(downloadModel.getDownloadName())) {
            XLog.e("校验任务数据异常，无法升级，设置失败！");
            BusEvent event = new BusEvent(BusTypeEnum.UPGRADE_APK_FAILED.getValue());
            BusProvider.getBus().post(event);
            downloadModel.setUpgradeStatus(DownloadStatusEnum.UPGRADE_FAILED.getValue());
            ObvelioDbManager.getInstance().update(downloadModel);
            return;
        }
        XLog.e("存在待升级任务，开始下载升级包！");

        // Writing UPGRADEING before the asynchronous download starts keeps the next poll from
        // starting the same row again.
        downloadModel.setUpgradeStatus(DownloadStatusEnum.UPGRADEING.getValue());

        ObvelioDbManager.getInstance().update(downloadModel);

        String url = downloadModel.getDownloadUrl();
        // Outside dev mode, a fixed host prefix in the stored URL is replaced with the configured
        // file base URL; a URL without that prefix is left unchanged.
        if (!ObvelioSpManager.isDevModel(getApplicationContext())) {
            url = url.replace("http://192.168.50.224:9000", Api.getFileBaseUrl());
        }

        DownloadService service = new DownloadService();
        // The upgrade MD5 is passed to DownloadService with the target directory and name; the
        // handler below reports progress, completion or error.
        service.downloadFile(Api.getObvelioNetService().downloadFile(url), downloadModel.getDownloadPath(), downloadModel.getDownloadName(), downloadModel.getUpgradeMd5(), new DownloadHandler() {
            @Override
            public void onProgress(int progress, long downloadSize, long totalSize) {
                // Upgrade progress is only broadcast and is not stored on the row.
                BusEvent event = new BusEvent(BusTypeEnum.UPGRADE_APK_ING.getValue());
                event.setDownloadPackage(downloadModel.getPackageName());
                event.setDownloadProgress(progress);
                BusProvider.getBus().post(event);
            }

            @Override
            public void onCompleted(File file) {
                XLog.e("下载apk文件成功:" + file.getAbsolutePath());
                BusEvent event = new BusEvent(BusTypeEnum.UPGRADE_APK_SUCCESS.getValue());
                event.setDownloadPackage(downloadModel.getPackageName());
                event.setDownloadFilePath(file.getAbsolutePath());
                BusProvider.getBus().post(event);
                // The success event posted above also makes the onCreate callback launch the
                // installer for this file.
                downloadModel.setUpgradeStatus(DownloadStatusEnum.UPGRADE_SUCCESS.getValue());
                ObvelioDbManager.getInstance().update(downloadModel);
            }

            @Override
            public void onError(Throwable e) {
                XLog.e("下载apk文件异常", e);
                BusEvent event = new BusEvent(BusTypeEnum.UPGRADE_APK_FAILED.getValue());
                event.setDownloadPackage(downloadModel.getPackageName());
                BusProvider.getBus().post(event);
                // An upgrade that fails is left in UPGRADE_FAILED, so the upgrade poll does not
                // retry it.
                downloadModel.setUpgradeStatus(DownloadStatusEnum.UPGRADE_FAILED.getValue());
                ObvelioDbManager.getInstance().update(downloadModel);
            }
        });
    }

    /**
     * Description 下载安装文件
     *
     * @param downloadModel 下载model
     */
    private void downloadApk(final DownloadModel downloadModel) {
        // Same validation as upgradeApk, but it writes the status field instead of the upgrade
        // status.
        if (downloadModel == null || Kits.Empty.check(downloadModel.getDownloadUrl()) || Kits.Empty.check(downloadModel.getDownloadPath()) || Kits.Empty.check(downloadModel.getDownloadName())) {
            XLog.e("校验任务数据异常，无法下载，设置失败！");
            BusEvent event = new BusEvent(BusTypeEnum.DOWNLOAD_APK_FAILED.getValue());
            event.setDownloadPackage(downloadModel.getPackageName());
            BusProvider.getBus().post(event);
            downloadModel.setStatus(DownloadStatusEnum.DOWNLOAD_FAILED.getValue());
            ObvelioDbManager.getInstance().update(downloadModel);
            return;
        }
        XLog.e("存在待下载任务，开始下载！");

        // Writing DOWNLOADING first keeps the 3-second poll from starting this row a second time.
        downloadModel.setStatus(DownloadStatusEnum.DOWNLOADING.getValue());

        ObvelioDbManager.getInstance().update(downloadModel);

        String url = downloadModel.getDownloadUrl();
        if (!ObvelioSpManager.isDevModel(getApplicationContext())) {
            url = url.replace("http://192.168.50.224:9000", Api.getFileBaseUrl());
        }

        DownloadService service = new DownloadService();

        // Passes the row's own md5, not the upgrade MD5 used by upgradeApk.
        service.downloadFile(Api.getObvelioNetService().downloadFile(url), downloadModel.getDownloadPath(), downloadModel.getDownloadName(), downloadModel.getMd5(), new DownloadHandler() {
            @Override
            public void onProgress(int progress, long downloadSize, long totalSize) {
                // Unlike upgrades, each progress callback also saves the percentage to the row, so
                // database readers see it as well as bus listeners.
                downloadModel.setDownloadProgress(progress);
                ObvelioDbManager.getInstance().update(downloadModel);
                BusEvent event = new BusEvent(BusTypeEnum.DOWNLOAD_APK_ING.getValue());
                event.setDownloadPackage(downloadModel.getPackageName());
                event.setDownloadProgress(progress);
                BusProvider.getBus().post(event);
            }

            @Override
            public void onCompleted(File file) {
                XLog.e("下载apk文件成功:" + file.getAbsolutePath());
                BusEvent event = new BusEvent(BusTypeEnum.DOWNLOAD_APK_SUCCESS.getValue());
                event.setDownloadPackage(downloadModel.getPackageName());
                event.setDownloadFilePath(file.getAbsolutePath());
                BusProvider.getBus().post(event);
                downloadModel.setStatus(DownloadStatusEnum.DOWNLOAD_SUCCESS.ordinal());
                ObvelioDbManager.getInstance().update(downloadModel);
            }

            @Override
            public void onError(Throwable e) {
                XLog.e("下载apk文件异常", e);
                BusEvent event = new BusEvent(BusTypeEnum.DOWNLOAD_APK_FAILED.getValue());
                event.setDownloadPackage(downloadModel.getPackageName());
                BusProvider.getBus().post(event);
                // Progress is reset to 0 so a failed row does not keep a partial percentage.
                downloadModel.setDownloadProgress(0);
                downloadModel.setStatus(DownloadStatusEnum.DOWNLOAD_FAILED.ordinal());
                ObvelioDbManager.getInstance().update(downloadModel);
            }
        });
    }

    /**
     * Requests the server's record for this package and device OS type, and flags the row for
     * upgrade when the server's file MD5 differs from the stored one. The 5-minute check calls it
     * once per installed row.
     */
    public void upgradeApkCheck(DownloadModel downloadModel) {
        Api.getObvelioNetService().getAppInfo(downloadModel.getPackageName(), DeviceUtil.getOsType())
                .compose(XApi.getApiTransformer())
                .subscribe(new ApiSubscriber<AppInfoModel>() {
                    // Network errors are ignored; the next check tick asks again.
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(AppInfoModel appInfoModel) {
                        if (appInfoModel.getCode() == 200 && appInfoModel.getData() != null) {
                            XLog.e("查询APP:" + downloadModel.getPackageName() + "是否存在升级信息 成功");
                            if (appInfoModel.getData() != null && !TextUtils.isEmpty(appInfoModel.getData().getAppFileMd5())) {
                                // The comparison ignores case, so digests that differ only in
                                // letter case count as equal; an empty server MD5 never sets the
                                // flag.
                                if (!downloadModel.getMd5().equalsIgnoreCase(appInfoModel.getData().getAppFileMd5())) {
                                    downloadModel.setNeedUpgrade(true);
                                    // Only the needUpgrade flag changes here; the row's status
                                    // fields stay as they are.
                                    ObvelioDbManager.getInstance().save(downloadModel);
                                }
                            }
                        } else {
                            XLog.e("查询APP:" + downloadModel.getPackageName() + "是否存在升级信息 失败：" + appInfoModel.getMsg());
                        }
                    }
                });
    }

    private void exit(int currentStateId) {
        stopForeground(true);
        stopSelf();
        BusProvider.getBus().post(new BusEvent(currentStateId));
    }

}
