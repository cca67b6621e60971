/*
 * Builds, on an io thread, a list of installed third-party apps other than this one. Each entry
 * carries the icon, label, package, apk path, version and human-readable permission descriptions.
 * The list goes to the risk info activity on the main thread. An empty list, or any escaping
 * exception, ends in parserAppPermissionsFailed after the loading indicator is hidden, and detachV
 * clears the subscription.
 */
package cn.obvelio.xinandao.present;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.obvelio.xinandao.model.AppInfo;
import cn.obvelio.xinandao.ui.RiskInfoActivity;
import cn.obvelio.xinandao.utils.PermissionDescriptionUtil;

import com.obvelio.xdroidmvp.mvp.XPresent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AppParserPermissionPresent extends XPresent<RiskInfoActivity> {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    public void parseAppPermissions(Context context) {
        getV().showLoading();
        Disposable disposable = Observable.fromCallable(() -> parseInstalledAppPermissions(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    getV().hideLoading();

                    if (result.size() > 0) {
                        getV().parserAppPermissionsSuccess(result);
                    } else {
                        getV().parserAppPermissionsFailed();
                    }

                }, tr -> {
                    getV().hideLoading();
                    getV().parserAppPermissionsFailed();
                });

        compositeDisposable.add(disposable);
    }


    /**
     * Order follows getInstalledApplications. Each app is added even when its package lookups
     * fail, which leaves its version or permissions unset.
     */
    private List<AppInfo> parseInstalledAppPermissions(Context context) {
        List<AppInfo> appInfoList = new ArrayList<>();

        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : applicationInfos) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }

            // Skips this app's own package so that it does not list itself.
            if (applicationInfo.packageName.equals(context.getPackageName())) {
                continue;
            }

            AppInfo appInfo = new AppInfo();
            appInfo.setIcon(applicationInfo.loadIcon(packageManager));
            appInfo.setAppName(applicationInfo.loadLabel(packageManager).toString());
            appInfo.setAppPackage(applicationInfo.packageName);
            appInfo.setFilePath(applicationInfo.sourceDir);

            // A failed lookup is swallowed, so the app stays in the list without version fields.
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                appInfo.setAppVersion(packageInfo.versionName);
                appInfo.setAppVersionCode(packageInfo.versionCode);
            } catch (Exception e) {
            }

            try {
                // requestedPermissions is null when the app requests none, and then setPermissions
                // is not called.
                PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if (requestedPermissions != null) {
                    List<String> appPermissionList = new ArrayList<>();
                    for (String requestedPermission : requestedPermissions) {
                        String info = PermissionDescriptionUtil.getPermissionDescription(requestedPermission);
                        // Only permissions with a non-empty description are kept. An app
                        // requesting three permissions, one of them without a description, gets a
                        // list of two. Duplicate descriptions are not merged.
                        if (!TextUtils.isEmpty(info)) {
                            appPermissionList.add(info);
                        }
                    }

                    appInfo.setPermissions(appPermissionList);
                }
            } catch (Exception e) {
            }

            appInfoList.add(appInfo);
        }

        return appInfoList;
    }


    @Override
    public void detachV() {
        super.detachV();
        compositeDisposable.clear();
    }
}
