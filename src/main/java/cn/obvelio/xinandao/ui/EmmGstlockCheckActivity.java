/*
 * Checks a drawn gesture against the stored gesture password and reports the outcome by launch
 * type. initData reads the type, styles the toolbar and builds a GestureContentView that compares
 * each gesture itself and calls back checkedSuccess or checkedFail. On success it posts the
 * matching bus event after 250 ms, clears the relock mark, records the unlock time and finishes.
 * On failure it shows an error tip and lets the user draw again. Back and the toolbar arrow both
 * go through leave().
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.widget.gesutre.GestureContentView;
import cn.obvelio.xinandao.widget.gesutre.GestureDrawline;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

/**
 * Lock screen that checks a drawn gesture against the stored gesture password, the twin of
 * EmmNumlockCheckActivity: setType comes from the launch intent and decides which bus events are
 * posted on success or on leaving.
 */
public class EmmGstlockCheckActivity extends XActivity {
    /**
     * Intent extra key that launch writes and initData reads.
     */
    private static String SET_TYPE = "SET_TYPE";

    TextView gstlockTip;
    GestureContentView mGestureContentView;
    /**
     * Launch type, compared against BusTypeEnum values; it stays 0 when the extra is missing.
     */
    int setType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_gstlock_check;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before the gesture view is built, so its callbacks and leave() see the launcher's
        // type.
        setType = getIntent().getIntExtra(SET_TYPE, 0);
        gstlockTip = findViewById(R.id.gstlockTip);
        initToolbar();
        initGstlock();
    }

    private void initToolbar() {
        AppBarLayout appbar = findViewById(R.id.appbar);
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context).statusBarView(findViewById(R.id.statusBarView)).statusBarDarkFont(false)
                .transparentNavigationBar().navigationBarDarkIcon(false)
                .keyboardEnable(false).init();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        // A single space leaves the title blank.
        getSupportActionBar().setTitle(" ");
    }

    private void initGstlock() {
        // The stored gesture is handed to the view, which does the comparison and calls
        // checkedSuccess or checkedFail.
        mGestureContentView = new GestureContentView(this, true, ObvelioSpManager.getLockGstPassword(context), new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
            }

            @Override
            public void checkedSuccess() {
                // Created on the main thread, so the delayed run and finish() happen there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For CHECK_MAIN_APP_LOCK neither branch matches, so no event is posted
                        // and only the lock state below changes.
                        if (setType == BusTypeEnum.CHECK_PWD_DEFAULT.getValue()) {
                            BusProvider.getBus().post(new BusEvent(BusTypeEnum.CHECK_PWD_SUCCESS.getValue()));
                        } else if (setType == BusTypeEnum.CHECK_PWD_SET.getValue()) {
                            BusProvider.getBus().post(new BusEvent(BusTypeEnum.CHECK_PWD_SET_SUCCESS.getValue()));
                        }
                        // AppLockWatcher reads these two values. With a stored delay of 5 minutes,
                        // any screen resumed within 300000 ms of this timestamp does not relock.
                        ObvelioSpManager.setNeedNextLock(context, false);
                        ObvelioSpManager.setLastLockTime(context, System.currentTimeMillis());
                        EmmGstlockCheckActivity.this.finish();
                    }
                }, 250);
            }

            @Override
            public void checkedFail() {
                gstlockTip.setText(R.string.lock_tip_password_error);
                // Clears the drawn lines after 500 ms so the user can draw again.
                mGestureContentView.clearDrawlineState(500L);
            }
        });
        mGestureContentView.setParentView((FrameLayout) findViewById(R.id.gesturelockFl));
    }

    public static void launch(Activity activity, int type) {
        Router.newIntent(activity)
                .to(EmmGstlockCheckActivity.class)
                .data(new Bundle())
                .putInt(SET_TYPE, type)
                .anim(R.anim.anim_right_in, R.anim.anim_left_out).launch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow leaves the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            leave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the default handling, which would finish the screen, never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The main app lock sends the task to the background; the other types post their failure
     * event and finish.
     */
    private void leave() {
        if (setType == BusTypeEnum.CHECK_MAIN_APP_LOCK.getValue()) {
            // Sends the whole task away and leaves this screen on top, so returning to the app
            // shows the check again.
            moveTaskToBack(true);
            return;
        }
        if (setType == BusTypeEnum.CHECK_PWD_DEFAULT.getValue()) {
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.CHECK_PWD_FAIL.getValue()));
        } else if (setType == BusTypeEnum.CHECK_PWD_SET.getValue()) {
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.CHECK_PWD_SET_FAIL.getValue()));
        }
        finish();
    }
}
