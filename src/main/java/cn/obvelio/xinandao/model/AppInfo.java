/*
 * Describes one app or APK file: package, name, version, path and download time are stored as
 * table columns. The icon, the permission list and the selection flag are @Ignore fields, so they
 * exist only in memory and are gone when a row is read back.
 */
package cn.obvelio.xinandao.model;

import android.graphics.drawable.Drawable;

import com.obvelio.orm.db.annotation.Ignore;
import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;

import java.util.List;

/**
 * An app or an APK file. As a row it is keyed by package (ObvelioDbManager.isWhiteApp).
 */
@Table("app_info")
public class AppInfo extends BaseModel {
    /**
     * Assigned by the caller, never generated, and it must not be null when the row is saved.
     */
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private String appPackage;
    private String appName;
    private String appVersion;
    private int appVersionCode;
    private String filePath;
    /**
     * Stored as whatever text the caller sets; this class does not parse or format it.
     */
    private String downloadTime;
    @Ignore
    private Drawable icon;
    @Ignore
    private List<String> permissions;
    /**
     * On-screen selection state only; a row read back from the database always starts unselected.
     */
    @Ignore
    private boolean select;

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
