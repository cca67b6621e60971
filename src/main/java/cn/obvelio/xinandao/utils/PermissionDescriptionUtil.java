/*
 * Maps Android permission names to short Chinese descriptions for display. The static initializer
 * fills the map once, when the class is first used. getPermissionDescription only reads it, so
 * later lookups return the same strings each time.
 */
package cn.obvelio.xinandao.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 常见 Android 权限的中文说明
 */
public class PermissionDescriptionUtil {

    /**
     * Keys are full manifest permission names that include the android.permission. prefix. Lookup
     * uses String equals, so it is exact and case-sensitive. A short name such as CAMERA, or a
     * permission not put here, finds nothing.
     */
    private static final Map<String, String> DESCRIPTIONS = new HashMap<>();

    static {
        // To add an entry, add one put here. A put with a key already present would silently
        // replace the earlier description, so each name must appear once.
        DESCRIPTIONS.put("android.permission.INTERNET", "访问网络");
        DESCRIPTIONS.put("android.permission.ACCESS_NETWORK_STATE", "查看网络状态");
        DESCRIPTIONS.put("android.permission.ACCESS_WIFI_STATE", "查看WLAN状态");
        DESCRIPTIONS.put("android.permission.CHANGE_WIFI_STATE", "更改WLAN状态");
        DESCRIPTIONS.put("android.permission.CHANGE_NETWORK_STATE", "更改网络连接");
        DESCRIPTIONS.put("android.permission.BLUETOOTH", "使用蓝牙");
        DESCRIPTIONS.put("android.permission.BLUETOOTH_CONNECT", "连接蓝牙设备");
        DESCRIPTIONS.put("android.permission.BLUETOOTH_SCAN", "搜索附近的蓝牙设备");
        DESCRIPTIONS.put("android.permission.NFC", "使用NFC");
        DESCRIPTIONS.put("android.permission.ACCESS_FINE_LOCATION", "获取精确位置");
        DESCRIPTIONS.put("android.permission.ACCESS_COARSE_LOCATION", "获取大致位置");
        DESCRIPTIONS.put("android.permission.ACCESS_BACKGROUND_LOCATION", "在后台获取位置");
        DESCRIPTIONS.put("android.permission.CAMERA", "使用摄像头拍照和录像");
        DESCRIPTIONS.put("android.permission.RECORD_AUDIO", "录音");
        DESCRIPTIONS.put("android.permission.READ_CONTACTS", "读取联系人");
        DESCRIPTIONS.put("android.permission.WRITE_CONTACTS", "修改联系人");
        DESCRIPTIONS.put("android.permission.GET_ACCOUNTS", "读取设备上的账户");
        DESCRIPTIONS.put("android.permission.READ_CALENDAR", "读取日历");
        DESCRIPTIONS.put("android.permission.WRITE_CALENDAR", "修改日历");
        DESCRIPTIONS.put("android.permission.READ_PHONE_STATE", "读取手机状态和身份");
        DESCRIPTIONS.put("android.permission.READ_PHONE_NUMBERS", "读取本机号码");
        DESCRIPTIONS.put("android.permission.CALL_PHONE", "直接拨打电话");
        DESCRIPTIONS.put("android.permission.READ_CALL_LOG", "读取通话记录");
        DESCRIPTIONS.put("android.permission.WRITE_CALL_LOG", "修改通话记录");
        DESCRIPTIONS.put("android.permission.PROCESS_OUTGOING_CALLS", "监控拨出电话");
        DESCRIPTIONS.put("android.permission.SEND_SMS", "发送短信");
        DESCRIPTIONS.put("android.permission.RECEIVE_SMS", "接收短信");
        DESCRIPTIONS.put("android.permission.READ_SMS", "读取短信");
        DESCRIPTIONS.put("android.permission.RECEIVE_MMS", "接收彩信");
        DESCRIPTIONS.put("android.permission.BODY_SENSORS", "使用身体传感器");
        DESCRIPTIONS.put("android.permission.ACTIVITY_RECOGNITION", "识别身体活动");
        // Both the older storage permissions and the per-media READ_MEDIA ones are listed, so an
        // app that declares either kind gets a description.
        DESCRIPTIONS.put("android.permission.READ_EXTERNAL_STORAGE", "读取存储卡内容");
        DESCRIPTIONS.put("android.permission.WRITE_EXTERNAL_STORAGE", "修改或删除存储卡内容");
        DESCRIPTIONS.put("android.permission.MANAGE_EXTERNAL_STORAGE", "管理所有文件");
        DESCRIPTIONS.put("android.permission.READ_MEDIA_IMAGES", "读取图片");
        DESCRIPTIONS.put("android.permission.READ_MEDIA_VIDEO", "读取视频");
        DESCRIPTIONS.put("android.permission.READ_MEDIA_AUDIO", "读取音频");
        DESCRIPTIONS.put("android.permission.POST_NOTIFICATIONS", "发送通知");
        DESCRIPTIONS.put("android.permission.SYSTEM_ALERT_WINDOW", "显示在其他应用上层");
        DESCRIPTIONS.put("android.permission.REQUEST_INSTALL_PACKAGES", "请求安装应用");
        DESCRIPTIONS.put("android.permission.REQUEST_DELETE_PACKAGES", "请求卸载应用");
        DESCRIPTIONS.put("android.permission.QUERY_ALL_PACKAGES", "读取已安装应用列表");
        DESCRIPTIONS.put("android.permission.GET_TASKS", "获取正在运行的应用");
        DESCRIPTIONS.put("android.permission.PACKAGE_USAGE_STATS", "读取应用使用情况");
        DESCRIPTIONS.put("android.permission.RECEIVE_BOOT_COMPLETED", "开机自动启动");
        DESCRIPTIONS.put("android.permission.WAKE_LOCK", "防止手机休眠");
        DESCRIPTIONS.put("android.permission.VIBRATE", "控制振动");
        DESCRIPTIONS.put("android.permission.FOREGROUND_SERVICE", "运行前台服务");
        DESCRIPTIONS.put("android.permission.WRITE_SETTINGS", "修改系统设置");
        DESCRIPTIONS.put("android.permission.USE_BIOMETRIC", "使用生物识别");
        DESCRIPTIONS.put("android.permission.USE_FINGERPRINT", "使用指纹");
        DESCRIPTIONS.put("android.permission.BIND_ACCESSIBILITY_SERVICE", "使用无障碍服务");
        DESCRIPTIONS.put("android.permission.BIND_DEVICE_ADMIN", "激活设备管理器");
        DESCRIPTIONS.put("android.permission.READ_CLIPBOARD", "读取剪贴板");
    }

    /**
     * 权限的中文说明，未收录的权限返回 null
     */
    public static String getPermissionDescription(String permission) {
        // Returns null for any name not put above, and also for a null argument, since HashMap.get
        // accepts null. Callers must handle null before showing the result.
        return DESCRIPTIONS.get(permission);
    }
}
