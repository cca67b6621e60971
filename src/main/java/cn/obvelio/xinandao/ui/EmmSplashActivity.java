package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvelio.xdroidmvp.mvp.XActivity;

/**
 * Entry of the secure space: routes on to its main screen.
 */
public class EmmSplashActivity extends XActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, EmmSplashActivity.class));
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EmmMainActivity.launch(context);
        finish();
    }
}
