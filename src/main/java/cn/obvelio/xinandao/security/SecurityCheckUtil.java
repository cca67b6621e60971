/*
 * Device and app checks behind a singleton: whether an HTTP proxy is set, whether the app is
 * debuggable, and whether the device looks rooted. The root check combines the ro.secure property,
 * read through CommandUtil, with two native checks from AntiTrace and returns true at the first
 * one that reports root.
 */
package cn.obvelio.xinandao.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import cn.obvelio.xinandao.jni.AntiTrace;

/**
 * 安全检查类
 */
public class SecurityCheckUtil {

    private SecurityCheckUtil() {
    }

    private static class SingletonHolder {
        private static final SecurityCheckUtil singleInstance = new SecurityCheckUtil();
    }

    public static final SecurityCheckUtil getSingleInstance() {
        return SingletonHolder.singleInstance;
    }

    /**
     * 判断当前网络代理是否已打开
     * @param context
     * @return
     */
    public boolean isWifiProxy(Context context) {
        try {
            // From API 14 the proxy comes from JVM system properties; earlier releases use the
            // android.net.Proxy getters instead.
            final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
            String proxyAddress;
            int proxyPort;
            if (IS_ICS_OR_LATER) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A missing port becomes -1, which the final test treats as no proxy; a
                // non-numeric port throws and is caught, which returns false.
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }
            return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否可调式地
     */
    public boolean checkIsDebugVersion(Context context) {
        // FLAG_DEBUGGABLE is set when the manifest marks the application as debuggable.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否有Root权限
     *
     * @return
     */
    public boolean isRoot() {
        // The checks run in order and stop at the first positive, so the native checks run only
        // when ro.secure is not "0".
        if (getroSecureProp() == 0) {// 默认方式
            return true;
        }

        //增加针对root的检查
        if (AntiTrace.checkSu()) {
            return true;
        }

        if (AntiTrace.checkSuNew()) {
            return true;
        }

        return false;
    }

    /**
     * 判断ro.secure属性
     *
     * @return
     */
    private int getroSecureProp() {
        // 1 means not rooted; only the exact value "0" sets 0, while any other value or a failed
        // read (null) keeps 1.
        int rooted = 1;
        String roSecureObj = CommandUtil.getSingleInstance().getProperty("ro.secure");

        if (roSecureObj != null && "0".equals(roSecureObj)) {
            rooted = 0;
        }
        return rooted;
    }

}
