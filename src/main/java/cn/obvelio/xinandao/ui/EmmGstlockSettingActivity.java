/*
 * Lets the user set a gesture unlock pattern by drawing it twice. A GestureContentView placed in
 * gesturelockFl reports each finished drawing as a string through its callback. Drawings shorter
 * than four characters are rejected, the first valid one is kept in firstPassword, and a matching
 * second one is saved through ObvelioSpManager as the gesture lock type and password. The SET_TYPE
 * extra, written by launchBySet or launchByReset and read in initData, decides which success event
 * is posted on the bus before the screen closes. Leaving by the up button or back key goes through
 * finishSelf, which posts the matching failure event.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.enums.AppLockEnum;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.utils.ToastUtil;
import cn.obvelio.xinandao.widget.gesutre.GestureContentView;
import cn.obvelio.xinandao.widget.gesutre.GestureDrawline;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

public class EmmGstlockSettingActivity extends XActivity{

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.gesturelockFl)
    FrameLayout gesturelockFl;
    @BindView(R.id.gstSetTip)
    ImageView gstSetTip;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Vibrator mVibrator;
    /**
     * Key of the int extra that tells a first-time setup from a reset; if it is missing, setType
     * stays 0 and no bus event is posted unless one of the two enum values is 0.
     */
    private static String SET_TYPE = "SET_TYPE";

    GestureContentView mGestureContentView;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_gstlock_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();

        initGstlock();

        // Reading setType after the gesture view is built is enough, because it is used only in
        // callbacks and finishSelf, which run after initData returns.
        setType = getIntent().getIntExtra(SET_TYPE, 0);
        // Used only on a mismatched second drawing.
        mVibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
    }


    private void initToolbar() {
        // Removes the app bar's state-driven elevation animation.
        appbar.setStateListAnimator(null);
        // init immersion bar
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .statusBarDarkFont(false)
                .transparentNavigationBar()
                .navigationBarDarkIcon(false)
                .keyboardEnable(false)
                .init();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        // A blank title keeps the activity label out of the toolbar.
        getSupportActionBar().setTitle(" ");
    }

    /**
     * State of the two-step entry: firstPassword is null and isFirstInput is true until a valid
     * first drawing arrives, and both are reset after a mismatch.
     */
    String firstPassword = null;
    boolean isFirstInput = true;
    int setType = 0;
    private void initGstlock() {
        // Each completed drawing arrives in onGestureCodeInput as a string.
        mGestureContentView = new GestureContentView(this, false,null, new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String password) {
                // The log masks the pattern so it never reaches the log output.
                XLog.e("滑动密码：***");
                // A drawing of 3 characters fails and is cleared from the view after 500 ms, while
                // one of 4 passes on to the first or second step.
                if (!isInputPassValidate(password)) {
                    ToastUtil.showNormalToast(context.getText(R.string.lock_tip_password_length_error));
                    showTipAnimation();
                    mGestureContentView.clearDrawlineState(500L);
                    return;
                }
                // The second drawing reaches the else branch only after a first one has been
                // stored, so firstPassword is not null there.
                if (isFirstInput){
                    firstPassword = password;
                    isFirstInput = false;

                    // The tip image and prompt change only after 500 ms, so the first drawing
                    // stays visible briefly before it is cleared.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGestureContentView.clearDrawlineState(0L);
                            gstSetTip.setImageResource(R.mipmap.gesture_node_tips02);
                            ToastUtil.showNormalToast("请再次输入");
                        }
                    }, 500);

                }else {
                    if (firstPassword.equals(password)) {
                        // The lock type is stored as gesture together with the pattern, so both
                        // are written only after the two drawings match.
                        ObvelioSpManager.setLockPasswordType(context, AppLockEnum.GESTURE.getValue());
                        ObvelioSpManager.setLockGstPassword(context, password);

                        // After 350 ms, posts the success event for the launch mode and calls
                        // finish directly, bypassing finishSelf so no failure event is sent.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mGestureContentView.clearDrawlineState(0L);

                                if (setType == BusTypeEnum.RE_SET_PWD.getValue()) {
                                    BusProvider.getBus().post(new BusEvent(BusTypeEnum.RE_SET_PWD.getValue()));
                                }else if(setType == BusTypeEnum.FIRST_SET_PWD.getValue()){
                                    BusProvider.getBus().post(new BusEvent(BusTypeEnum.FIRST_SET_PWD.getValue()));
                                }

                                finish();
                            }
                        }, 350);

                    }else {
                        // The wrong pattern stays visible for 500 ms, as long as the delay before
                        // the vibration and message.
                        mGestureContentView.clearDrawlineState(500L);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Pattern of 250 ms wait then 20 ms vibration; the -1 means it
                                // does not repeat.
                                mVibrator.vibrate(new long[] { 250,20 }, -1);
                                CookieBarUtil.show(context, "两次输入密码不一致，请重试");

                                // Returns to the first step, so both drawings must be entered
                                // again.
                                isFirstInput = true;
                                firstPassword = null;
                                gstSetTip.setImageResource(R.mipmap.gesture_node_tips01);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void checkedSuccess() {

            }

            @Override
            public void checkedFail() {

            }
        });

        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(gesturelockFl);
    }

    /**
     * Returns false for null, empty or shorter than four characters, and true otherwise.
     */
    private boolean isInputPassValidate(String password) {
        if (TextUtils.isEmpty(password) || password.length() < 4) {
            return false;
        }
        return true;
    }

    @Override
    public Object newP() {
        // The screen works without a presenter.
        return null;
    }


    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    /**
     * Opens the screen in first-setup mode; a success posts FIRST_SET_PWD and leaving without one
     * posts FIRST_SET_PWD_FAIL.
     */
    public static void launchBySet(Activity activity) {
        Router.newIntent(activity)
                .to(EmmGstlockSettingActivity.class)
                .data(new Bundle())
                .putInt(SET_TYPE, BusTypeEnum.FIRST_SET_PWD.getValue())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    /**
     * Opens the screen in reset mode; a success posts RE_SET_PWD and leaving without one posts
     * RE_SET_PWD_FAIL.
     */
    public static void launchByReset(Activity activity) {
        Router.newIntent(activity)
                .to(EmmGstlockSettingActivity.class)
                .data(new Bundle())
                .putInt(SET_TYPE, BusTypeEnum.RE_SET_PWD.getValue())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    public void clickEvent(View view){
        switch (view.getId()) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through finishSelf so the listener hears that setup was
                // abandoned.
                finishSelf();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here for the same reason, instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishSelf() {
        // Posts the failure event for the launch mode, so the listener that asked for setup hears
        // that it did not complete.
        if (setType == BusTypeEnum.RE_SET_PWD.getValue()) {
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.RE_SET_PWD_FAIL.getValue()));
        }else if(setType == BusTypeEnum.FIRST_SET_PWD.getValue()){
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.FIRST_SET_PWD_FAIL.getValue()));
        }
        finish();
        // Plays the reverse of the slide-in used by the launch methods.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }


    /**
     * Moves a view 0 to 10 px along x over 500 ms, and the CycleInterpolator repeats that swing
     * counts times; with counts 3 the view swings three times in half a second.
     */
    private Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    private void showTipAnimation() {

    }
}
