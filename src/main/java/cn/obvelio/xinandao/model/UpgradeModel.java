/*
 * Wraps the answer to an update check in a nested bean that holds a download URL, a version, info
 * text, a hash and two flags. The outer class only holds and returns that bean.
 */
package cn.obvelio.xinandao.model;

public class UpgradeModel extends  BaseModel{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * info and md5 have getters but no setters, so only code that writes those fields directly can
     * fill them. Both flags start as false on a new bean.
     */
    public static class DataBean {
        private String appUrl;
        private boolean hasUpdate;
        private String info;
        private String md5;
        private boolean mustUpdate;
        private String version;

        public String getInfo() {
            return info;
        }

        public String getMd5() {
            return md5;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getVersion() {
            return version;
        }

        public boolean isHasUpdate() {
            return hasUpdate;
        }

        public boolean isMustUpdate() {
            return mustUpdate;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public void setHasUpdate(boolean hasUpdate) {
            this.hasUpdate = hasUpdate;
        }

        public void setMustUpdate(boolean mustUpdate) {
            this.mustUpdate = mustUpdate;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
