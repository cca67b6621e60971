/*
 * Reports an emulator when any Build field matches a known emulator marker. Otherwise it falls
 * back to the light sensor: a missing sensor service or a missing light sensor also counts as an
 * emulator.
 */
package cn.obvelio.xinandao.security;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * 模拟器检查：构建信息与传感器
 */
public class EmulatorBuildCheckUtil {

    public static boolean checkEmulator(Context context) {
        // One match decides. Only the fingerprint is tested as a prefix; the others are substring
        // tests.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")) {
            return true;
        }
        // 真机一般都有光线传感器
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // So a real device with no light sensor also returns true.
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }
}
