/*
 * Opens an installed app by its launch intent, and shares plain text through the system chooser.
 */
package cn.obvelio.xinandao.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 应用启动与分享
 */
public class AppKitUtil {

    /**
     * 通过启动 Intent 打开应用，没有启动页时不做处理
     */
    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity Context, such as the application context, start the
            // activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the system default title. The chooser also needs NEW_TASK
        // when the Context is not an activity.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
