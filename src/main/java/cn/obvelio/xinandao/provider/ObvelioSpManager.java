/*
 * Static accessors that keep app settings under fixed string keys. Most go through SharedPref and
 * return a default when nothing is stored, while the token and user id live only in MemoryCache.
 * removeAll clears credentials, server settings, privacy consent, the auto-* options and the
 * cached token and id; it leaves lock, device, disable-mode and package-list flags untouched.
 * removeLogin clears only the password and cached session. Every call fetches
 * SharedPref.getInstance(context) again, so any Context passed works the same.
 */
package cn.obvelio.xinandao.provider;

import android.content.Context;

import cn.obvelio.xinandao.enums.AppLockEnum;

import com.obvelio.xdroidmvp.cache.MemoryCache;
import com.obvelio.xdroidmvp.cache.SharedPref;

public class ObvelioSpManager {

    /**
     * These string values are the stored keys. Changing one makes data saved under the old key
     * unreachable through these methods.
     */
    private static String username = "0xff01";
    private static String password = "0xff02";
    private static String hosts = "0xff03";
    private static String port = "0xff04";
    private static String hostsUrl = "0xff05";
    private static String agreePrivacy = "0xff06";                // 是否同意了隐私声明
    private static String loginAgreePrivacy = "0xff07";            //登录使是否同意了隐私声明
    private static String appNeedInstalledPackagesTips = "0xff61";    //是否已授权读取应用列表（与canReadPackageList同一值）

    // 应用权限列表是否可读
    private static String canReadPackageList = "0xff61";
    /**
     * This key differs from canReadPackageList, so the two flags are stored and read
     * independently.
     */
    private static String canReadPackageList2 = "0xff62";

    // 相机禁用模式
    private static String disableCameraModel = "0xff57";
    // 截屏禁用模式
    private static String disableScreenshotModel = "0xff58";
    // 卸载禁用模式
    private static String disableUninstallModel = "0xff59";

    // 应用锁密码模式
    private static String disablePasswordModel = "0xff60";

    //设置自动登陆
    private static String autoLogin = "0xff11";
    //自动清理缓存
    private static String autoCleanApk = "0xff12";
    //设置自动获取任务
    private static String autoGetTask = "0xff13";
    //截屏权限
    private static String autoScreenshot = "0xff10";
    //设置自动上报隐私权限
    private static String autoReportPrivacy = "0xff14";

    /**
     * token and userId are used only with MemoryCache, never SharedPref, in every method here.
     */
    private static String token = "0xff21";
    private static String userId = "0xff22";

    /**
     * removeAll does not clear this key, so the device ID survives a full logout.
     */
    private static String deviceID = "0xff51";

    /**
     * This is read as an int that defaults to AppLockEnum.DEFAULT's value.
     */
    private static String nextLockTime = "0xff52";
    // 上次锁屏时间
    private static String lastLockTime = "0xff53";
    // 是否需要应用锁
    private static String needNextLock = "0xff54";
    // 开发模式
    private static String devModel = "0xff55";
    // 是否创建过WPF
    private static String createdWPF = "0xff56";


    /**
     * deleteLockPasswordType removes these three keys together; removeAll does not.
     */
    private static String lockPasswordType = "0xff44";        // 锁屏密码类型

    private static String lockNumPassword = "0xff45";        // 锁屏密码类型,数值保存

    private static String lockGstPassword = "0xff46";        // 锁屏密码类型,手势保存


    private static boolean autoReportPrivacyDefValue = true;
    private static boolean autoLoginDefValue = true;
    private static boolean autoScreenshotDefValue = true;
    private static boolean autoCleanApkDefValue = false;
    private static boolean autoGetTaskDefValue = true;


    /**
     * This reads the same key as isCanReadPackageList, so setting either flag changes what both
     * getters return.
     */
    public static boolean hasShowNeedInstalledPackages(Context context) {
        return SharedPref.getInstance(context).getBoolean(appNeedInstalledPackagesTips, false);

    }

    /**
     * This writes the shared key, so it also changes isCanReadPackageList.
     */
    public static void setShowNeedInstalledPackages(Context context, boolean bool) {
        SharedPref.getInstance(context).put(appNeedInstalledPackagesTips, bool);
    }

    /**
     * Returns false until a value has been stored.
     */
    public static boolean isCanReadPackageList(Context context) {
        return SharedPref.getInstance(context).getBoolean(canReadPackageList, false);

    }

    public static void setCanReadPackageList(Context context, boolean bool) {
        SharedPref.getInstance(context).putBoolean(canReadPackageList, bool);
    }

    public static boolean isCanReadPackageList2(Context context) {
        return SharedPref.getInstance(context).getBoolean(canReadPackageList2, false);

    }

    public static void setCanReadPackageList2(Context context, boolean bool) {
        SharedPref.getInstance(context).putBoolean(canReadPackageList2, bool);
    }

    /**
     * Each disable-mode flag defaults to false and is not cleared by removeAll.
     */
    public static boolean isDisableCameraModel(Context context) {
        return SharedPref.getInstance(context).getBoolean(disableCameraModel, false);

    }

    public static void setDisableCameraModel(Context context, boolean bool) {
        SharedPref.getInstance(context).putBoolean(disableCameraModel, bool);
    }

    public static boolean isDisableScreenshotModel(Context context) {
        return SharedPref.getInstance(context).getBoolean(disableScreenshotModel, false);

    }

    public static void setDisableScreenshotModel(Context context, boolean bool) {
        SharedPref.getInstance(context).putBoolean(disableScreenshotModel, bool);
    }

    public static boolean isDisableUninstallModel(Context context) {
        return SharedPref.getInstance(context).getBoolean(disableUninstallModel, false);

    }

    public static void setDisableUninstallModel(Context context, boolean bool) {
        SharedPref.getInstance(context).putBoolean(disableUninstallModel, bool);
    }

    public static boolean isDisablePasswordModel(Context context) {
        return SharedPref.getInstance(context).getBoolean(disablePasswordModel, false);

    }

    public static void setDisablePasswordModel(Context context, boolean bool) {
        SharedPref.getInstance(context).putBoolean(disablePasswordModel, bool);
    }


    /**
     * This removes the username, password, host, port, host URL, both privacy flags and the five
     * auto-* options, plus the cached token and user id. Lock settings, deviceID, the disable
     * modes, the package-list flags, devModel and createdWPF remain.
     */
    public static void removeAll(Context context) {

        SharedPref.getInstance(context).remove(username);
        SharedPref.getInstance(context).remove(password);
        SharedPref.getInstance(context).remove(hosts);
        SharedPref.getInstance(context).remove(port);
        SharedPref.getInstance(context).remove(hostsUrl);
        SharedPref.getInstance(context).remove(agreePrivacy);
        SharedPref.getInstance(context).remove(loginAgreePrivacy);
        SharedPref.getInstance(context).remove(autoLogin);
        SharedPref.getInstance(context).remove(autoCleanApk);
        SharedPref.getInstance(context).remove(autoGetTask);
        SharedPref.getInstance(context).remove(autoScreenshot);
        SharedPref.getInstance(context).remove(autoReportPrivacy);


        MemoryCache.getInstance().remove(token);
        MemoryCache.getInstance().remove(userId);

    }

    /**
     * The username, hosts and port are kept, so only the password and the cached session are
     * dropped.
     */
    public static void removeLogin(Context context) {

        SharedPref.getInstance(context).remove(password);
        MemoryCache.getInstance().remove(token);
        MemoryCache.getInstance().remove(userId);

    }

    /**
     * Returns 0 when no lock time has ever been stored.
     */
    public static long getLastLockTime(Context context) {
        return SharedPref.getInstance(context).getLong(lastLockTime, 0);

    }

    public static void setLastLockTime(Context context, Long time) {
        SharedPref.getInstance(context).putLong(lastLockTime, time);
    }


    /**
     * Uses the same default constant as getLockPasswordType, AppLockEnum.DEFAULT.
     */
    public static int getNextLockTime(Context context) {
        return SharedPref.getInstance(context).getInt(nextLockTime, AppLockEnum.DEFAULT.getValue());

    }

    public static void setNextLockTime(Context context, int time) {
        SharedPref.getInstance(context).putInt(nextLockTime, time);
    }

    public static boolean isCreatedWPF(Context context) {
        return SharedPref.getInstance(context).getBoolean(createdWPF, false);

    }

    public static void setCreatedWPF(Context context, boolean bool) {
        SharedPref.getInstance(context).putBoolean(createdWPF, bool);
    }

    public static boolean isNeedNextLock(Context context) {
        return SharedPref.getInstance(context).getBoolean(needNextLock, false);

    }

    public static void setNeedNextLock(Context context, boolean bool) {
        SharedPref.getInstance(context).putBoolean(needNextLock, bool);
    }

    /**
     * Unlike the other flags, this defaults to true when unset.
     */
    public static boolean isDevModel(Context context) {
        return SharedPref.getInstance(context).getBoolean(devModel, true);

    }

    public static void setDevModel(Context context, boolean bool) {
        SharedPref.getInstance(context).putBoolean(devModel, bool);
    }

    /**
     * 得到屏幕锁密码类型
     */
    public static int getLockPasswordType(Context context) {
        // Returns AppLockEnum.DEFAULT's value until a type is set or after deleteLockPasswordType.
        return SharedPref.getInstance(context).getInt(lockPasswordType, AppLockEnum.DEFAULT.getValue());
    }

    /**
     * 设置屏幕锁密码类型
     */
    public static void setLockPasswordType(Context context, int type) {
        SharedPref.getInstance(context).putInt(lockPasswordType, type);
    }

    /**
     * 删除屏幕锁密码设置
     */
    public static void deleteLockPasswordType(Context context) {
        SharedPref.getInstance(context).remove(lockPasswordType);
        SharedPref.getInstance(context).remove(lockGstPassword);
        SharedPref.getInstance(context).remove(lockNumPassword);
    }


    /**
     * 得到手势密码
     */
    public static String getLockGstPassword(Context context) {
        // Returns null when no gesture password has been saved.
        return SharedPref.getInstance(context).getString(lockGstPassword, null);
    }

    /**
     * 设置手势密码
     */
    public static void setLockGstPassword(Context context, String pass) {
        SharedPref.getInstance(context).putString(lockGstPassword, pass);
    }


    /**
     * 得到数字密码
     */
    public static String getLockNumPassword(Context context) {
        // Returns null when no numeric password has been saved.
        return SharedPref.getInstance(context).getString(lockNumPassword, null);
    }

    /**
     * 设置数字密码
     */
    public static void setLockNumPassword(Context context, String pass) {
        SharedPref.getInstance(context).putString(lockNumPassword, pass);
    }


    public static String getToken() {
        // The cached object is cast to String, so null passes through when nothing is cached.
        return (String) MemoryCache.getInstance().get(token);
    }

    public static void setToken(String value) {
        MemoryCache.getInstance().put(token, value);
    }

    public static int getUserId() {
        // The cached object is cast to Integer and unboxed. If the cache yields null, for example
        // before setUserId or after removeLogin, this throws NullPointerException.
        return (int) MemoryCache.getInstance().get(userId);
    }

    public static void setUserId(int value) {
        MemoryCache.getInstance().put(userId, value);
    }


    public static String getUsername(Context context) {
        return SharedPref.getInstance(context).getString(username, null);
    }

    public static void setUsername(Context context, String value) {
        SharedPref.getInstance(context).putString(username, value);
    }


    public static String getPassword(Context context) {
        return SharedPref.getInstance(context).getString(password, null);
    }

    public static void setPassword(Context context, String value) {
        SharedPref.getInstance(context).putString(password, value);
    }


    public static String getHosts(Context context) {
        return SharedPref.getInstance(context).getString(hosts, null);
    }

    public static void setHosts(Context context, String value) {
        SharedPref.getInstance(context).putString(hosts, value);
    }


    public static int getPort(Context context) {
        // Returns -1 when no port is stored, which no valid port uses.
        return SharedPref.getInstance(context).getInt(port, -1);
    }

    public static void setPort(Context context, int value) {
        SharedPref.getInstance(context).putInt(port, value);
    }


    public static String getDeviceID(Context context) {
        return SharedPref.getInstance(context).getString(deviceID, null);
    }

    public static void setDeviceID(Context context, String value) {
        SharedPref.getInstance(context).putString(deviceID, value);
    }


    public static String getHostsUrl(Context context) {
        return SharedPref.getInstance(context).getString(hostsUrl, null);
    }

    public static void setHostsUrl(Context context, String value) {
        SharedPref.getInstance(context).putString(hostsUrl, value);
    }


    /**
     * Separate from getAgreePrivacy's key; both default to false and both are cleared by
     * removeAll.
     */
    public static boolean getLoginAgreePrivacy(Context context) {
        return SharedPref.getInstance(context).getBoolean(loginAgreePrivacy, false);
    }

    public static void setLoginAgreePrivacy(Context context, boolean value) {
        SharedPref.getInstance(context).putBoolean(loginAgreePrivacy, value);
    }


    public static boolean getAgreePrivacy(Context context) {
        return SharedPref.getInstance(context).getBoolean(agreePrivacy, false);
    }

    public static void setAgreePrivacy(Context context, boolean value) {
        SharedPref.getInstance(context).putBoolean(agreePrivacy, value);
    }


}
