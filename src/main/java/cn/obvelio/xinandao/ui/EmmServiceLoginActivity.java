/*
 * Signs a user in or up and hands each request to EmmNetPresent, whose answers come back through
 * the IEmmNetView callbacks below: loginSuccess, getCodeSuccess, registerSuccess and
 * onNeedRegisterWx, plus the failure ones. initData binds the views and routes every button
 * through clickEvent. Each action checks its fields on the device before any network call, and a
 * field that fails shows its hint and stops the action. WeChat sign-in leaves the screen for
 * WeChat and returns as an intent whose extras wxLogin reads, both on creation and in onNewIntent.
 * The register pane replaces the login pane, and a successful registration moves the number back
 * into the login pane.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.enums.PhoneCodeEnum;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.utils.CountDownTimerUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.LoginHelpDialog;
import cn.obvelio.xinandao.widget.PhoneEditText;
import cn.obvelio.xinandao.widget.PowerfulEditText;
import cn.obvelio.xinandao.wxapi.WXUserInfoBean;
import cn.obvelio.xinandao.wxapi.WxShareHelper;

import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.router.Router;

/**
 * 登录页, with a register pane (send a code, then register) on the same screen. A successful login
 * posts LOGIN_SUCCESS, upon which MainActivity fetches the user info.
 */
public class EmmServiceLoginActivity extends XActivity<EmmNetPresent> implements IEmmNetView {

    private PowerfulEditText userNameEdt;
    private PowerfulEditText passwordEdt;
    private PhoneEditText phoneNumberEdt;
    private PowerfulEditText registerPasswordEdt;
    private PowerfulEditText phoneCodeEdt;
    private Button sendCodeBt;
    /**
     * The two panes share the screen; showRegister always leaves exactly one of them visible.
     */
    private View loginLl;
    private View registerLl;
    /**
     * Created on the first showLoading and reused after that, so repeated requests never stack
     * dialogs.
     */
    private AliLoadDialog aliLoadDialog;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_service_login;
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_black_24dp);
        toolbar.setNavigationOnClickListener(view -> finish());
        userNameEdt = findViewById(R.id.userNameEdt);
        passwordEdt = findViewById(R.id.passwordEdt);
        phoneNumberEdt = findViewById(R.id.phoneNumberEdt);
        registerPasswordEdt = findViewById(R.id.registerPasswordEdt);
        phoneCodeEdt = findViewById(R.id.phoneCodeEdt);
        sendCodeBt = findViewById(R.id.sendCodeBt);
        loginLl = findViewById(R.id.loginLl);
        registerLl = findViewById(R.id.registerLl);
        // Every id in this array must exist in the layout, because a missing one makes
        // findViewById return null and setOnClickListener throw.
        for (int id : new int[]{R.id.loginBt, R.id.registerTv, R.id.forgetPwdTv, R.id.sendCodeBt,
                R.id.registerBt, R.id.backLoginTv, R.id.wxLoginIv, R.id.loginHelpIv}) {
            findViewById(id).setOnClickListener(this::clickEvent);
        }
        // The starting intent may already carry a WeChat answer, so it is read here as well as in
        // onNewIntent.
        wxLogin(getIntent());
    }

    /**
     * WXEntryActivity and WechatRegisterBindPhoneActivity come back here with cmdType 1 and the
     * WeChat user: cmdStatus 1 logs in with it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxLogin(intent);
    }

    private void wxLogin(Intent intent) {
        // A plain launch has no cmdType, which reads as 0, so the method does nothing. Only
        // cmdType 1 is handled, and any cmdStatus other than 1 counts as a failure.
        if (intent.getIntExtra("cmdType", 0) == 1) {
            if (intent.getIntExtra("cmdStatus", 0) == 1) {
                // The extra is cast as it stands; a value of another serializable type would throw
                // ClassCastException here.
                getP().wxLogin(context, (WXUserInfoBean) intent.getSerializableExtra("wxUser"));
            } else {
                CookieBarUtil.show(context, "微信登录失败，请重试");
            }
        }
    }

    @Override
    public void onNeedRegisterWx(WXUserInfoBean wxUserInfoBean) {
        Bundle bundle = new Bundle();
        // It uses the same "wxUser" key that wxLogin reads back.
        bundle.putSerializable("wxUser", wxUserInfoBean);
        WechatRegisterBindPhoneActivity.launch(context, bundle);
    }

    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(EmmServiceLoginActivity.class)
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    private void clickEvent(View view) {
        int id = view.getId();
        if (id == R.id.loginBt) {
            login();
        } else if (id == R.id.registerTv) {
            showRegister(true);
        } else if (id == R.id.backLoginTv) {
            showRegister(false);
        } else if (id == R.id.forgetPwdTv) {
            EmmServiceForgetPwdActivity.launch(context);
        } else if (id == R.id.sendCodeBt) {
            // The code is requested only for an 11-digit number, and checkPhone shows its own hint
            // otherwise.
            if (checkPhone()) {
                String phone = phoneNumberEdt.getPhoneNumber();
                // The same number fills both of the first two arguments.
                getP().getCode(phone, phone, PhoneCodeEnum.TYPE_REGISTER.getValue());
            }
        } else if (id == R.id.registerBt) {
            register();
        } else if (id == R.id.wxLoginIv) {
            // The "login_wx" state makes WeChat's answer come back to this login screen rather
            // than to the bind screen.
            if (WxShareHelper.getInstance().checkInstallWx(context)) {
                WxShareHelper.getInstance().wxLogin(context, "login_wx");
            } else {
                CookieBarUtil.show(context, "对不起，您还没有安装微信");
            }
        } else if (id == R.id.loginHelpIv) {
            new LoginHelpDialog(context).show();
        }
    }

    private void showRegister(boolean register) {
        loginLl.setVisibility(register ? View.GONE : View.VISIBLE);
        registerLl.setVisibility(register ? View.VISIBLE : View.GONE);
    }

    private void login() {
        // The checks short-circuit, so only the first empty field shows its hint. With both fields
        // empty, only the user-name hint appears.
        if (isEmpty(userNameEdt, R.string.login_user_name_hint) || isEmpty(passwordEdt, R.string.login_password_hint)) {
            return;
        }
        // The texts are sent as typed, without trimming.
        getP().login(context, userNameEdt.getText().toString(), passwordEdt.getText().toString());
    }

    private void register() {
        // The order is phone, then password, then code. The first field that fails is the only one
        // flagged.
        if (!checkPhone() || isEmpty(registerPasswordEdt, R.string.login_password_hint)
                || isEmpty(phoneCodeEdt, R.string.login_phone_code_hint)) {
            return;
        }
        String phone = phoneNumberEdt.getPhoneNumber();
        // The phone number is passed both as the account name and as the phone.
        getP().register(phone, registerPasswordEdt.getText().toString(), phone, phoneCodeEdt.getText().toString());
    }

    private boolean checkPhone() {
        // The length is counted on getPhoneNumber's result, so a 10-digit entry fails and only
        // exactly 11 characters pass.
        if (phoneNumberEdt.getPhoneNumber().length() != 11) {
            CookieBarUtil.show(context, R.string.login_phone_number_hint2);
            phoneNumberEdt.startShakeAnimation();
            phoneNumberEdt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * An empty field shows the hint, shakes and takes the focus.
     */
    private boolean isEmpty(PowerfulEditText editText, int hint) {
        // TextUtils.isEmpty is true only for null or zero length, so a field holding just a space
        // counts as filled.
        if (TextUtils.isEmpty(editText.getText())) {
            CookieBarUtil.show(context, hint);
            editText.startShakeAnimation();
            editText.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: EmmServiceForgetPwdActivity returns the number whose password was reset
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            userNameEdt.setText(data.getStringExtra("phoneNumber"));
            // The old password is cleared so the reset account is not tried with it.
            passwordEdt.setText("");
            passwordEdt.requestFocus();
        }
    }

    @Override
    public void showLoading() {
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(context, null);
        }
        aliLoadDialog.show();
    }

    @Override
    public void hideLoading() {
        // It is dismissed only while showing, so a hide before any show, or a second hide, does
        // nothing.
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
            aliLoadDialog.dismiss();
        }
    }

    @Override
    public void showError(NetError error) {
    }

    @Override
    public void loginSuccess(int register) {
        CookieBarUtil.showSuccess(context, "登录成功");
        // The event is posted before finish, so a subscriber on the screen below gets it while
        // this screen is still closing.
        BusProvider.getBus().post(new BusEvent(BusTypeEnum.LOGIN_SUCCESS.getValue()));
        finish();
    }

    @Override
    public void loginFailed(String errMsg) {
        CookieBarUtil.show(context, errMsg);
    }

    @Override
    public void getCodeSuccess() {
        CookieBarUtil.showSuccess(context, "发送验证码成功");
        // The util is given the send button, a 60000 ms span and a 1000 ms step, which makes 60
        // steps.
        new CountDownTimerUtil(sendCodeBt, 60000, 1000).start();
        phoneCodeEdt.requestFocus();
    }

    @Override
    public void getCodeFailed(String errMsg) {
        CookieBarUtil.show(context, errMsg);
    }

    /**
     * The new account's number goes into the login pane.
     */
    @Override
    public void registerSuccess() {
        CookieBarUtil.showSuccess(context, "注册成功");
        // Only the number is carried over; the password must be typed again in the login pane.
        userNameEdt.setText(phoneNumberEdt.getPhoneNumber());
        showRegister(false);
        passwordEdt.requestFocus();
    }

    @Override
    public void registerFailed(String errMsg) {
        CookieBarUtil.show(context, errMsg);
    }
}
