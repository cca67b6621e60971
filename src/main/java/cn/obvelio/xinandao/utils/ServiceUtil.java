/*
 * Checks whether a service class is running by scanning the services that ActivityManager reports.
 */
package cn.obvelio.xinandao.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 服务状态
 */
public class ServiceUtil {

    /**
     * 本应用的指定服务是否在运行
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches by class name only, not by package, so any reported service whose class name
            // matches counts.
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
