/*
 * Keeps the download records in ObvelioDbManager in step with the package installs and removals
 * the system reports. For an added package, it marks the matching DownloadModel as installed,
 * promotes a finished upgrade's MD5 to the current one, saves the record and posts an
 * INSTALL_APK_SUCCESS bus event that carries the package name. For a removed package, it marks the
 * record uninstalled unless it is hidden, then posts UNINSTALL_APK_SUCCESS. Packages with no
 * stored record are ignored.
 */
package cn.obvelio.xinandao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.DownloadModel;

import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.log.XLog;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 安装
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The data string has the form "package:com.example.app"; dropping the first 8
            // characters, the length of "package:", leaves "com.example.app".
            String packageName = intent.getDataString().substring(8);
            XLog.e("InstallReceiver packageName:" + packageName);
            // An empty remainder means the data held only the scheme, so there is no package to
            // look up.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // Records are looked up with the package name as their id; a package with no record
            // ends handling here.
            DownloadModel downloadModel = ObvelioDbManager.getInstance().getById(DownloadModel.class, packageName);
            if (downloadModel == null) {
                return;
            }
            downloadModel.setStatus(DownloadStatusEnum.INSTALL_SUCCESS.getValue());
            downloadModel.setInstallTime(System.currentTimeMillis());

            // 升级MD5刷新
            if (downloadModel.getUpgradeStatus() == DownloadStatusEnum.UPGRADE_SUCCESS.getValue()
                    && !TextUtils.isEmpty(downloadModel.getUpgradeMd5())) {
                downloadModel.setMd5(downloadModel.getUpgradeMd5());
                downloadModel.setNeedUpgrade(false);
                downloadModel.setUpgradeMd5(null);
                downloadModel.setUpgradeStatus(-1);
            }

            ObvelioDbManager.getInstance().update(downloadModel);
            // Posted after the update call returns, carrying the package name so subscribers can
            // tell which app was installed.
            BusEvent event = new BusEvent(BusTypeEnum.INSTALL_APK_SUCCESS.getValue());
            event.setDownloadPackage(packageName);
            BusProvider.getBus().post(event);




        }


        // 卸载
        else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            String packageName = intent.getDataString().substring(8);
            XLog.e("unInstallReceiver packageName:" + packageName);
            DownloadModel downloadModel = ObvelioDbManager.getInstance().getById(DownloadModel.class, packageName);
            if (downloadModel == null) {
                return;
            }

            // Hidden records keep their status, and no event is posted for them.
            if (downloadModel.isHide()) {
                return;
            }

            downloadModel.setStatus(DownloadStatusEnum.UNINSTALL_SUCCESS.getValue());
            // Clearing the upgrade flag stops an uninstalled app from still being counted as
            // needing an upgrade.
            downloadModel.setNeedUpgrade(false);
            ObvelioDbManager.getInstance().update(downloadModel);
            // Unlike the install event, this one carries no package name.
            BusEvent event = new BusEvent(BusTypeEnum.UNINSTALL_APK_SUCCESS.getValue());
            BusProvider.getBus().post(event);
        }
    }
}
