/*
 * Stores one app's analysis as a database row keyed by package name. Each of the six lookup steps
 * is kept as the raw JSON of its response, and the typed getters parse it again with Gson on every
 * call. computeStars reads all six parsed responses and turns them into a star rating plus one
 * text line per step. The @Ignore fields exist only in memory.
 */
package cn.obvelio.xinandao.model;

import android.graphics.drawable.Drawable;

import com.google.gson.Gson;
import com.obvelio.orm.db.annotation.Ignore;
import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;

import java.util.ArrayList;
import java.util.List;

/**
 * The risk analysis of one installed app, stored as a row keyed by package. Each step of the
 * analysis stores its whole response as JSON; the getters parse it back, giving an empty response
 * when the step stored nothing.
 */
@Table("app_bd_info_model")
public class AppBDInfoModel extends BaseModel {
    /**
     * The key is never generated; the caller must set the package before the row is saved.
     */
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private String appPackage;
    private String appName;
    private String appVersion;
    /**
     * Raw JSON of each step's response; null means the step has stored nothing, and the getter
     * then returns an empty response.
     */
    private String deployData;
    private String signData;
    private String notifyData;
    private String privacyData;
    private String permissionData;
    private String illegalData;
    /**
     * Not stored in the table, so a row read back from the database has these as null or false.
     */
    @Ignore
    private Drawable icon;
    @Ignore
    private List<String> permissionInfos;
    @Ignore
    private boolean analysisDone;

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

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public List<String> getPermissionInfos() {
        return permissionInfos;
    }

    public void setPermissionInfos(List<String> permissionInfos) {
        this.permissionInfos = permissionInfos;
    }

    public boolean isAnalysisDone() {
        return analysisDone;
    }

    public void setAnalysisDone(boolean analysisDone) {
        this.analysisDone = analysisDone;
    }

    /**
     * Each call parses a new object, so changes made to the result are not saved; to change the
     * stored data, pass new JSON to the setter. With nothing stored the list is empty, not null.
     */
    public AppDeployData getDeployData() {
        return deployData == null ? new AppDeployData() : new Gson().fromJson(deployData, AppDeployData.class);
    }

    public void setDeployData(String deployData) {
        this.deployData = deployData;
    }

    /**
     * An empty AppSignData has a null data list, which computeStars checks for.
     */
    public AppSignData getSignData() {
        return signData == null ? new AppSignData() : new Gson().fromJson(signData, AppSignData.class);
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public AppNotifyData getNotifyData() {
        return notifyData == null ? new AppNotifyData() : new Gson().fromJson(notifyData, AppNotifyData.class);
    }

    public void setNotifyData(String notifyData) {
        this.notifyData = notifyData;
    }

    public AppPrivacyData getPrivacyData() {
        return privacyData == null ? new AppPrivacyData() : new Gson().fromJson(privacyData, AppPrivacyData.class);
    }

    public void setPrivacyData(String privacyData) {
        this.privacyData = privacyData;
    }

    public AppPermissionData getPermissionData() {
        return permissionData == null ? new AppPermissionData() : new Gson().fromJson(permissionData, AppPermissionData.class);
    }

    public void setPermissionData(String permissionData) {
        this.permissionData = permissionData;
    }

    public AppIllegalData getIllegalData() {
        return illegalData == null ? new AppIllegalData() : new Gson().fromJson(illegalData, AppIllegalData.class);
    }

    public void setIllegalData(String illegalData) {
        this.illegalData = illegalData;
    }

    /**
     * Rates the app from 5 stars, taking one star off for each risk the six steps found; the
     * itemResults say what each step gave.
     */
    public ComputeStarResult computeStars() {
        // Starts at 5 and each of the six checks can take one star off. For example, an app that
        // is unpublished, has no signature data and has been notified once ends with 2 stars.
        ComputeStarResult result = new ComputeStarResult();
        int star = 5;

        // Published if any store reports status 1; other values count as not released.
        boolean published = false;
        List<AppDeployData.Data> deploys = getDeployData().getData();
        if (deploys != null) {
            for (AppDeployData.Data data : deploys) {
                if (data.getUpdateStatus() == 1) {
                    published = true;
                }
            }
        }
        // No deploy data at all gives an empty list, so the app counts as unpublished and loses a
        // star.
        if (published) {
            result.itemResults.add("应用市场发布状态：已在应用市场发布");
        } else {
            star--;
            result.itemResults.add("应用市场发布状态：未在应用市场发布，扣1星");
        }

        List<AppSignData.Data> signs = getSignData().getData();
        // A missing or empty signature list costs a star.
        if (signs != null && signs.size() > 0) {
            result.itemResults.add("签名文件信息：已获取到签名文件信息");
        } else {
            star--;
            result.itemResults.add("签名文件信息：未获取到签名文件信息，扣1星");
        }

        List<AppNotifyData.Data> notifies = getNotifyData().getData();
        // The notice count only goes into the text; any number of notices costs exactly one star.
        if (notifies != null && notifies.size() > 0) {
            star--;
            result.itemResults.add("应用被通告信息：应用被通报" + notifies.size() + "次，扣1星");
        } else {
            result.itemResults.add("应用被通告信息：未检测到应用的通报记录");
        }

        // An empty AppPrivacyData reads false, so a step with no stored data takes nothing off.
        if (getPrivacyData().getData()) {
            star--;
            result.itemResults.add("个人信息合规问题：应用存在违规收集使用个人信息问题，扣1星");
        } else {
            result.itemResults.add("个人信息合规问题：应用不存在违规收集使用个人信息问题");
        }

        AppPermissionData.Data permission = getPermissionData().getData();
        // The float cast avoids integer division: with 30 requested, 40 available and riskPercent
        // 0.7, the ratio 0.75 is above the limit and costs a star, where 30/40 in ints would be 0.
        // An availableNum of 0 counts as compliant, so no ratio is taken.
        if (permission != null && permission.getAvailableNum() != 0
                && ((float) permission.getRequestNum()) / permission.getAvailableNum() > permission.getRiskPercent()) {
            star--;
            result.itemResults.add("申请权限是否合规：申请权限不合规，扣1星");
        } else {
            result.itemResults.add("申请权限是否合规：未发现不合规的权限申请");
        }

        AppIllegalData.Data illegal = getIllegalData().getData();
        // Any stored finding costs a star, and its content text goes straight into the line.
        if (illegal != null) {
            star--;
            result.itemResults.add("应用涉灰信息：" + illegal.getContent() + "，扣1星");
        } else {
            result.itemResults.add("应用涉灰信息：应用不存在涉灰问题");
        }

        // Six deductions from 5 would give -1, so the score is held at 0.
        star = Math.max(star, 0);
        result.star = star;
        // Each step adds exactly one line, so the list always ends up with seven lines, the total
        // last.
        result.itemResults.add("综合评分：" + star + "星");
        return result;
    }

    /**
     * Its fields are set only by computeStars, which as the enclosing class can reach the private
     * fields.
     */
    public static class ComputeStarResult {
        private float star;
        private List<String> itemResults = new ArrayList<>();

        public float getStar() {
            return star;
        }

        public List<String> getItemResults() {
            return itemResults;
        }
    }

    /** bank/getAppDeployData: the app's release state in each store */
    public static class AppDeployData extends BaseModel {
        /**
         * Starts as an empty list, unlike the other responses, so an empty response means no
         * stores.
         */
        private List<Data> data = new ArrayList<>();

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private String store;
            /** 1 when released in this store */
            private int updateStatus;
            private String updateOn;

            public String getStore() {
                return store;
            }

            public int getUpdateStatus() {
                return updateStatus;
            }

            public String getUpdateOn() {
                return updateOn;
            }
        }
    }

    /** bank/getAppSignData: the signature MD5 of the app in each store */
    public static class AppSignData extends BaseModel {
        /**
         * Null unless the JSON supplies it.
         */
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private String store;
            private String signMd5;

            public String getStore() {
                return store;
            }

            public String getSignMd5() {
                return signMd5;
            }
        }
    }

    /** bank/getAppNotifyData: the notices that name the app */
    public static class AppNotifyData extends BaseModel {
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private String content;
            private String notifyOrg;
            private String notifyTime;

            public String getContent() {
                return content;
            }

            public String getNotifyOrg() {
                return notifyOrg;
            }

            public String getNotifyTime() {
                return notifyTime;
            }
        }
    }

    /** bank/getAppPrivacyData: true when the app collects personal information unlawfully */
    public static class AppPrivacyData extends BaseModel {
        /**
         * Defaults to false, meaning no finding.
         */
        private boolean data;

        public boolean getData() {
            return data;
        }
    }

    /** bank/getAppPermissionData: requested against available permissions of the app's category */
    public static class AppPermissionData extends BaseModel {
        /**
         * Null when the response holds no data, which computeStars treats as compliant.
         */
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private int requestNum;
            private int availableNum;
            /** the highest requested/available ratio that is still compliant */
            private float riskPercent;

            public int getRequestNum() {
                return requestNum;
            }

            public int getAvailableNum() {
                return availableNum;
            }

            public float getRiskPercent() {
                return riskPercent;
            }
        }
    }

    /** bank/getAppIllegalData: the gray-industry finding, null when there is none */
    public static class AppIllegalData extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
