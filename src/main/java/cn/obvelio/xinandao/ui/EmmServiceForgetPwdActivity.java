/*
 * Runs a password reset screen: the user enters a phone number, requests a verification code, then
 * submits a new password together with that code. Button clicks arrive through clickEvent, pass a
 * one-second repeat guard, are checked field by field, and then go to the EmmNetPresent presenter.
 * The presenter answers through IEmmNetView callbacks such as getCodeSuccess and
 * resetPasswordSuccess. Those callbacks post delayed messages to uiHandler, which either focuses
 * the code field or returns the phone number to the caller and closes the screen. The keyboard
 * manager imm is set in initData and is needed by every validation step and keyboard call.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.OnMultiListenerAdapter;
import cn.obvelio.xinandao.enums.PhoneCodeEnum;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.utils.ConstUtil;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.utils.CountDownTimerUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.PhoneEditText;
import cn.obvelio.xinandao.widget.PowerfulEditText;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.router.Router;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * 找回密码
 */
public class EmmServiceForgetPwdActivity extends XActivity<EmmNetPresent> implements IEmmNetView {

    /**
     * Filled by the companion _ViewBinding class and set back to null by its unbind.
     */
    @BindView(R.id.toolbar)                          Toolbar                   toolbar;
    @BindView(R.id.appbar)                           AppBarLayout              appbar;
    @BindView(R.id.statusBarView)                    View                      statusBarView;
    @BindView(R.id.passwordEdt)                      PowerfulEditText          passwordEdt;
    @BindView(R.id.passwordConfirmEdt)               PowerfulEditText          passwordConfirmEdt;
    @BindView(R.id.hintPasswordImv)                  ImageView                 hintPasswordImv;
    @BindView(R.id.phoneNumberEdt)                   PhoneEditText             phoneNumberEdt;
    @BindView(R.id.phoneCodeEdt)                     PowerfulEditText          phoneCodeEdt;
    @BindView(R.id.sendCodeBt)                       Button                    sendCodeBt;
    @BindView(R.id.resetPasswordBtn)                 Button                    resetPasswordBtn;
    @BindView(R.id.backLoginTv)                      TextView                  backLoginTv;
    @BindView(R.id.refreshLayout)                    SmartRefreshLayout        refreshLayout;
    /**
     * Set once in initImm; every validation failure and hideInput call it, so it is null until
     * initData has run.
     */
    private InputMethodManager  imm;
    private AliLoadDialog aliLoadDialog;
    /**
     * True while both password fields show plain text; showPassword flips it on each call.
     */
    private boolean isShowPassword = false;
    /**
     * Time in milliseconds of the last click that isFastClick accepted; static, so the send-code
     * and reset buttons share it, as does every instance of this activity.
     */
    private static long lastClickTime;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_service_forget_pwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initImm must finish before any click handler runs, since validation and hideInput both
        // use imm.
        initToolbar();
        initUserData();
        initImm();
        initRefresh();
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }


    private void initImm() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initRefresh() {
        // Any drag of the pull header or footer hides the soft keyboard.
        refreshLayout.setOnMultiListener(new OnMultiListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                hideInput();
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                hideInput();
            }
        });
    }

    private void initToolbar() {
        appbar.setStateListAnimator(null);//去除Toolbar与body之间的阴影

        // statusBarView is used as the status bar placeholder; dark status and navigation icons
        // are requested, and keyboardEnable(false) turns off the library's keyboard layout
        // handling.
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .transparentNavigationBar()
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .init();
        // The three getSupportActionBar calls below rely on this toolbar having been installed as
        // the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_black_24dp);//返回箭头

    }

    private void initUserData() {
        // Prefills the phone field with the number saved by getCodeSuccess, but only when it is
        // exactly 11 characters; an empty value or any other length leaves the field blank.
        String userName = ObvelioSpManager.getUsername(context);
        if (!TextUtils.isEmpty(userName) && userName.length() == 11) {
            phoneNumberEdt.setText(userName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://返回键监听
                // Uses finishSelf rather than the default so the reverse slide animation plays.
                finishSelf();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键监听
                // The back key is consumed here so that closing also uses the reverse slide
                // transition; returning true stops the default handling.
                finishSelf();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    public static void launch(Activity activity) {
        // Starts this screen for a result with request code 1001 and an empty bundle; the caller
        // gets RESULT_OK with a phoneNumber extra when uiHandler handles a reset success.
        Router.newIntent(activity)
                .to(EmmServiceForgetPwdActivity.class)
                .data(new Bundle())
                .requestCode(1001)
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    /**
     * 判断手机号规则
     */
    public boolean isPhoneNumberValid(String phoneNumber) {
        // matches requires the whole string to fit: a '1', one character from the bracket class,
        // then exactly nine digits, so only 11-character strings can pass.
        return phoneNumber.matches("1[3|4|5|7|8|9][0-9]{9}");
    }

    /**
     * 密码规则 字母与数字组合
     */
    public boolean validatePassword(String password) {
        // Both patterns are matched against the whole string, so they pass if at least one ASCII
        // letter and, separately, at least one digit occur anywhere; for example abc123 passes,
        // and abcdef fails at the digit check. Length is checked by the caller.
        String letterPattern = ".*[a-zA-Z].*";
        if (!(password.matches(letterPattern))) return false;
        String digitPattern = ".*\\d.*";
        return password.matches(digitPattern);

    }

    /**
     * Checks the full reset form in a fixed order and stops at the first failure, so only one
     * message appears: phone empty, length not 11, pattern, password empty, shorter than 6,
     * missing letter or digit, confirmation empty, code empty, then mismatch. Each failure shows a
     * message bar, shakes the field, focuses it and asks for the keyboard. Example: a 10-digit
     * number fails at the length step before any password check.
     */
    private boolean checkDataAvailable() {
        if (TextUtils.isEmpty(phoneNumberEdt.getPhoneNumber())) {
            CookieBarUtil.show(context, R.string.login_user_phone_hint);
            phoneNumberEdt.startShakeAnimation();
            phoneNumberEdt.requestFocus();
            imm.showSoftInput(phoneNumberEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (phoneNumberEdt.getPhoneNumber().length() != 11) {
            CookieBarUtil.show(context, R.string.login_phone_number_hint2);
            phoneNumberEdt.startShakeAnimation();
            phoneNumberEdt.requestFocus();
            imm.showSoftInput(phoneNumberEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (!isPhoneNumberValid(phoneNumberEdt.getPhoneNumber())) {
            CookieBarUtil.show(context, R.string.login_phone_number_hint2);
            phoneNumberEdt.startShakeAnimation();
            phoneNumberEdt.requestFocus();
            imm.showSoftInput(phoneNumberEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (TextUtils.isEmpty(passwordEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_new_password_hint);
            passwordEdt.startShakeAnimation();
            passwordEdt.requestFocus();
            imm.showSoftInput(passwordEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (passwordEdt.getText().toString().length() < 6) {
            CookieBarUtil.show(context, R.string.login_new_password_length_hint);
            passwordEdt.startShakeAnimation();
            passwordEdt.requestFocus();
            imm.showSoftInput(passwordEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (!validatePassword(passwordEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_new_password_type_hint);
            passwordEdt.startShakeAnimation();
            passwordEdt.requestFocus();
            imm.showSoftInput(passwordEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (TextUtils.isEmpty(passwordConfirmEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_confirm_hint);
            passwordConfirmEdt.startShakeAnimation();
            passwordConfirmEdt.requestFocus();
            imm.showSoftInput(passwordConfirmEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (TextUtils.isEmpty(phoneCodeEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_phone_code_hint);
            phoneCodeEdt.startShakeAnimation();
            phoneCodeEdt.requestFocus();
            imm.showSoftInput(phoneCodeEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        // Mismatch is checked last; both password fields shake, but focus goes back to the first
        // one.
        if (!passwordEdt.getText().toString().equals(passwordConfirmEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_confirm_error_hint);
            passwordEdt.startShakeAnimation();
            passwordConfirmEdt.startShakeAnimation();
            passwordEdt.requestFocus();
            imm.showSoftInput(passwordEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        return true;
    }

    /**
     * Checks run before a code is requested: the same phone checks as checkDataAvailable, plus
     * non-empty new and confirmation passwords and a new password of at least 6 characters; it
     * skips the letter-and-digit rule, the code field and the match check.
     */
    private boolean checkPhoneAvailable() {
        if (TextUtils.isEmpty(phoneNumberEdt.getPhoneNumber())) {
            CookieBarUtil.show(context, R.string.login_user_phone_hint);
            phoneNumberEdt.startShakeAnimation();
            phoneNumberEdt.requestFocus();
            imm.showSoftInput(phoneNumberEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (phoneNumberEdt.getPhoneNumber().length() != 11) {
            CookieBarUtil.show(context, R.string.login_phone_number_hint2);
            phoneNumberEdt.startShakeAnimation();
            phoneNumberEdt.requestFocus();
            imm.showSoftInput(phoneNumberEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (!isPhoneNumberValid(phoneNumberEdt.getPhoneNumber())) {
            CookieBarUtil.show(context, R.string.login_phone_number_hint2);
            phoneNumberEdt.startShakeAnimation();
            phoneNumberEdt.requestFocus();
            imm.showSoftInput(phoneNumberEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (TextUtils.isEmpty(passwordEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_new_password_hint);
            passwordEdt.startShakeAnimation();
            passwordEdt.requestFocus();
            imm.showSoftInput(passwordEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (passwordEdt.getText().toString().length() < 6) {
            CookieBarUtil.show(context, R.string.login_new_password_length_hint);
            passwordEdt.startShakeAnimation();
            passwordEdt.requestFocus();
            imm.showSoftInput(passwordEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }

        if (TextUtils.isEmpty(passwordConfirmEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_confirm_hint);
            passwordConfirmEdt.startShakeAnimation();
            passwordConfirmEdt.requestFocus();
            imm.showSoftInput(passwordConfirmEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        return true;
    }


    /**
     * Toggles both password fields together between visible and masked text and swaps the eye
     * icon.
     */
    public void showPassword() {
        if (!isShowPassword) {//密码为隐藏状态
            hintPasswordImv.setImageResource(R.mipmap.note_display);
            passwordEdt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
            // Puts the cursor back at the end of the text after the input type change.
            passwordEdt.setSelection(passwordEdt.getText().length());


            passwordConfirmEdt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
            passwordConfirmEdt.setSelection(passwordConfirmEdt.getText().length());

            isShowPassword = true;
        } else {//密码为显示状态
            hintPasswordImv.setImageResource(R.mipmap.note_hide);
            passwordEdt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdt.setSelection(passwordEdt.getText().length());


            passwordConfirmEdt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            passwordConfirmEdt.setSelection(passwordConfirmEdt.getText().length());
            isShowPassword = false;
        }
        // If the input method is not active, the keyboard is forced open before focus moves to the
        // first password field.
        if (!imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);//强制显示键盘
        }
        passwordEdt.requestFocus();//请求焦点
    }

    @OnClick({
            android.R.id.content,
            R.id.hintPasswordImv, R.id.backLoginTv,
            R.id.sendCodeBt,
            R.id.resetPasswordBtn ,
            R.id.UserAgreementTv,
            R.id.PrivacyPolicyTv,
    })
    public void clickEvent(final View view) {
        // Only sendCodeBt and resetPasswordBtn go through isFastClick, so the other targets
        // respond to every click; a click on the content root only hides the keyboard.
        switch (view.getId()) {
            case R.id.hintPasswordImv:
                showPassword();
                break;
            case R.id.backLoginTv:
                finishSelf();
                break;
            case R.id.sendCodeBt:
                if (isFastClick()) return;
                sendPhoneCode();
                break;
            case R.id.resetPasswordBtn:
                if (isFastClick()) return;
                resetPassword();
                break;
            case R.id.UserAgreementTv:
                EmmWebActivity.launch(context, ConstUtil.USER_AGREEMENT_URL, getResources().getString(R.string.user_agreement), 0, 0, 0);
                break;
            case R.id.PrivacyPolicyTv:
                EmmWebActivity.launch(context, ConstUtil.PRIVACY_POLICY_URL, getResources().getString(R.string.privacy_policy), 0, 0, 0);
                break;
            case android.R.id.content:
                hideInput();
                break;
            default:
                break;
        }
    }

    /**
     * Rejects a click that comes less than 1000 ms after the last accepted one, and only accepted
     * clicks reset the clock. Example: a click accepted at 5000 makes a click at 5600 give 600,
     * which is rejected, while a click at 6100 gives 1100 from 5000 and is accepted. A difference
     * of 0 or below counts as not fast.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void sendPhoneCode() {
        // The phone and both password fields must pass before a code is requested.
        if (!checkPhoneAvailable()) {
            return;
        }
        hideInput();
        String phoneNumber = phoneNumberEdt.getPhoneNumber();
        // The phone number is passed as both the first and second argument, together with the
        // reset-password code type; the presenter answers with getCodeSuccess or getCodeFailed.
        getP().getCode(phoneNumber, phoneNumber, PhoneCodeEnum.TYPE_RESETPASSWORD.getValue());
    }

    private void resetPassword() {
        // Stops at the first invalid field; otherwise the keyboard is hidden and the presenter
        // answers with resetPasswordSuccess or resetPasswordFailed.
        if (!checkDataAvailable()) {
            return;
        }
        hideInput();
        String phoneNumber = phoneNumberEdt.getPhoneNumber();
        // Only the new password is sent; the confirmation field is used just for the match check.
        String newPassword = passwordEdt.getText().toString();
        String code = phoneCodeEdt.getText().toString();
        getP().resetPassword(phoneNumber, newPassword, code);
    }

    /**
     * 隐藏输入法
     */
    private void hideInput() {
        // Nothing is hidden when no view has focus; the check also keeps getWindowToken from being
        // called on null.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void finishSelf() {
        finish();
        // The left-in and right-out animations mirror the right-in, left-out pair used by launch.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    @Override
    public void showLoading() {
        // One dialog is created on first use and reused for every later load.
        if (aliLoadDialog == null) aliLoadDialog = new AliLoadDialog(this, null);
        aliLoadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) aliLoadDialog.dismiss();
    }

    @Override
    public void showError(NetError error) {

    }

    /**
     * Handles the delayed messages posted by the presenter callbacks. A what of 1001, sent 1500 ms
     * after a reset success, returns the phone number to the caller and closes the screen. A what
     * of 1003, sent 500 ms after a code is sent, focuses the code field and asks for the keyboard.
     * Any other value is ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                Intent intent = new Intent();
                //把返回数据存入Intent
                intent.putExtra("phoneNumber", phoneNumberEdt.getPhoneNumber());
                //设置返回数据
                setResult(Activity.RESULT_OK, intent);
                finishSelf();
            }else if (msg.what == 1003) {
                phoneCodeEdt.requestFocus();
                imm.showSoftInput(phoneCodeEdt, InputMethodManager.SHOW_IMPLICIT);//将手机验证编辑框焦点打开，并弹出键盘
            }
        }
    };

    @Override
    public void getCodeSuccess() {
        CookieBarUtil.showSuccess(context, "发送验证码成功");
        // Runs a countdown on the send button lasting 60000 ms in 1000 ms steps, which makes 60
        // one-second ticks.
        new CountDownTimerUtil(sendCodeBt, 60000, 1000).start();
        uiHandler.sendEmptyMessageDelayed(1003,500);
        ObvelioSpManager.setUsername(context, phoneNumberEdt.getPhoneNumber());//将手机号保存
    }

    @Override
    public void getCodeFailed(String msg) {
        // msg comes from the presenter and is shown as it is.
        CookieBarUtil.show(context, msg);
    }


    @Override
    public void resetPasswordSuccess() {
        CookieBarUtil.showSuccess(context, "修改密码成功");
        // The 1500 ms delay keeps the success bar on screen before the handler closes the
        // activity.
        uiHandler.sendEmptyMessageDelayed(1001, 1500);
    }

    @Override
    public void resetPasswordFailed(String msg) {
        CookieBarUtil.show(context, msg);
    }

}
