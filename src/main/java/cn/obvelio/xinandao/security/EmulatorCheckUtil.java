/*
 * A lazily created singleton whose one check reads three system properties through CommandUtil. It
 * reports an emulator when any one of them matches an emulator marker.
 */
package cn.obvelio.xinandao.security;

import android.content.Context;

/**
 * 模拟器检查：系统属性
 */
public class EmulatorCheckUtil {

    private EmulatorCheckUtil() {
    }

    /**
     * The holder class is initialized on the first getSingleInstance call, so the JVM creates the
     * instance once.
     */
    private static class SingletonHolder {
        private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();
    }

    public static final EmulatorCheckUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 读取系统属性判断是否为模拟器
     */
    public boolean readSysProperty(Context context) {
        CommandUtil commandUtil = CommandUtil.getSingleInstance();
        if ("1".equals(commandUtil.getProperty("ro.kernel.qemu"))) {
            return true;
        }
        String hardware = commandUtil.getProperty("ro.hardware");
        // A property that reads as null is treated as not matching.
        if (hardware != null && (hardware.contains("goldfish") || hardware.contains("ranchu"))) {
            return true;
        }
        String model = commandUtil.getProperty("ro.product.model");
        return model != null && model.contains("sdk");
    }
}
