/*
 * Scans a local directory for apk files on an io thread and shows the parsed results in the
 * activity's adapter on the main thread. parseApk starts the work and parseApkInBack walks the
 * files and parses each one. The single subscription is held in the composite until detachV clears
 * it. Finding no parsable apk, or any exception, ends in parserFailed after the loading indicator
 * is hidden.
 */
package cn.obvelio.xinandao.present;

import android.content.Context;

import cn.obvelio.xinandao.model.AppInfo;
import cn.obvelio.xinandao.ui.ApkManagerActivity;
import cn.obvelio.xinandao.utils.ApkFileUtil;
import cn.obvelio.xinandao.utils.SdcardUtils;
import cn.obvelio.xinandao.utils.StringUtil;

import com.obvelio.xdroidmvp.mvp.XPresent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkParserPresent extends XPresent<ApkManagerActivity> {


    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    public void parseApk(Context context,String localDir) {
        getV().showLoading();
        Disposable disposable = Observable.fromCallable(() -> parseApkInBack(context,localDir))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    getV().hideLoading();
                    if (result.size() > 0) {
                        getV().getAdapter().setData(result);
                        getV().parserSuccess();
                    } else {
                        getV().parserFailed();
                    }
                }, tr -> {
                    getV().hideLoading();
                    getV().parserFailed();

                });

        compositeDisposable.add(disposable);
    }

    /**
     * Result order follows the order returned by listFileSortByModifyTime. Files for which
     * ApkFileUtil returns null are dropped instead of failing the whole scan.
     */
    private List<AppInfo> parseApkInBack(Context context,String localDir) {
        List<AppInfo> appInfoList = new ArrayList<>();
        File[] files = SdcardUtils.listFileSortByModifyTime(localDir);
        // If the listing is null, this loop throws, and the error callback in parseApk reports
        // parserFailed.
        for (File file : files) {
            if (file == null) {
                continue;
            }

            if (StringUtil.isBlank(file.getName())) {
                continue;
            }

            // The name is lower-cased first, so "Setup.APK" passes while "setup.apk.bak" is
            // skipped.
            if (!file.getName().toLowerCase().endsWith(".apk")) {
                continue;
            }

            AppInfo appInfo = ApkFileUtil.getApkFileInfo(file.getAbsolutePath(),context);
            if(appInfo!=null){
                appInfoList.add(appInfo);
            }
        }

        return appInfoList;
    }


    @Override
    public void detachV() {
        super.detachV();
        compositeDisposable.clear();
    }
}
