/*
 * Sets a new numeric lock password by asking for it twice on a keypad panel. The first entry is
 * held in memory and isFirstInput flips to false; the second entry is compared with it. On a match
 * the password type and the password are saved. After 350 ms the launch type decides whether a
 * reset event is posted or the security center opens, then the lock flag is cleared, the time
 * stored and the screen finished. A mismatch returns to the first step after 500 ms. Back and home
 * always go through finishSelf, which posts the failure event for the launch type.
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
import cn.obvelio.xinandao.widget.NumLockPanelView;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

public class EmmNumlockSettingActivity extends XActivity {
    /**
     * Intent extra key written by the launch methods and read in initData.
     */
    private static String SET_TYPE = "SET_TYPE";//根据不同的类型调用Event
    private static int SET_TYPE_RESET = 1071;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_numlock_setting;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initNumlock();

        // Falls back to 0 when the extra is absent. The listener reads setType only when an entry
        // completes, so reading it after registration still works.
        setType = getIntent().getIntExtra(SET_TYPE, 0);
    }

    private void initToolbar() {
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
        getSupportActionBar().setTitle(" ");//动态设置标题
    }


    private void initNumlock() {
        numLockPanelView.setInputListener(new NumLockPanelView.InputListener() {
            @Override
            public void inputFinish(final String password) {
                // An empty entry is ignored and counts as neither step.
                if (TextUtils.isEmpty(password)) {
                    return;
                }
                Log.e("FM9333", "数字密码测试");
                //第一次输入先记下，第二次输入一致时保存
                if (isFirstInput) {
                    // The first entry is kept only in memory; nothing is saved until the second
                    // entry matches.
                    firstPassword = password;
                    isFirstInput = false;
                    numLockPanelView.showSuccessStatus();
                    // After 500 ms the tip image switches to the second-step hint and a toast asks
                    // for the code again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            numSetTip.setImageResource(R.mipmap.number_node_tips02);
                            ToastUtil.showNormalToast("请再次输入");
                        }
                    }, 500);

                } else {

                    // firstPassword is non-null here, because isFirstInput turns false only after
                    // it is set, and the mismatch reset clears both together.
                    if (firstPassword.equals(password)) {
                        //保存密码
                        ObvelioSpManager.setLockPasswordType(context, AppLockEnum.NUMBER.getValue());
                        ObvelioSpManager.setLockNumPassword(context, password);

                        numLockPanelView.showSuccessStatus();
                        // The 350 ms delay lets the success status show before navigating or
                        // posting.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A reset posts RE_SET_PWD itself as the event. A first setup
                                // opens the security center, which is started before this screen
                                // finishes.
                                if (setType == BusTypeEnum.RE_SET_PWD.getValue()) {
                                    BusProvider.getBus().post(new BusEvent(BusTypeEnum.RE_SET_PWD.getValue()));
                                } else if (setType == BusTypeEnum.FIRST_SET_PWD.getValue()) {
                                    //跳转安全中心
                                    EmmSettingActivity.launchSafe(context);
                                }
                                // As on the check screen, a completed setup also counts as an
                                // unlock: the next-lock flag is cleared and the time is stored.
                                ObvelioSpManager.setNeedNextLock(context, false);
                                ObvelioSpManager.setLastLockTime(context, System.currentTimeMillis());
                                EmmNumlockSettingActivity.this.finish();
                            }
                        }, 350);


                    } else {

                        // Example: entering 1234 and then 1243 shows the error after 500 ms and
                        // resets both fields and the tip image, so the next entry is treated as a
                        // new first entry. Until that reset runs, the state still holds the first
                        // entry.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                numLockPanelView.showErrorStatus();
                                CookieBarUtil.show(context,"两次输入密码不一致，请重试");
                                isFirstInput = true;
                                firstPassword = null;
                                numSetTip.setImageResource(R.mipmap.number_node_tips01);
                            }
                        }, 500);

                    }
                }
            }
        });
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    /**
     * Opens setup in reset mode. A finished setup posts RE_SET_PWD, and backing out posts
     * RE_SET_PWD_FAIL.
     */
    public static void launchByReset(Activity activity) {

        Router.newIntent(activity)
                .to(EmmNumlockSettingActivity.class)
                .data(new Bundle())
                .putInt(SET_TYPE, BusTypeEnum.RE_SET_PWD.getValue())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out).launch();
    }

    /**
     * Opens setup for a first password. A finished setup opens the security center, and backing
     * out posts FIRST_SET_PWD_FAIL.
     */
    public static void launchBySet(Activity activity) {

        Router.newIntent(activity)
                .to(EmmNumlockSettingActivity.class)
                .data(new Bundle())
                .putInt(SET_TYPE, BusTypeEnum.FIRST_SET_PWD.getValue())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out).launch();
    }
    /**
     * Puts the same type as launchByReset, so it behaves identically.
     */
    public static void launchBySet2(Activity activity) {

        Router.newIntent(activity)
                .to(EmmNumlockSettingActivity.class)
                .data(new Bundle())
                .putInt(SET_TYPE, BusTypeEnum.RE_SET_PWD.getValue())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out).launch();
    }

    public void clickEvent(View view) {
        view.getId();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the check screen, home and back always close this screen; there is no move to the
        // background.
        if (item.getItemId() == android.R.id.home) {// 返回键
            finishSelf();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the failure event for the two known types, and nothing for others, then finishes.
     */
    private void finishSelf() {

        if (setType == BusTypeEnum.RE_SET_PWD.getValue()) {
            //通知设置未完成
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.RE_SET_PWD_FAIL.getValue()));
        } else if (setType == BusTypeEnum.FIRST_SET_PWD.getValue()) {
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.FIRST_SET_PWD_FAIL.getValue()));
        }

        this.finish();
        // Called after finish to play the reverse slide, left in and right out, which mirrors the
        // launch animation.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    /**
     * Same shake as on the check screen: the offset swings between −10 and +10 px, completing
     * counts full cycles in 500 ms.
     */
    private Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    private void showTipAnimation() {

    }


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.numSetTip)
    ImageView numSetTip;
    @BindView(R.id.numLockPanelView)
    NumLockPanelView numLockPanelView;

    @BindView(R.id.statusBarView)
    View statusBarView;

    /**
     * True while waiting for the first entry. False from a first entry until the second entry is
     * handled or a mismatch resets it.
     */
    boolean isFirstInput = true;
    int setType = 0;
    /**
     * Holds the first entry between the two steps. It is null before that and after a mismatch
     * reset.
     */
    String firstPassword;
}
