/*
 * Plain holder for one app's icon, name, package and file path. The fields are filled through
 * setters, and nothing else happens in the class.
 */
package cn.obvelio.xinandao.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app shown in the system-app grid.
 */
public class ApkFileInfo {
    private Drawable icon1;
    private String appName;
    private String packageName;
    private String filePath;

    public Drawable getIcon1() {
        return icon1;
    }

    public void setIcon1(Drawable icon1) {
        this.icon1 = icon1;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
