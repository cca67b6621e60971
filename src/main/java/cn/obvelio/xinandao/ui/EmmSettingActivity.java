/*
 * Drives one settings screen that serves five entry points. A static launcher stores a type code
 * in the intent; initData sets up the toolbar, reads the code, hides three of the four sections
 * and, for the privacy types, loads the auto-lock delay and the lock switches. Taps open other
 * screens or confirm dialogs, switch toggles clear the stored lock type or open lock setup, and
 * account actions go through the EmmNetPresent presenter, whose callbacks land back here.
 * Lock-screen results arrive as bus events that re-sync the switches or close the page. After a
 * lock reset or a switch-off, the lock state is serialized, stored through ConfigSQLHelper and
 * broadcast.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obvelio.xinandao.BroadCastUtil;
import cn.obvelio.xinandao.ConfigSQLHelper;
import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.AppLockEnum;
import cn.obvelio.xinandao.enums.AppStatusEnum;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.model.AccountInfoModel;
import cn.obvelio.xinandao.model.MainConfigModel;
import cn.obvelio.xinandao.model.UserInfoModel;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.utils.ToastUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.EmmTipDialog;

import com.blankj.rxbus.RxBus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.router.Router;

/**
 * 设置页：根据不同类型显示账号管理、隐私安全、设置密码或通用设置
 */
public class EmmSettingActivity extends XActivity<EmmNetPresent> implements IEmmNetView {

    /**
     * Intent extra key under which launch stores the screen type; initUserData reads it back with
     * a default of 0.
     */
    private static String SET_TYPE = "SET_TYPE";
    /**
     * The type codes are distinct and only compared with == in initUserData; any other value,
     * including the default 0, matches no branch.
     */
    private static int SET_TYPE_ACCOUNT = 1072;
    private static int SET_TYPE_LOCK = 1073;

    private static int SET_TYPE_OTHER = 1074;
    private static int SET_TYPE_SAFE_CHECK = 1075;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;

    @BindView(R.id.otherLl)
    LinearLayout otherLl;
    @BindView(R.id.safeLl)
    LinearLayout safeLl;
    @BindView(R.id.accountLl)
    LinearLayout accountLl;
    @BindView(R.id.lockSetLl)
    LinearLayout lockSetLl;
    /**
     * Privacy type without the unlock check; SET_TYPE_SAFE_CHECK is the variant that also opens
     * the lock verification screen.
     */
    private static int SET_TYPE_SAFE = 1071;
    @BindView(R.id.lockOtherAppTextViewTime)
    TextView lockOtherAppTextViewTime;
    @BindView(R.id.lockGestureSwitch)
    Switch lockGestureSwitch;
    @BindView(R.id.lockPasswordSwitch)
    Switch lockPasswordSwitch;

    /**
     * Null until the first showLoading call creates it; reused afterwards.
     */
    private AliLoadDialog aliLoadDialog;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_setting;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        initBus();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initToolbar must run first: it installs the toolbar as the support action bar, and
        // initUserData calls getSupportActionBar().setTitle, which needs it in place.
        initToolbar();
        initUserData();
        // Empty body; the switch state is actually set inside initUserData and by the bus
        // handlers.
        initSwitchStatus();
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }
    @Override
    public boolean useEventBus() {
        return true;
    }
    private void initUserData() {

        // A launch with no extra or an unknown code yields 0, which matches no branch, so all four
        // sections stay visible under the generic title set by initToolbar.
        int type = getIntent().getIntExtra(SET_TYPE, 0);
        if (type == SET_TYPE_ACCOUNT) {
            getSupportActionBar().setTitle("账号管理");
            safeLl.setVisibility(View.GONE);
            lockSetLl.setVisibility(View.GONE);
            otherLl.setVisibility(View.GONE);
        } else if (type == SET_TYPE_SAFE) {
            getSupportActionBar().setTitle("隐私安全");
            accountLl.setVisibility(View.GONE);
            lockSetLl.setVisibility(View.GONE);
            otherLl.setVisibility(View.GONE);
            //初始化
            int nextLockTime = ObvelioSpManager.getNextLockTime(context);
            // Repairs a missing or invalid delay: a stored value of 0 or less is overwritten with
            // 1, so the label reads "1分钟" and later reads return 1.
            if (nextLockTime <= 0) {
                ObvelioSpManager.setNextLockTime(context, 1);
                nextLockTime = 1;
            }
            lockOtherAppTextViewTime.setText(nextLockTime + "分钟");
            //初始化switch状态
            if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.DEFAULT.getValue()) {

                //提示进入密码设置
                showPasswordSetDialog();

            } else if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.NUMBER.getValue()) {
                // Number lock is active and both switches stay enabled so the user can move to
                // gesture; these programmatic setChecked calls are ignored by onSwitchChecked
                // because the switch is not pressed.
                lockPasswordSwitch.setChecked(true);
                lockPasswordSwitch.setEnabled(true);
                lockGestureSwitch.setChecked(false);
                lockGestureSwitch.setEnabled(true);
            } else if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.GESTURE.getValue()) {
                lockPasswordSwitch.setChecked(false);
                lockPasswordSwitch.setEnabled(true);
                lockGestureSwitch.setChecked(true);
                // The gesture switch is disabled here while checked; the FIRST_SET_PWD and
                // RE_SET_PWD handlers in initBus enable it again.
                lockGestureSwitch.setEnabled(false);
            } else {
                // A stored type matching none of the three lock values leaves both switches at
                // their layout defaults and only logs.
                XLog.e("未知锁类型，异常");
            }
        }else if (type == SET_TYPE_SAFE_CHECK) {
            // Same setup as the privacy type, but a configured lock also opens its verification
            // screen; initBus closes the page on CHECK_PWD_SET_FAIL and only logs on
            // CHECK_PWD_SET_SUCCESS.
            getSupportActionBar().setTitle("隐私安全");
            accountLl.setVisibility(View.GONE);
            lockSetLl.setVisibility(View.GONE);
            otherLl.setVisibility(View.GONE);
            //初始化
            int nextLockTime = ObvelioSpManager.getNextLockTime(context);
            if (nextLockTime <= 0) {
                ObvelioSpManager.setNextLockTime(context, 1);
                nextLockTime = 1;
            }
            lockOtherAppTextViewTime.setText(nextLockTime + "分钟");
            //初始化switch状态
            if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.DEFAULT.getValue()) {

                //显示没有设置启用密码对话框
                showPasswordSetDialog();

            } else if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.NUMBER.getValue()) {
                lockPasswordSwitch.setChecked(true);
                lockPasswordSwitch.setEnabled(true);
                lockGestureSwitch.setChecked(false);
                lockGestureSwitch.setEnabled(true);

                //开启数字密码验证
                EmmNumlockCheckActivity.launch(context,BusTypeEnum.CHECK_PWD_SET.getValue());
            } else if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.GESTURE.getValue()) {
                lockPasswordSwitch.setChecked(false);
                lockPasswordSwitch.setEnabled(true);
                lockGestureSwitch.setChecked(true);
                lockGestureSwitch.setEnabled(false);

                //开启图案密码验证
                EmmGstlockCheckActivity.launch(context,BusTypeEnum.CHECK_PWD_SET.getValue());
            } else {
                XLog.e("未知锁类型，异常");
            }
        }  else if (type == SET_TYPE_LOCK) {
            getSupportActionBar().setTitle("设置密码");
            safeLl.setVisibility(View.GONE);
            accountLl.setVisibility(View.GONE);
            otherLl.setVisibility(View.GONE);
        } else if (type == SET_TYPE_OTHER) {
            getSupportActionBar().setTitle("通用设置");
            safeLl.setVisibility(View.GONE);
            accountLl.setVisibility(View.GONE);
            lockSetLl.setVisibility(View.GONE);
        }
    }
    //显示没有设置启用密码对话框
    public void showPasswordSetDialog() {
    // 提示进入密码设置
        EmmTipDialog dialog = new EmmTipDialog(context, "未设置应用锁，是否前往设置？", "设置密码", "取消", new EmmTipDialog.EmmTipListener() {
            @Override
            public void onConfirm() {
                // Opens lock setup on top of this page; initBus refreshes the switches on
                // FIRST_SET_PWD and closes this page on FIRST_SET_PWD_FAIL.
                EmmSettingLockActivity.launch(context);
            }

            @Override
            public void onCancel() {

                // Declining closes the page with the reverse animation, so refusing lock setup
                // also leaves the privacy section.
                finishSelf();
            }
        });
        dialog.show();

    }



    private void initToolbar() {
        //去掉AppBar的阴影动画
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.emm_bg_color_01)
                .keyboardEnable(false)
                .init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow shown here is handled in onOptionsItemSelected through android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        // Default title; initUserData overwrites it for each recognized type.
        getSupportActionBar().setTitle("设置");

    }

    private void initBus() {
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent event) {

                //初次设置密码成功
                if (event.getType() == BusTypeEnum.FIRST_SET_PWD.getValue()) {
                    // Shows whichever lock is now stored; both switches end enabled in either
                    // case, and any other stored type leaves them untouched.
                    if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.NUMBER.getValue()) {
                        lockPasswordSwitch.setChecked(true);
                        lockPasswordSwitch.setEnabled(true);
                        lockGestureSwitch.setChecked(false);
                        lockGestureSwitch.setEnabled(true);
                    } else if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.GESTURE.getValue()) {
                        lockPasswordSwitch.setChecked(false);
                        lockPasswordSwitch.setEnabled(true);
                        lockGestureSwitch.setChecked(true);
                        lockGestureSwitch.setEnabled(true);
                    }
                } else if (event.getType() == BusTypeEnum.RE_SET_PWD.getValue()) {
                    // Same re-sync as FIRST_SET_PWD, plus a confirmation message per lock type and
                    // a config push so other apps see the new lock type and password.
                    if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.NUMBER.getValue()) {
                        lockPasswordSwitch.setChecked(true);
                        lockPasswordSwitch.setEnabled(true);
                        lockGestureSwitch.setChecked(false);
                        lockGestureSwitch.setEnabled(true);

                        ToastUtil.showNormalToast("已启用安全锁");
                    } else if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.GESTURE.getValue()) {
                        lockPasswordSwitch.setChecked(false);
                        lockPasswordSwitch.setEnabled(true);
                        lockGestureSwitch.setChecked(true);
                        lockGestureSwitch.setEnabled(true);

                        CookieBarUtil.showSuccess(context, "已启用图案锁");
                    }

                    // Runs even when the stored type is neither number nor gesture, in which case
                    // an empty password is pushed.
                    saveMainAppInfoSql(context, AppStatusEnum.LOGIN_SUCCESS.getValue());
                } else if (event.getType() == BusTypeEnum.FIRST_SET_PWD_FAIL.getValue()) {

                    XLog.e("首次密码设置失败，禁止打开安全设置");

                    // Without a first lock the page closes at once, through plain finish rather
                    // than finishSelf, so without the exit animation.
                    finish();

                } else if (event.getType() == BusTypeEnum.RE_SET_PWD_FAIL.getValue()) {
                    //重新设置失败时开关回到已保存的锁类型
                    lockPasswordSwitch.setChecked(ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.NUMBER.getValue());
                    // If the stored type is neither value, both switches end unchecked. Example:
                    // the user turns on gesture while number lock is stored and setup fails, so
                    // the password switch stays checked and the gesture switch reverts to
                    // unchecked.
                    lockGestureSwitch.setChecked(ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.GESTURE.getValue());
                } else if (event.getType() == BusTypeEnum.CHECK_PWD_SET_FAIL.getValue()) {

                    XLog.e("验证失败，禁止打开安全设置");

                    // A failed verification on the SAFE_CHECK entry closes the page, so its
                    // settings are not reachable.
                    finish();

                } else if (event.getType() == BusTypeEnum.CHECK_PWD_SET_SUCCESS.getValue()) {

                    // Success only logs; the switches were already set by initUserData.
                    XLog.e("验证成功，允许打开安全设置");

                }
            }
        });
    }

    @OnClick({R.id.resetPwdOption, R.id.userLoginOutOption, R.id.optionDeleteUser, R.id.unbindDeviceOption, R.id.lockOtherAppTextViewTime, R.id.changeGestureOption, R.id.changePasswordOption})
    public void clickEvent(View v) {

        // Each tapped row maps to its own action; the two change options only open when their lock
        // type is the stored one, otherwise a notice is shown.
        switch (v.getId()) {

            case R.id.resetPwdOption:
                EmmResetPwdActivity.launch(context);
                break;
            case R.id.userLoginOutOption:
                showLoginOutDialog();
                break;
            case R.id.optionDeleteUser:
                showDeleteUserDialog();
                break;
            //解绑设备，同时退出
            case R.id.unbindDeviceOption:
                showUnbindDeviceDialog();
                break;
            case R.id.lockOtherAppTextViewTime:
                showTimePickerDialog();
                break;
            case R.id.changeGestureOption:
                //是否启用图案锁、密码锁
                if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.GESTURE.getValue()) {
                    EmmGstlockSettingActivity.launchByReset(context);
                } else {
                    CookieBarUtil.show(context, "未启用图案锁");
                }
                break;
            case R.id.changePasswordOption:
                //是否启用图案锁、密码锁
                if (ObvelioSpManager.getLockPasswordType(context) == AppLockEnum.NUMBER.getValue()) {
                    EmmNumlockSettingActivity.launchByReset(context);
                } else {
                    CookieBarUtil.show(context, "未启用安全锁");
                }
                break;
            default:
                break;
        }
    }

    private void showTimePickerDialog() {
        // Labels map by index to minutes in onClick below, so reordering this array means changing
        // that switch too; for example, tapping the third item (index 2) stores 10.
        final String[] items = {"1 分钟", "5 分钟", "10 分钟", "30 分钟", "60 分钟"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("下次解锁时间");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        handleTimeSelected(1);
                        break;
                    case 1:
                        handleTimeSelected(5);
                        break;
                    case 2:
                        handleTimeSelected(10);
                        break;
                    case 3:
                        handleTimeSelected(30);
                        break;
                    case 4:
                        handleTimeSelected(60);
                        break;
                }
                // An index outside 0 to 4 stores nothing but still dismisses the dialog.
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void handleTimeSelected(int minutes) {
        // 处理选中后的逻辑
        XLog.d("Selected time: %d seconds", minutes);
        // Persists the delay before updating the label, so initUserData shows the same value the
        // next time the screen opens.
        ObvelioSpManager.setNextLockTime(context, minutes);
        lockOtherAppTextViewTime.setText(minutes + "分钟");
    }

    //解绑设备，同时退出登录
    public void showUnbindDeviceDialog() {

        EmmTipDialog dialog = new EmmTipDialog(context, "是否解除账号与当前设备绑定？", "解除绑定", "取消", new EmmTipDialog.EmmTipListener() {
            @Override
            public void onConfirm() {

                // Starts device unbinding; on success deleteDeviceSuccess goes on to logout, so an
                // unbind also signs the user out.
                getP().deleteDevice(context);

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();

    }

    //显示注销账户的弹框

    public void showDeleteUserDialog() {

        EmmTipDialog dialog = new EmmTipDialog(context, "是否永久注销当前登录账户？" + " \n" + "[注销将删除账户]", "确认注销", "取消", new EmmTipDialog.EmmTipListener() {
            @Override
            public void onConfirm() {

                // The presenter deletes the account and reports back through deleteUserSuccess or
                // deleteUserFailed.
                getP().deleteUser();
            }

            @Override
            public void onCancel() {

            }
        });
        // Tapping outside does not dismiss it, but the back key still does, so only a button or
        // back closes the choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();

    }

    @Override
    public void deleteUserSuccess() {

        // Clears local account and user records and the stored login, then posts LOGIN_OUT so
        // other bus subscribers can react; the same cleanup as logoutSuccess.
        ObvelioDbManager.getInstance().deleteAll(AccountInfoModel.class);
        ObvelioDbManager.getInstance().deleteAll(UserInfoModel.class);
        ObvelioSpManager.removeLogin(context);
        BusProvider.getBus().post(new BusEvent(BusTypeEnum.LOGIN_OUT.getValue()));
        finish();

    }

    @Override
    public void deleteUserFailed() {
        CookieBarUtil.show(context, "注销账户失败");
    }


    public void showLoginOutDialog() {
        EmmTipDialog dialog = new EmmTipDialog(context, "是否退出当前登录账户？", "退出登录", "取消", new EmmTipDialog.EmmTipListener() {
            @Override
            public void onConfirm() {

                // The presenter reports the outcome through logoutSuccess or logoutFailed.
                getP().logout(context);

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Each launcher below passes one type code to launch; launchSafeCheck differs from launchSafe
     * only in that initUserData also opens the lock verification screen.
     */
    public static void launchLock(Activity activity) {
        launch(activity, SET_TYPE_LOCK);
    }


    public static void launchSafe(Activity activity) {
        launch(activity, SET_TYPE_SAFE);
    }


    public static void launchSafeCheck(Activity activity) {
        launch(activity, SET_TYPE_SAFE_CHECK);
    }



    public static void launchAccount(Activity activity) {
        launch(activity, SET_TYPE_ACCOUNT);
    }


    public static void launchOther(Activity activity) {
        launch(activity, SET_TYPE_OTHER);
    }

    /**
     * A fresh Bundle is used each time, so the only extra is SET_TYPE; finishSelf plays the mirror
     * of these enter animations on exit.
     */
    public static void launch(Activity activity, int type) {
        Router
                .newIntent(activity)
                .to(EmmSettingActivity.class)
                .data(new Bundle())
                .putInt(SET_TYPE, type)
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow enabled in initToolbar closes the page the same way the back key
        // does.
        if (item.getItemId() == android.R.id.home) {
            finishSelf();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    private void finishSelf() {
        // overridePendingTransition is called right after finish so the reverse slide applies to
        // this exit.
        finish();
        //关闭窗体动画显示
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through finishSelf so it gets the reverse slide instead of
        // the default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showError(NetError error) {

    }


    @Override
    public void deleteDeviceSuccess() {

        // Second step of unbinding: after the device is removed, the presenter logs the user out,
        // which ends in logoutSuccess.
        getP().logout(context);

    }

    @Override
    public void deleteDeviceFailed() {
        CookieBarUtil.show(context, "解除设备绑定失败");
    }

    @Override
    public void logoutSuccess() {

        // Shared end point of plain logout and device unbinding; mirrors deleteUserSuccess.
        ObvelioDbManager.getInstance().deleteAll(AccountInfoModel.class);
        ObvelioDbManager.getInstance().deleteAll(UserInfoModel.class);
        ObvelioSpManager.removeLogin(context);
        BusProvider.getBus().post(new BusEvent(BusTypeEnum.LOGIN_OUT.getValue()));
        finish();


    }



    @Override
    public void logoutFailed(String response) {

    }

    @OnCheckedChanged({R.id.lockGestureSwitch, R.id.lockPasswordSwitch})
    void onSwitchChecked(CompoundButton button, boolean isChecked) {
        XLog.e("Switch状态改变监控：" + isChecked);

        // Only user touches pass this check. The setChecked calls in initUserData, the bus
        // handlers and the branches below also fire this listener but are ignored, which keeps
        // them from reopening lock setup or clearing the stored type.
        if (!button.isPressed()) return;

        switch (button.getId()) {
            case R.id.lockPasswordSwitch:

                // Turning on opens number-lock setup and leaves the gesture switch as is; initBus
                // settles both switches on RE_SET_PWD or RE_SET_PWD_FAIL.
                if (isChecked) {
                    //启动解锁密码的设置界面
                    lockPasswordSwitch.setChecked(true);
                    EmmNumlockSettingActivity.launchByReset(context);

                } else {
                    lockPasswordSwitch.setChecked(false);

                    // Turning either switch off removes the stored lock type and pushes the config
                    // right after, so the pushed type and password are read after the deletion.
                    ObvelioSpManager.deleteLockPasswordType(context);
                    saveMainAppInfoSql(context, AppStatusEnum.LOGIN_SUCCESS.getValue());

                }

                break;
            case R.id.lockGestureSwitch:

                // Mirror of the number case for the gesture lock.
                if (isChecked) {
                    //启动解锁图案的设置界面
                    lockGestureSwitch.setChecked(true);
                    EmmGstlockSettingActivity.launchByReset(context);

                } else {
                    lockGestureSwitch.setChecked(false);

                    ObvelioSpManager.deleteLockPasswordType(context);
                    saveMainAppInfoSql(context, AppStatusEnum.LOGIN_SUCCESS.getValue());

                }

                break;


            default:
                break;
        }

    }

    @Override
    public void showLoading() {
        // Built on first use and reused, so repeated calls show the same dialog instance.
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(this, null);
        }
        aliLoadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
            aliLoadDialog.dismiss();
        }
    }

    private void initSwitchStatus() {
    }

    /**
     * Pushes a snapshot of the app status, lock type and password, plus user name and phone when
     * present, to the shared config store, then broadcasts the change.
     */
    private void saveMainAppInfoSql(Context context, int status) {
        MainConfigModel mainConfigModel = new MainConfigModel();
        mainConfigModel.setEmmAppStatus(status);
        int passwordType = ObvelioSpManager.getLockPasswordType(getApplicationContext());
        //类型1取图案密码，类型2取数字密码，其他为空
        String gstPassword = passwordType == AppLockEnum.GESTURE.getValue() ? ObvelioSpManager.getLockGstPassword(getApplicationContext()) : "";
        // Example trace: with gesture stored, gstPassword holds the gesture password and, since
        // the type is not number, lockPassword takes it; with number stored, gstPassword is "" and
        // the number password is used.
        String lockPassword = passwordType == AppLockEnum.NUMBER.getValue() ? ObvelioSpManager.getLockNumPassword(getApplicationContext()) : gstPassword;
        mainConfigModel.setEmmAppLockType(passwordType);
        mainConfigModel.setEmmAppLockPassword(lockPassword);

        // Without a user record, or with a record lacking data, the name and phone are left unset
        // in the model.
        UserInfoModel userInfoModel = ObvelioDbManager.getInstance().getUserInfoModel();
        if (userInfoModel != null && userInfoModel.getData() != null) {//仅在有用户信息情况下才保存数据
            mainConfigModel.setEmmUserName(userInfoModel.getData().getUsername());
            mainConfigModel.setEmmUserPhone(userInfoModel.getData().getPhone());
        }


        String mainConfigJson = new Gson().toJson(mainConfigModel);

        XLog.e("主APP信息配置:" + "status=" + status + ", lockType=" + passwordType);

        // Stored with the current time as its timestamp before the broadcast tells other apps the
        // config changed.
        ConfigSQLHelper.getHelper(context).updateMainConfig(mainConfigJson, System.currentTimeMillis());

        //发送广播给其他应用
        BroadCastUtil.sendUpdateMainConfig(context);
    }
}
