/*
 * Sends broadcast intents announcing changed configuration, either for one package, named in the
 * "pkg" extra, or for the main configuration, which carries no extra.
 */
package cn.obvelio.xinandao;

import android.content.Context;
import android.content.Intent;

public class BroadCastUtil {

    public static void sendUpdateConfig(Context context, String pkg) {

        final Intent intent = new Intent();
        intent.setAction("cn.obvelio.emm.UPDATE_CONFIG");
        intent.putExtra("pkg", pkg);
        context.sendBroadcast(intent);

    }

    public static void sendUpdateMainConfig(Context context) {

        final Intent intent = new Intent();
        intent.setAction("cn.obvelio.emm.UPDATE_MAIN_CONFIG");
        context.sendBroadcast(intent);

    }

}
