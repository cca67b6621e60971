/*
 * Holds one app's download, install and upgrade state as a row of the download_app_info table,
 * through plain getters and setters with no logic linking the fields. The package name is the
 * annotated, not-null primary key, so two objects with the same package name share one key.
 * Status, progress, upgrade and favorite values are independent of each other, and callers must
 * keep them consistent themselves.
 */
package cn.obvelio.xinandao.model;

import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;

import java.util.Date;

@Table("download_app_info")
public class DownloadModel extends BaseModel {

    /**
     * Three icon sources are kept side by side: a string, an int id and a URL. Nothing in this
     * class chooses between them or requires any of them to be set.
     */
    private String appIcon;
    private int appIconId;
    private String appIconUrl;
    private String appName;
    private String appId;
    private String appVersion;
    /**
     * Size is kept as text, so any sorting or summing must parse it first.
     */
    private String appSize;
    private String downloadName;
    private String downloadPath;
    private String downloadUrl;
    /**
     * These boolean fields carry an is prefix, while their setters drop it, as in setFavorite,
     * setHide and setFreeze.
     */
    private boolean isFavorite;
    private boolean isHide;
    private boolean isFreeze;
    /**
     * Any int is accepted without a range check, and a new object starts at 0, as upgradeStatus
     * does.
     */
    private int status;
    /**
     * Progress is stored exactly as given, with no clamping, so a value of 120 or -1 is kept.
     */
    private int downloadProgress;
    /**
     * This is the primary key, and it is marked not-null, so packageName has to be set before the
     * record is stored under it.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @NotNull
    private String packageName;
    private String md5;
    private int upgradeStatus;
    private String upgradeMd5;
    private Date favoriteTime;         //收藏时间
    /**
     * The explicit null matches the default Java gives an object field, so a new object has no
     * last time until setLastTime is called.
     */
    private Date lastTime=null;
    private boolean needUpgrade;
    /**
     * Install time is a long, unlike the Date fields above, so mixing it with them needs a
     * conversion such as Date.getTime().
     */
    private long installTime;

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean isHide() {
        return isHide;
    }

    public boolean isFreeze() {
        return isFreeze;
    }

    public void setFreeze(boolean freeze) {
        isFreeze = freeze;
    }

    public int getAppIconId() {
        return appIconId;
    }

    public void setAppIconId(int appIconId) {
        this.appIconId = appIconId;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getUpgradeMd5() {
        return upgradeMd5;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setUpgradeMd5(String upgradeMd5) {
        this.upgradeMd5 = upgradeMd5;
    }

    public Date getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(Date favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDownloadName(String downloadName) {
        this.downloadName = downloadName;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }
}
