/*
 * Builds an AppInfo for an APK file on disk that need not be installed. The package manager parses
 * the archive, and the path is written back into its ApplicationInfo so the icon and label can be
 * loaded from the file. The file's modification time is recorded as the download time.
 */
package cn.obvelio.xinandao.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.obvelio.xinandao.model.AppInfo;

/**
 * 安装包解析
 */
public class ApkFileUtil {

    /**
     * 读取安装包的名称、包名、版本和图标，无法解析时返回 null
     */
    public static AppInfo getApkFileInfo(String path, Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
        // Returns null when the archive cannot be parsed, such as a partly downloaded or corrupt
        // file.
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // 未安装的包需指定路径才能读取资源
        applicationInfo.sourceDir = path;
        applicationInfo.publicSourceDir = path;
        AppInfo appInfo = new AppInfo();
        appInfo.setIcon(applicationInfo.loadIcon(packageManager));
        appInfo.setAppName(applicationInfo.loadLabel(packageManager).toString());
        appInfo.setAppPackage(packageInfo.packageName);
        appInfo.setAppVersion(packageInfo.versionName);
        appInfo.setAppVersionCode(packageInfo.versionCode);
        appInfo.setFilePath(path);
        // lastModified gives 0 for a missing file, which would format as the epoch in the device's
        // time zone.
        appInfo.setDownloadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(new File(path).lastModified())));
        return appInfo;
    }
}
