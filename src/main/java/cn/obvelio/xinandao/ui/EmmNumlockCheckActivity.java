/*
 * Verifies a numeric lock code entered on a keypad panel against the stored lock password and
 * reports the result over the event bus. launch passes an int type under SET_TYPE. initData sets
 * up the toolbar, registers the panel listener, then reads that type into setType, which the
 * listener, the back handlers and finishSelf consult when they run. A match shows success, waits
 * 250 ms, posts a success event for the two check types, clears the need-next-lock flag, stores
 * the current time and finishes. Leaving by back or home posts the matching failure event, except
 * that the main app lock type sends the task to the background instead.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.widget.NumLockPanelView;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

public class EmmNumlockCheckActivity extends XActivity {
    /**
     * Intent extra key shared by launch, which writes the type, and initData, which reads it.
     */
    private static String SET_TYPE = "SET_TYPE";//根据不同的类型调用Event

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_numlock_check;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initNumlock();

        // Falls back to 0 when the extra is absent. It is read after the listener is registered,
        // which works because the listener reads setType only when an entry completes.
        setType = getIntent().getIntExtra(SET_TYPE, 0);
    }

    private void initToolbar() {
        // Passing null removes the app bar's state list animator, so its elevation does not
        // animate.
        appbar.setStateListAnimator(null);
        //沉浸式状态栏
        ImmersionBar.with(context).statusBarView(statusBarView).statusBarDarkFont(false)
                .transparentNavigationBar().navigationBarDarkIcon(false)
                .keyboardEnable(false).init();

        //工具条的相关
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//布置返回按钮
        getSupportActionBar().setHomeButtonEnabled(true);//设置返回键可用
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);//这里是左上角的箭头显示
        // A single space leaves the title bar visually empty instead of showing a default label.
        getSupportActionBar().setTitle(" ");//动态设置标题
    }

    private void initNumlock() {
        numLockPanelView.setInputListener(new NumLockPanelView.InputListener() {
            @Override
            public void inputFinish(String code) {
                // An empty entry is ignored and no error state is shown.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                Log.e("FM9333", "数字密码测试");
                //验证密码
                if (code.equals(ObvelioSpManager.getLockNumPassword(context))) {
                    // Reached only when the entry equals the stored password. Since code is
                    // non-null here, a null stored password simply fails the comparison and takes
                    // the error branch.
                    numLockPanelView.showSuccessStatus();
                    // The 250 ms delay, posted through a Handler on the current thread's looper,
                    // lets the success status show before the screen closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the two check types post an event. Any other type, such as the
                            // main app lock, still updates the lock state and finishes without
                            // posting.
                            if (setType == BusTypeEnum.CHECK_PWD_DEFAULT.getValue()) {
                                //通知密码验证成功
                                BusProvider.getBus().post(new BusEvent(BusTypeEnum.CHECK_PWD_SUCCESS.getValue()));
                            } else if (setType == BusTypeEnum.CHECK_PWD_SET.getValue()) {
                                BusProvider.getBus().post(new BusEvent(BusTypeEnum.CHECK_PWD_SET_SUCCESS.getValue()));
                            }
                            // Clearing the flag and stamping the time happen for every type, so a
                            // successful check resets the lock timer whoever launched it.
                            ObvelioSpManager.setNeedNextLock(context, false);
                            ObvelioSpManager.setLastLockTime(context, System.currentTimeMillis());
                            EmmNumlockCheckActivity.this.finish();
                        }
                    }, 250);

                } else {
                    // A wrong code leaves the screen open with an error tip. No attempts are
                    // counted, so the user can try again at once.
                    numlockTip.setText(R.string.lock_tip_password_error);
                    numLockPanelView.showErrorStatus();
                }

            }
        });
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    /**
     * Opens this screen with the type stored under SET_TYPE and a slide-in from the right.
     */
    public static void launch(Activity activity, int type) {
        Router.newIntent(activity)
                .to(EmmNumlockCheckActivity.class)
                .data(new Bundle())
                .putInt(SET_TYPE, type)
                .anim(R.anim.anim_right_in, R.anim.anim_left_out).launch();
    }

    public void clickEvent(View view) {
        view.getId();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the main app lock the screen is kept and the task is moved back, so the lock is
        // still in front when the app returns. Other types close through finishSelf, which posts a
        // failure event.
        if (item.getItemId() == android.R.id.home) {// 返回键
            if (setType == BusTypeEnum.CHECK_MAIN_APP_LOCK.getValue()) {
                moveTaskToBack(true);
            } else {
                finishSelf();
            }
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the home-button handling. Returning true consumes the back key, so the default
        // finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (setType == BusTypeEnum.CHECK_MAIN_APP_LOCK.getValue()) {
                //调用这个方法后activity回到后台
                moveTaskToBack(true);
            } else {
                finishSelf();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the failure event matching setType before finishing, so a caller waiting on the bus
     * for either check type learns the check ended without success. Other types post nothing.
     */
    private void finishSelf() {
        if (setType == BusTypeEnum.CHECK_PWD_DEFAULT.getValue()) {
            //通知密码验证失败
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.CHECK_PWD_FAIL.getValue()));
        } else if (setType == BusTypeEnum.CHECK_PWD_SET.getValue()) {
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.CHECK_PWD_SET_FAIL.getValue()));
        }

        this.finish();
    }

    private void showTipAnimation() {
        // The shake animation is created once and kept on the view, then restarted on each call.
        if (numlockTip.getAnimation() == null) {
            numlockTip.setAnimation(shakeAnimation(4));
        }
        numlockTip.startAnimation(numlockTip.getAnimation());
    }

    /**
     * Moves the view on x from 0 toward 10 px. CycleInterpolator maps time t to sin(2π·counts·t),
     * so the offset swings between −10 and +10 px. With counts 4 over 500 ms, each swing takes 125
     * ms.
     */
    private Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * These views are assigned by EmmNumlockCheckActivity_ViewBinding from the layout ids.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.numlockTip)
    TextView numlockTip;
    @BindView(R.id.numLockPanelView)
    NumLockPanelView numLockPanelView;

    @BindView(R.id.statusBarView)
    View statusBarView;

    /**
     * Launch type. It stays 0 until initData reads the intent extra.
     */
    int setType = 0;
}
