package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Main screen of the secure space (the work profile), opened by the cn.obvelio.xinandao.action
 * intent.
 */
public class EmmMainActivity extends MainActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, EmmMainActivity.class);
        activity.startActivity(intent);
    }
}
