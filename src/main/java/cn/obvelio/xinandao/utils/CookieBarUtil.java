/*
 * Shows short Toast messages. Every overload, including the tip and success variants, ends in the
 * same LENGTH_SHORT call, so they all look alike.
 */
package cn.obvelio.xinandao.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 页面提示条
 */
public class CookieBarUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // Resolves the string resource first. An unknown id throws Resources.NotFoundException.
        show(context, context.getString(resId));
    }

    public static void showTip(Context context, String message) {
        show(context, message);
    }

    public static void showSuccess(Context context, String message) {
        show(context, message);
    }
}
