/*
 * Reports device facts taken from Build. The serial number falls back to ANDROID_ID when reading
 * it is denied.
 */
package cn.obvelio.xinandao.utils;

import android.os.Build;

import cn.obvelio.xinandao.App;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 序列号；无权读取时（Android 10 起仅设备/资料所有者可读）取 ANDROID_ID
     */
    public static String getSerialNum() {
        try {
            // Build.getSerial needs API 26 or later. It throws SecurityException without the
            // required privilege, and the catch turns that into the ANDROID_ID fallback.
            return Build.getSerial();
        } catch (SecurityException e) {
            return DeviceIDUtil.getDeviceID(App.getContext());
        }
    }

    public static String getOsType() {
        return "android";
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
