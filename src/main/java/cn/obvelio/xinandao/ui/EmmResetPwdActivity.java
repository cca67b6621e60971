/*
 * Runs the change-password screen for a signed-in user. On creation it styles the toolbar and
 * status bar, fills the phone field with the cached phone number, and hides the keyboard whenever
 * the refresh layout is dragged. The send-code button asks the presenter for a reset code tied to
 * the cached user. The reset button validates the three password fields, then passes the original
 * and new passwords to the presenter. The presenter answers through the IEmmNetView callbacks,
 * which show the loading dialog, messages, a send-button countdown, and a delayed close after a
 * successful change.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.OnMultiListenerAdapter;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.PhoneCodeEnum;
import cn.obvelio.xinandao.model.UserInfoModel;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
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

public class EmmResetPwdActivity extends XActivity<EmmNetPresent> implements IEmmNetView {

    /**
     * View fields are filled by EmmResetPwdActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.passwordOrgEdt)
    PowerfulEditText passwordOrgEdt;

    @BindView(R.id.passwordEdt)
    PowerfulEditText passwordEdt;
    @BindView(R.id.passwordConfirmEdt)
    PowerfulEditText passwordConfirmEdt;
    @BindView(R.id.hintPasswordImv)
    ImageView hintPasswordImv;
    @BindView(R.id.phoneNumberEdt)
    PhoneEditText phoneNumberEdt;
    @BindView(R.id.phoneCodeEdt)
    PowerfulEditText phoneCodeEdt;
    @BindView(R.id.sendCodeBt)
    Button sendCodeBt;
    @BindView(R.id.resetPasswordBtn)
    Button resetPasswordBtn;

    /**
     * Set by initImm, the last step of initData, and used by every keyboard show or hide call
     * below.
     */
    private InputMethodManager imm;

    /**
     * Tracks whether the new and confirm fields show plain text; it starts false and only
     * showPassword flips it.
     */
    private boolean isShowPassword = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initUserData();
        initRefresh();
        initImm();
    }

    /**
     * When no user is cached the phone field keeps its layout default; the field always gets a
     * "+86 " prefix otherwise.
     */
    private void initUserData() {
        UserInfoModel userInfoModel = ObvelioDbManager.getInstance().getUserInfoModel();
        if(userInfoModel!=null){
            String phone = userInfoModel.getData().getPhone();
            // Only 11-character numbers are masked, for example "13812345678" becomes
            // "138****5678". An 11-character string that is not all digits fails the regex and
            // passes through unchanged.
            if(!TextUtils.isEmpty(phone)&&phone.length()==11){
                // Mask the middle four digits of the phone number
                String result = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                phoneNumberEdt.setText("+86 "+result);
            }else{
                // Numbers of any other length are shown unmasked, and a null phone shows only the
                // prefix.
                phoneNumberEdt.setText("+86 "+(phone == null ? "" : phone));
            }
        }
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_reset_pwd;
    }

    private void initImm() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initRefresh() {
        // Any movement of the header or footer, dragged or animating, closes the keyboard.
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

    private void hideInput() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void initToolbar() {
        // Clearing the state list animator removes the elevation changes AppBarLayout would
        // otherwise animate.
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .navigationBarDarkIcon(true)
                .navigationBarColor(android.R.color.white)
                .keyboardEnable(false)
                .init();
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle("修改密码");
    }

    private AliLoadDialog aliLoadDialog;

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a message, shakes and
     * focuses the field and opens the keyboard. For example, a new password "abc" fails the length
     * check, so the confirm field is not examined. Nothing is trimmed, so a password of spaces
     * counts as non-empty.
     */
    private boolean checkDataAvailable() {
        if (TextUtils.isEmpty(passwordOrgEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_original_password_hint);
            passwordOrgEdt.startShakeAnimation();
            passwordOrgEdt.requestFocus();
            imm.showSoftInput(passwordOrgEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        if (TextUtils.isEmpty(passwordEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_new_password_hint);
            passwordEdt.startShakeAnimation();
            passwordEdt.requestFocus();
            imm.showSoftInput(passwordEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        // Length is counted in characters, so exactly 6 passes and 5 fails.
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
        // On a mismatch both fields shake but focus goes to the new-password field.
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
     * Toggles the new and confirm fields together; the original-password field always stays
     * masked. After each input-type change the cursor is placed at the end of the text.
     */
    public void showPassword() {
        if (!isShowPassword) {
            hintPasswordImv.setImageResource(R.mipmap.note_display);
            passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEdt.setSelection(passwordEdt.getText().length());

            passwordConfirmEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordConfirmEdt.setSelection(passwordConfirmEdt.getText().length());
            isShowPassword = true;
        } else {
            hintPasswordImv.setImageResource(R.mipmap.note_hide);
            passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdt.setSelection(passwordEdt.getText().length());

            passwordConfirmEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordConfirmEdt.setSelection(passwordConfirmEdt.getText().length());
            isShowPassword = false;
        }
        // When the input method is not active for any view, the keyboard is toggled so it stays
        // available while focus moves to the new-password field.
        if (!imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
        passwordEdt.requestFocus();
    }

    @OnClick({R.id.hintPasswordImv, R.id.resetPasswordBtn, R.id.sendCodeBt})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.hintPasswordImv:
                showPassword();
                break;
            case R.id.sendCodeBt:
                // Only the two network actions pass through the one-second click guard; the
                // visibility toggle does not.
                if (!isFastClick()) {
                    sendPhoneCode();
                }
                break;
            case R.id.resetPasswordBtn:
                if (!isFastClick()) {
                    resetPassword();
                }
                break;
        }
    }

    /**
     * Static, so the one-second window is shared by every instance of this screen.
     */
    private static long lastClickTime;

    /**
     * Returns true only when the last accepted click was between 1 and 999 ms ago, and rejected
     * clicks leave the timestamp alone. For example, an accepted click at 1000 ms makes one at
     * 1500 ms fast. A click at 2100 ms is 1100 ms later, so it is accepted and recorded. A
     * difference of zero or less counts as not fast.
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

    private void sendPhoneCode(){
        // Username and phone come from the cached user, not from the field, which holds the masked
        // text.
        UserInfoModel.DataBean user = ObvelioDbManager.getInstance().getUserInfoModel().getData();
        getP().getCode(user.getUsername(), user.getPhone(), PhoneCodeEnum.TYPE_RESETPASSWORD.getValue());
    }

    private void resetPassword() {
        if (!checkDataAvailable()) {
            return;
        }
        // The confirm field is only used for validation; just the original and new passwords go to
        // the presenter.
        hideInput();
        String passwordOrgStr = passwordOrgEdt.getText().toString();
        String passwordStr = passwordEdt.getText().toString();
        getP().modifyPassword(context,passwordOrgStr, passwordStr);
    }

    /**
     * Opens with an empty bundle and a slide-in pair; finishSelf plays the matching slide-out.
     */
    public static void launch(Activity context) {
        Router.newIntent(context)
                .to(EmmResetPwdActivity.class)
                .data(new Bundle())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow and the back key both go through finishSelf, so every exit uses the
        // same animation.
        if (item.getItemId() == android.R.id.home) {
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

    private void finishSelf() {
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    @Override
    public void showError(NetError error) {
    }

    @Override
    public void showLoading() {
        // The dialog is created once on first use and reused for later requests.
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(context, null);
        }
        aliLoadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Calls made before showLoading or while the dialog is hidden do nothing.
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
            aliLoadDialog.dismiss();
        }
    }

    @Override
    public void getCodeSuccess() {
        CookieBarUtil.showSuccess(context, "发送验证码成功");
        // Each successful send starts a new 60-second countdown on the send button, ticking every
        // 1000 ms, and moves focus to the code field.
        new CountDownTimerUtil(sendCodeBt, 60000, 1000).start();
        phoneCodeEdt.requestFocus();
        imm.showSoftInput(phoneCodeEdt, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void getCodeFailed(String msg) {
        CookieBarUtil.show(context, msg);
    }

    @Override
    public void modifyPasswordSuccess() {
        CookieBarUtil.showSuccess(context, "修改密码成功");
        // Message 1001 is the one uiHandler acts on, and the 1500 ms delay leaves the success
        // message on screen before the page closes.
        uiHandler.sendEmptyMessageDelayed(1001,1500);
    }

    @Override
    public void modifyPasswordFailed(String msg) {
        CookieBarUtil.show(context, msg);

    }

    // Closes the page after the success message has been shown
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored.
            if(msg.what == 1001){
                finishSelf();
            }
        }
    };
}
