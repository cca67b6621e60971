/* Stand-in for the xdroidmvp global configuration: the XLog switch and tag; the dev flag changes
 * nothing here. */
package com.obvelio.xdroidmvp;

import com.obvelio.xdroidmvp.log.XLog;

public class XDroidConf {

    public static void devMode(boolean dev) {
    }

    public static void configLog(boolean enable, String tag) {
        XLog.LOG = enable;
        XLog.TAG = tag;
    }
}
