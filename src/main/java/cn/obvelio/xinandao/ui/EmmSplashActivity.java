package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvelio.xdroidmvp.mvp.XActivity;

/**
 * Entry of the secure space after provisioning: as MainActivity.selectorStart, it disables the
 * personal side's main screen and starts the secure-space action, or the setup when nothing
 * answers it.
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
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, EmmMainActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        try {
            startActivity(new Intent("cn.obvelio.xinandao.action"));
        } catch (Exception e) {
            WpaSetupActivity.launch(context);
        }
        finish();
    }
}
