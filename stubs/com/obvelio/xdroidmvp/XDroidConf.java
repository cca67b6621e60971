/* Stand-in for the xdroidmvp global configuration: the dev flag and the XLog switch and tag. */
package com.obvelio.xdroidmvp;

import com.obvelio.xdroidmvp.log.XLog;

public class XDroidConf {

    public static boolean DEV = false;

    public static void devMode(boolean dev) {
        DEV = dev;
    }

    public static void configLog(boolean enable, String tag) {
        XLog.LOG = enable;
        XLog.TAG = tag;
    }
}
