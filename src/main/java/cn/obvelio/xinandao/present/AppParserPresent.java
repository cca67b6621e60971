/*
 * Builds a risk-analysis list of the user-installed apps on the device, then runs a chain of
 * remote lookups for one chosen app and reports each step to EarlyWarningActivity. parseApp reads
 * the installed packages, reuses a stored AppBDInfoModel while its version still matches, and
 * hands the list to the view's adapter. startAppAnalysis then runs six network steps in a fixed
 * order: deploy, sign, notify, privacy, permission, illegal. Each step starts the next from its
 * onNext, so the steps run one after another on the same model. Only the last step writes the
 * model to the database and marks it analysed.
 */
package cn.obvelio.xinandao.present;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.model.AppBDInfoModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.ui.EarlyWarningActivity;
import cn.obvelio.xinandao.utils.PermissionDescriptionUtil;

import com.google.gson.Gson;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XPresent;
import com.obvelio.xdroidmvp.net.ApiSubscriber;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.net.XApi;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AppParserPresent extends XPresent<EarlyWarningActivity> {
    /**
     * Cleared in detachV; the network chain is tied to the activity lifecycle separately, through
     * bindUntilEvent.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Runs synchronously on the calling thread, so showLoading and hideLoading bracket the whole
     * scan, and the caller waits for every package lookup and icon load.
     */
    public void parseApp(Context context) {
        getV().showLoading();
        List<AppBDInfoModel> infoModels = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        /* 过滤掉本应用自身 */
        List<ApplicationInfo> applicationInfos = packageManager.getInstalledPackages(0)
                .stream()
                .filter(x -> !x.packageName.equals(context.getPackageName()))
                .map(x -> x.applicationInfo)
                .collect(Collectors.toList());

        // An app is skipped if it carries FLAG_SYSTEM or is this app; otherwise one model is built
        // for it, so the list holds user-installed apps only.
        for (ApplicationInfo info : applicationInfos) {
            XLog.e("xinandao", info.packageName);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            if (info.packageName.equals(context.getPackageName())) continue;

            String version = "";
            try {
                // If the package has gone since the listing, NameNotFoundException leaves version
                // as the empty string, which will not equal a stored non-empty version.
                version = packageManager.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            AppBDInfoModel appBDInfoModel = ObvelioDbManager.getInstance().getAppRiskInfo(info.packageName);
            // A stored row counts as current only when its version equals the installed one. For
            // example, stored "1.2.0" with installed "1.3.0" gives a fresh model with analysisDone
            // false, and that fresh model is passed to deleteAppRiskInfo so the old results are
            // dropped.
            if (appBDInfoModel == null || !appBDInfoModel.getAppVersion().equals(version)) {
                appBDInfoModel = new AppBDInfoModel();
                appBDInfoModel.setIcon(info.loadIcon(packageManager));
                appBDInfoModel.setAppName(info.loadLabel(packageManager).toString());
                appBDInfoModel.setAppPackage(info.packageName);
                appBDInfoModel.setAppVersion(version);
                appBDInfoModel.setAnalysisDone(false);
                ObvelioDbManager.getInstance().deleteAppRiskInfo(appBDInfoModel);
            } else {
                // A matching stored row keeps its earlier results; only the icon is reloaded from
                // the PackageManager, and the flag tells the view this app was already analysed.
                appBDInfoModel.setIcon(info.loadIcon(packageManager));
                appBDInfoModel.setAnalysisDone(true);
            }
            try {
                // Permissions are read with a second getPackageInfo call, and each raw permission
                // name is turned into a description. Names with a null or empty description are
                // dropped, so this list can be shorter than the request list. If the app requests
                // none, requestedPermissions is null and the model's list is left as it was.
                String[] rawPermissions = packageManager.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (rawPermissions != null) {
                    List<String> permissionInfos = new ArrayList<>();
                    for (String str : rawPermissions) {
                        String description = PermissionDescriptionUtil.getPermissionDescription(str);
                        if (!TextUtils.isEmpty(description)) {
                            permissionInfos.add(description);
                        }
                    }
                    appBDInfoModel.setPermissionInfos(permissionInfos);
                }
            } catch (Exception e) {
                // Any failure here, including a missing package, only skips the permission list;
                // the app is still added below.
                e.printStackTrace();
            }

            infoModels.add(appBDInfoModel);
        }

        // An empty result, meaning no user apps were found, is reported through parserFailed
        // rather than shown as an empty list.
        if (infoModels.size() > 0) {
            getV().getAdapter().setData(infoModels);
            getV().parserSuccess();
        } else {
            getV().parserFailed();
        }
        getV().hideLoading();
    }

    /**
     * Same scan as parseApp, but it returns the list instead of pushing it to the view, lists apps
     * via getInstalledApplications, checks only FLAG_SYSTEM, and ignores every lookup failure
     * silently.
     */
    private List<AppBDInfoModel> parseInstalledApp(Context context) {
        List<AppBDInfoModel> infoModels = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        for (ApplicationInfo info : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            /** 过滤系统应用 */
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;

            /** 读取版本号 */
            String version = "";
            try {
                version = packageManager.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS).versionName;
            } catch (Exception ignore) {
            }

            AppBDInfoModel appBDInfoModel = ObvelioDbManager.getInstance().getAppRiskInfo(info.packageName);
            if (appBDInfoModel == null || !appBDInfoModel.getAppVersion().equals(version)) {
                appBDInfoModel = new AppBDInfoModel();
                appBDInfoModel.setIcon(info.loadIcon(packageManager));
                appBDInfoModel.setAppName(info.loadLabel(packageManager).toString());
                appBDInfoModel.setAppPackage(info.packageName);
                appBDInfoModel.setAppVersion(version);
                appBDInfoModel.setAnalysisDone(false);
                ObvelioDbManager.getInstance().deleteAppRiskInfo(appBDInfoModel);
            } else {
                appBDInfoModel.setIcon(info.loadIcon(packageManager));
                appBDInfoModel.setAnalysisDone(true);
            }

            try {
                String[] rawPermissions = packageManager.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (rawPermissions != null) {
                    List<String> permissionInfos = new ArrayList<>();
                    for (String str : rawPermissions) {
                        String description = PermissionDescriptionUtil.getPermissionDescription(str);
                        if (!TextUtils.isEmpty(description)) {
                            permissionInfos.add(description);
                        }
                    }
                    appBDInfoModel.setPermissionInfos(permissionInfos);
                }
            } catch (Exception ignore) {

            }

            infoModels.add(appBDInfoModel);
        }

        return infoModels;
    }

    /**
     * Entry point for analysing one app; it starts the chain at its first step.
     */
    public void startAppAnalysis(AppBDInfoModel model) {
        getAppDeployData(model);
    }

    /**
     * Step 0 of the chain, queried by package and version. In every step, a response with code 200
     * stores the whole response as JSON on the model, and any other code only notifies the view;
     * in both cases the next step is started. A network failure reports the step index through
     * analysisStepFail and ends the chain there. bindUntilEvent(DESTROY) drops the request once
     * the activity is destroyed.
     */
    public void getAppDeployData(AppBDInfoModel appBDInfoModel) {
        Api.getBDNetService()
                .getAppDeployData(appBDInfoModel.getAppPackage(), appBDInfoModel.getAppVersion())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppBDInfoModel.AppDeployData>() {
                    @Override
                    public void onNext(AppBDInfoModel.AppDeployData response) {
                        if (response.getCode() == 200) {
                            appBDInfoModel.setDeployData(new Gson().toJson(response));
                            getV().getAppDeployDataSuccess();
                        } else {
                            getV().getAppDeployDataFail();
                        }
                        getAppSignData(appBDInfoModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().analysisStepFail(0);
                        XLog.e(error.getMessage());
                    }
                });
    }

    /**
     * Step 1, queried by package and version; it continues to the notify step.
     */
    public void getAppSignData(AppBDInfoModel appBDInfoModel) {
        Api.getBDNetService()
                .getAppSignData(appBDInfoModel.getAppPackage(), appBDInfoModel.getAppVersion())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppBDInfoModel.AppSignData>() {
                    @Override
                    public void onNext(AppBDInfoModel.AppSignData response) {
                        if (response.getCode() == 200) {
                            appBDInfoModel.setSignData(new Gson().toJson(response));
                            getV().getAppSignDataSuccess();
                        } else {
                            getV().getAppSignDataFail();
                        }
                        getAppNotifyData(appBDInfoModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().analysisStepFail(1);
                        XLog.e(error.getMessage());
                    }
                });
    }

    /**
     * Step 2, queried by app name rather than package, plus version; it continues to the privacy
     * step.
     */
    public void getAppNotifyData(AppBDInfoModel appBDInfoModel) {
        Api.getBDNetService()
                .getAppNotifyData(appBDInfoModel.getAppName(), appBDInfoModel.getAppVersion())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppBDInfoModel.AppNotifyData>() {
                    @Override
                    public void onNext(AppBDInfoModel.AppNotifyData response) {
                        if (response.getCode() == 200) {
                            appBDInfoModel.setNotifyData(new Gson().toJson(response));
                            getV().getAppNotifyDataSuccess();
                        } else {
                            getV().getAppNotifyDataFail();
                        }
                        getAppPrivacyData(appBDInfoModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().analysisStepFail(2);
                        XLog.e(error.getMessage());
                    }
                });
    }

    /**
     * Step 3, queried by package and version; a failure is reported to the view without being
     * logged.
     */
    public void getAppPrivacyData(AppBDInfoModel appBDInfoModel) {

        Api.getBDNetService()
                .getAppPrivacyData(appBDInfoModel.getAppPackage(), appBDInfoModel.getAppVersion())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppBDInfoModel.AppPrivacyData>() {
                    @Override
                    public void onNext(AppBDInfoModel.AppPrivacyData response) {
                        if (response.getCode() == 200) {
                            appBDInfoModel.setPrivacyData(new Gson().toJson(response));
                            getV().getAppPrivacyDataSuccess();
                        } else {
                            getV().getAppPrivacyDataFail();
                        }
                        getAppCatePermission(appBDInfoModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().analysisStepFail(3);

                    }
                });
    }

    /**
     * Step 4 sends a map body holding the package name and the permission descriptions collected
     * during the scan, not the raw permission names.
     */
    public void getAppCatePermission(AppBDInfoModel appBDInfoModel) {
        Map<String, Object> map = new HashMap<>();
        map.put("packageName", appBDInfoModel.getAppPackage());
        map.put("permissions", appBDInfoModel.getPermissionInfos());
        Api.getBDNetService()
                .getAppPermissionData(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppBDInfoModel.AppPermissionData>() {
                    @Override
                    public void onNext(AppBDInfoModel.AppPermissionData response) {
                        if (response.getCode() == 200) {
                            appBDInfoModel.setPermissionData(new Gson().toJson(response));
                            getV().getAppCatePermissionSuccess();
                        } else {
                            getV().getAppCatePermissionFail();
                        }
                        getAppIllegalData(appBDInfoModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().analysisStepFail(4);

                    }
                });
    }

    /**
     * Final step 5, queried by package and app name; if it fails, the model is never saved.
     */
    public void getAppIllegalData(AppBDInfoModel appBDInfoModel) {
        Api.getBDNetService()
                .getAppIllegalData(appBDInfoModel.getAppPackage(), appBDInfoModel.getAppName())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppBDInfoModel.AppIllegalData>() {
                    @Override
                    public void onNext(AppBDInfoModel.AppIllegalData response) {
                        if (response.getCode() == 200) {
                            appBDInfoModel.setIllegalData(new Gson().toJson(response));
                            getV().getAppIllegalDataSuccess();
                        } else {
                            getV().getAppIllegalDataFail();
                        }
                        // Saved only here, after all six responses, so the stored row holds
                        // whichever JSON fields got a 200 response. A later parseApp finds it by
                        // package and treats it as current while the version matches.
                        ObvelioDbManager.getInstance().saveOrUpdateAppRiskInfo(appBDInfoModel);
                        /** 一轮检查完毕,设置为已分析 */
                        appBDInfoModel.setAnalysisDone(true);
                        // Star computation runs only after every step has responded and the model
                        // is marked done.
                        getV().computeStars();


                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().analysisStepFail(5);

                    }
                });
    }

    @Override
    public void detachV() {
        super.detachV();
        compositeDisposable.clear();
    }
}
