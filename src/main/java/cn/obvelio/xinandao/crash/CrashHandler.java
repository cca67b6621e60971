/*
 * Uploads saved crash logs to the server in the background: once started, it scans the crash
 * folder 15 seconds later and then every minute after that. It sends each .log file with device
 * and app details and deletes the file only when the server answers with code 200. mContext and
 * crashPath must be set before checkCrashReport runs, as CrashApp.init does.
 */
package cn.obvelio.xinandao.crash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.obvelio.xinandao.model.BaseModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.utils.DeviceUtil;

import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.net.ApiSubscriber;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.net.XApi;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃异常上报类
 */
public enum CrashHandler {
    /**
     * The single enum constant serves as the one shared uploader.
     */
    INTSANCE;
    /**
     * Kept so the scheduled scan can be disposed from outside.
     */
    public Disposable disposable;
    public Context mContext = null;
    public boolean isInited = false;
    public String crashPath = null;

    public void checkCrashReport() {
        // Guards against a second call starting another schedule.
        if (isInited) return;
        // concat subscribes to the interval only after the delayed item, and interval's first tick
        // comes after one minute, so the scans run at about 15 s, 1 min 15 s, 2 min 15 s and so
        // on, on an IO thread.
        disposable = Observable.concat(Observable.just(0).delay(15, TimeUnit.SECONDS), Observable.interval(1, TimeUnit.MINUTES))//进行任务延时
                .subscribeOn(Schedulers.io())
                .subscribe((num -> {
                    /**
                     * 崩溃日志上报
                     */
                    XLog.e("查询本地是否存在奔溃日志待上报");
                    try {
                        // If crashPath is still null, the File constructor throws and the catch
                        // below drops that tick.
                        File dir = new File(crashPath);
                        if (dir.isDirectory()) {
                            File[] logFiles = dir.listFiles(new CrashLogFilter());
                            XLog.e("本地奔溃日志待上报数量-" + logFiles.length);
                            // A file whose upload fails stays in the folder and is sent again on
                            // the next scan.
                            if (logFiles != null && logFiles.length > 0) {
                                for (int i = 0; i < logFiles.length; i++) {
                                    File logFile = logFiles[i];
                                    reportCrash(mContext, logFile);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }));
        isInited = true;
    }

    /**
     * Skips a missing file, no configured API base URL or an empty log; otherwise it sends the
     * whole file content in a single request.
     */
    public void reportCrash(Context context, File logFile) {
        if (logFile == null || !logFile.isFile() || !logFile.exists())
            return;
        if (TextUtils.isEmpty(Api.getApiBaseUrl())) {
            return;
        }
        String logInfo = Kits.File.fileToString(logFile);
        if (TextUtils.isEmpty(logInfo))
            return;
        Map<String, Object> request = new HashMap<>();
        request.put("deviceSn", DeviceUtil.getSerialNum());
        request.put("osType", DeviceUtil.getOsType());
        request.put("deviceModel", DeviceUtil.getDeviceModel());
        request.put("appName", Kits.Package.getAppName(context));
        request.put("packageName", context.getPackageName());
        request.put("deviceOsVersion", Build.VERSION.RELEASE);
        request.put("logInfo", logInfo);
        Api.getObvelioNetService()
                .crashReport(request)
                .compose(XApi.<BaseModel>getApiTransformer())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Only code 200 removes the log; any other code or a network failure keeps
                        // it for the next scan.
                        if (baseModel.getCode() == 200) {
                            XLog.e("错误日志上报成功！");
                            logFile.delete();
                        } else
                            XLog.e("错误日志上报失败！");
                    }

                    @Override
                    protected void onFail(NetError error) {
                        XLog.e("错误日志上报失败！");
                    }
                });

    }


    /**
     * Same .log suffix rule as CrashApp's filter, so both sides agree on which files are crash
     * logs.
     */
    public class CrashLogFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            String filename = pathname.getName();
            if (filename.endsWith(".log")) {
                return true;
            }
            return false;
        }
    }
}
