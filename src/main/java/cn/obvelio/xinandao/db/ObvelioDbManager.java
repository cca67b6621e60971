/*
 * Gives the app one shared entry point to its local database. The generic insert, update, save,
 * query and delete calls pass straight to the ORM. Typed helpers build on them: several tables are
 * used as single-row slots that are cleared and refilled (login account, user info, app types),
 * search history is replaced as a whole, downloads are filtered by a column, and app risk records
 * are upserted by package name.
 */
package cn.obvelio.xinandao.db;

import cn.obvelio.xinandao.App;
import cn.obvelio.xinandao.model.AccountInfoModel;
import cn.obvelio.xinandao.model.AppBDInfoModel;
import cn.obvelio.xinandao.model.AppInfo;
import cn.obvelio.xinandao.model.AppTypeModel;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.model.HostsInfoModel;
import cn.obvelio.xinandao.model.OnlineMessageModel;
import cn.obvelio.xinandao.model.SearchHistoryInfoModel;
import cn.obvelio.xinandao.model.TaskInfo;
import cn.obvelio.xinandao.model.UserInfoModel;

import com.obvelio.orm.LiteOrm;
import com.obvelio.orm.db.assit.QueryBuilder;

import java.util.List;

/**
 * Wraps one cascade LiteOrm instance on obvelio_mscan_data.db. It is built when the class loads, so
 * App.getContext() must already be available.
 */
public class ObvelioDbManager {

    /**
     * Static, but assigned in the constructor, so it is set when the eager instance below is
     * created.
     */
    private static LiteOrm liteOrm;
    /**
     * Built eagerly when the class loads, which is why App.getContext() must already work at that
     * point.
     */
    private static ObvelioDbManager ourInstance = new ObvelioDbManager();

    public static ObvelioDbManager getInstance() {
        return ourInstance;
    }

    private ObvelioDbManager() {
        liteOrm = LiteOrm.newCascadeInstance(App.getContext(), "obvelio_mscan_data.db");
    }

    public <T> long insert(T value) {
        return liteOrm.insert(value);
    }

    public <T> void insertAll(List<T> list) {
        liteOrm.insert(list);
    }

    public <T> long update(T value) {
        return liteOrm.update(value);
    }

    public <T> void updateAll(List<T> list) {
        liteOrm.update(list);
    }

    public <T> long save(T value) {
        return liteOrm.save(value);
    }

    public <T> void saveAll(List<T> list) {
        liteOrm.save(list);
    }

    public <T> List<T> getQueryAll(Class<T> clazz) {
        return liteOrm.query(clazz);
    }


    /**
     * Builds a single-equality filter; the field name is joined into the SQL text and the value is
     * bound to the placeholder.
     */
    public <T> List<T> getQueryByWhere(Class<T> clazz, String field, Object value) {
        return liteOrm.<T>query(new QueryBuilder<T>(clazz).where(field + "=?", value));
    }

    /**
     * Looks up by primary key; there are two overloads because tables use either String or long
     * keys.
     */
    public <T> T getById(Class<T> clazz, String value) {
        return liteOrm.queryById(value, clazz);
    }

    public <T> T getById(Class<T> clazz, long value) {
        return liteOrm.queryById(value, clazz);
    }


    /**
     * True when an AppInfo row exists whose id is the given package.
     */
    public <T> boolean isWhiteApp(String pkg) {
        AppInfo appInfo = getById(AppInfo.class, pkg);
        return appInfo != null;
    }

    /**
     * Same key-existence check as isWhiteApp, but against the TaskInfo table.
     */
    public <T> boolean isExistTask(String taskId) {
        TaskInfo taskInfo = getById(TaskInfo.class, taskId);
        return taskInfo != null;
    }

    public <T> boolean isExistHosts(String hosts) {
        HostsInfoModel hostsInfoModel = getById(HostsInfoModel.class, hosts);
        return hostsInfoModel != null;
    }

    /**
     * 根据对象从数据库清除
     */
    public <T> void delete(T value) {
        liteOrm.delete(value);
    }

    /**
     * 清空和删除表
     */
    public <T> void deleteAll(Class<T> clazz) {
        liteOrm.delete(clazz);
    }

    public <T> void deleteList(List<T> list) {
        liteOrm.delete(list);
    }

    public <T> void update(Class<T> clazz) {
        liteOrm.update(clazz);
    }

    public <T> void updateList(List<T> list) {
        liteOrm.update(list);
    }

    /**
     * 删除数据库
     */
    public void deleteDatabase() {
        liteOrm.deleteDatabase();
    }


    /**
     * Treats the table as holding one message: it returns the first row the ORM gives back, or
     * null when the table is empty.
     */
    public OnlineMessageModel getOnlineMessage() {

        List<OnlineMessageModel> onlineMessageModels = getQueryAll(OnlineMessageModel.class);
        if (onlineMessageModels != null && onlineMessageModels.size() > 0) {
            return onlineMessageModels.get(0);
        }
        return null;
    }

    /**
     * 设置用户登录信息
     */
    public void setUserLoginInfo(AccountInfoModel userLoginInfoModel) {
        // Clearing the table first keeps at most one login row, which getUserLoginInfo then reads
        // as element 0.
        deleteAll(AccountInfoModel.class);
        insert(userLoginInfoModel);
    }

    /**
     * 获取用户登录信息
     */
    public AccountInfoModel getUserLoginInfo() {

        List<AccountInfoModel> list = getQueryAll(AccountInfoModel.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }



    /**
     * 设置用户信息
     */
    public void setUserInfoModel(UserInfoModel userLoginInfoModel) {
        // Same single-row pattern as setUserLoginInfo, applied to UserInfoModel.
        deleteAll(UserInfoModel.class);
        insert(userLoginInfoModel);
    }

    /**
     * 获取用户信息
     */
    public UserInfoModel getUserInfoModel() {

        List<UserInfoModel> list = getQueryAll(UserInfoModel.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 存储搜索关键字历史
     */
    public void setSearchHistory(List<SearchHistoryInfoModel> searchHistoryInfoModels) {
        // Replaces the whole history, so callers must pass the full list and not only the new
        // keywords.
        deleteAll(SearchHistoryInfoModel.class);
        saveAll(searchHistoryInfoModels);
    }

    /**
     * 获取搜索关键字历史
     */
    public List<SearchHistoryInfoModel> getSearchHistory() {
        return getQueryAll(SearchHistoryInfoModel.class);
    }
    /**
     * 存储应用分类数据
     */
    public void setAppTypeList(AppTypeModel appTypeModel) {
        // Keeps only the latest category data, as a single row.
        deleteAll(AppTypeModel.class);
        insert(appTypeModel);
    }

    /**
     * 获取应用分类数据
     */
    public AppTypeModel getAppTypeList() {
        List<AppTypeModel> list = getQueryAll(AppTypeModel.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<DownloadModel> getAllDownload() {
        return getQueryAll(DownloadModel.class);
    }

    /**
     * Matches the status column exactly; for example getDownload(1) returns the rows with status =
     * 1.
     */
    public List<DownloadModel> getDownload(int active) {
        return getQueryByWhere(DownloadModel.class, "status", active);
    }

    public List<DownloadModel> getUpgrade(int upgradeStatus) {
        return getQueryByWhere(DownloadModel.class, "upgradeStatus", upgradeStatus);
    }

    public void removeDownload(DownloadModel downloadModel) {
        delete(downloadModel);
    }

    public void addDownload(DownloadModel downloadModel) {
        save(downloadModel);
    }

    public AppBDInfoModel getAppRiskInfo(final String appPackage) {
        return getById(AppBDInfoModel.class, appPackage);
    }

    /**
     * Upserts by package: it returns -1 for null, otherwise it looks up the stored row for that
     * package and returns update's result if one exists, or save's result if none does.
     */
    public long saveOrUpdateAppRiskInfo(final AppBDInfoModel apkInfoModel) {
        if (apkInfoModel == null) return -1;
        AppBDInfoModel storedModel = getAppRiskInfo(apkInfoModel.getAppPackage());
        if (storedModel != null) {
            return update(apkInfoModel);
        }
        return save(apkInfoModel);
    }

    /**
     * A null model is ignored; otherwise the row matching the object is deleted.
     */
    public void deleteAppRiskInfo(final AppBDInfoModel model) {
        if (model == null) return;
        delete(model);
    }

}
