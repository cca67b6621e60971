/*
 * Reports an emulator when any path in a fixed list of emulator-specific device files exists on
 * the file system.
 */
package cn.obvelio.xinandao.security;

import android.content.Context;

import java.io.File;

/**
 * 模拟器检查：模拟器特有文件
 */
public class EmulatorFileCheckUtil {

    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    public static boolean checkEmulator(Context context) {
        // The first existing path returns true. If none exist, the result is false.
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
