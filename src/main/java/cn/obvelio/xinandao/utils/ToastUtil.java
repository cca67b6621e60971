/*
 * Shows toasts through the application context, so callers need no Context. The normal and success
 * toasts look the same; the warning toast stays longer.
 */
package cn.obvelio.xinandao.utils;

import android.widget.Toast;

import cn.obvelio.xinandao.App;

/**
 * Toast 提示，使用应用上下文
 */
public class ToastUtil {

    public static void showNormalToast(CharSequence message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(CharSequence message) {
        showNormalToast(message);
    }

    public static void showWarningToast(CharSequence message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
