/* Stand-in for the xdroidmvp logger: formats the message with its arguments and writes it to
 * android.util.Log under the configured tag while logging is enabled. */
package com.obvelio.xdroidmvp.log;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

public class XLog {

    public static boolean LOG = true;
    public static String TAG = "XDroid";

    public static void d(String msg, Object... args) {
        if (LOG) {
            Log.d(TAG, format(msg, args), throwable(args));
        }
    }

    public static void e(String msg, Object... args) {
        if (LOG) {
            Log.e(TAG, format(msg, args), throwable(args));
        }
    }

    /** Applies args as a format; when msg is not a format for them, appends them instead. */
    private static String format(String msg, Object... args) {
        if (args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            String formatted = String.format(String.valueOf(msg), args);
            if (!formatted.equals(msg)) {
                return formatted;
            }
        } catch (IllegalFormatException ignored) {
        }
        return msg + " " + Arrays.toString(args);
    }

    private static Throwable throwable(Object... args) {
        return args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }
}
