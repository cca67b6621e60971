/*
 * Offers the two lock types; each option opens its setup screen in set mode and closes this
 * chooser, so going back from the setup does not return here. On entry a LockPasswordSetDialog is
 * shown, and its click callback does nothing. The toolbar serves as the action bar, and its home
 * arrow finishes the screen. No presenter is created.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.LockPasswordSetDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

/**
 * Choice of the app lock when none is set: the number lock or the gesture lock, each opened by its
 * first-set screen. A tip dialog explains the lock on entry.
 */
public class EmmSettingLockActivity extends XActivity {

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_setting_lock;
    }

    @Override
    public Object newP() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Removing the state list animator keeps the app bar's elevation from changing with its
        // state.
        findViewById(R.id.appbar).setStateListAnimator(null);
        // ImmersionBar sets up the status bar with the given placeholder view;
        // keyboardEnable(false) leaves soft-keyboard handling to the window.
        ImmersionBar.with(context).statusBarView(findViewById(R.id.statusBarView)).keyboardEnable(false).init();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // calls must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle("设置应用锁");
        findViewById(R.id.lockNumberOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmmNumlockSettingActivity.launchBySet(context);
                // Finishing removes the chooser from the back stack once a lock type is picked.
                finish();
            }
        });
        findViewById(R.id.lockGestureOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmmGstlockSettingActivity.launchBySet(context);
                finish();
            }
        });
        // The dialog's click callback is empty, so dismissing it leaves the screen unchanged.
        new LockPasswordSetDialog(context, new LockPasswordSetDialog.OnClickListener() {
            @Override
            public void onClick() {
            }
        }).show();
    }

    /**
     * Opens with the slide-in animation and an empty extras bundle.
     */
    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(EmmSettingLockActivity.class)
                .data(new Bundle())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is the up arrow enabled in initData; it closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
