/*
 * Holds one page of store-app records under rows, beside the BaseModel code and msg. Each Record
 * keeps only what a list item shows: name, intro, icon URL and package name.
 */
package cn.obvelio.xinandao.model;

import java.util.List;

/**
 * One page of store apps from work-profile/appList.
 */
public class FindInfoModel extends BaseModel {
    /**
     * The list sits under rows, not under data as in the other models.
     */
    private List<Record> rows;

    public List<Record> getRows() {
        return rows;
    }

    /**
     * Unlike the other beans it has setters, so records can also be built or changed in code, not
     * only parsed.
     */
    public static class Record {
        private String appName;
        private String appIntro;
        private String appIconUrl;
        private String packageName;

        public String getAppName() {
            return appName;
        }

        public String getAppIntro() {
            return appIntro;
        }

        public String getAppIconUrl() {
            return appIconUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppIntro(String appIntro) {
            this.appIntro = appIntro;
        }

        public void setAppIconUrl(String appIconUrl) {
            this.appIconUrl = appIconUrl;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
