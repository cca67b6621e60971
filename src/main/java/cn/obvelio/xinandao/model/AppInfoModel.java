/*
 * Holds the reply to the app-detail request: the BaseModel frame plus one DataBean that describes
 * a store app, including its package, version, download file and display text. Both classes have
 * only getters, so the values come as they were parsed from the reply. EmmAppDetailsActivity reads
 * the bean to fill its page and to start an upgrade.
 */
package cn.obvelio.xinandao.model;

/**
 * One store app as work-profile/appInfo returns it.
 */
public class AppInfoModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String appName;
        private String packageName;
        private String versionName;
        private String appSize;
        private String appIcon;
        /**
         * The details page rewrites its host part to Api.getFileBaseUrl() before loading the icon.
         * A null value is passed to the image loader as null.
         */
        private String appIconUrl;
        private String downloadUrl;
        /**
         * Becomes the name of the downloaded file (this value plus ".apk"), and is stored as the
         * expected checksum when an update starts.
         */
        private String appFileMd5;
        /** 0 when the app is enabled */
        private int appStatus;
        private String appIntro;
        /**
         * Shown as plain text and with a suffix, so 4.5 appears as "4.5" and "4.5 分", and also
         * drawn as stars.
         */
        private float appScore;
        private String appCateName;
        private String updateTime;
        private String versionInfo;
        private String appAdmin;

        public int getId() {
            return id;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getAppSize() {
            return appSize;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppIconUrl() {
            return appIconUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getAppFileMd5() {
            return appFileMd5;
        }

        public int getAppStatus() {
            return appStatus;
        }

        public String getAppIntro() {
            return appIntro;
        }

        public float getAppScore() {
            return appScore;
        }

        public String getAppCateName() {
            return appCateName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getVersionInfo() {
            return versionInfo;
        }

        public String getAppAdmin() {
            return appAdmin;
        }
    }
}
