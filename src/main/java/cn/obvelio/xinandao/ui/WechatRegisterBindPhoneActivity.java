/*
 * Lets a WeChat user bind a phone number. The user info arrives in the "wxUser" extra; the user
 * asks for an SMS code and then submits the phone and the code. Both buttons check the input first
 * and then hand the work to MainActivityPresent, which reports back through the IMainActivityView
 * callbacks here for loading, the code result and the register result. A sent code starts a
 * 60-second countdown on the button and moves focus to the code field. A successful register opens
 * EmmServiceLoginActivity with the same user info.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.OnMultiListenerAdapter;
import cn.obvelio.xinandao.enums.PhoneCodeEnum;
import cn.obvelio.xinandao.present.IMainActivityView;
import cn.obvelio.xinandao.present.MainActivityPresent;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.utils.ConstUtil;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.utils.CountDownTimerUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.PhoneEditText;
import cn.obvelio.xinandao.widget.PowerfulEditText;
import cn.obvelio.xinandao.wxapi.WXUserInfoBean;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.router.Router;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * 微信注册绑定手机号Activity
 */
public class WechatRegisterBindPhoneActivity extends XActivity<MainActivityPresent> implements IMainActivityView {

    /**
     * Filled in by WechatRegisterBindPhoneActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.phoneNumberEdt)
    PhoneEditText phoneNumberEdt;
    @BindView(R.id.phoneCodeEdt)
    PowerfulEditText phoneCodeEdt;
    @BindView(R.id.sendCodeBt)
    Button sendCodeBt;
    @BindView(R.id.bindPhoneBtn)
    Button bindPhoneBtn;
    @BindView(R.id.backLoginTv)
    TextView backLoginTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set in initImm during initData; validation, focus moves and hideInput all use it.
     */
    private InputMethodManager imm;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private AliLoadDialog aliLoadDialog;
    /**
     * Read from the "wxUser" extra and null when that extra is missing; it is passed on unchanged
     * to the presenter and to the next screen.
     */
    private WXUserInfoBean wxUserInfoBean;

    /**
     * Handles only message 1003, which getCodeSuccess posts with a 500 ms delay; other values are
     * ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003://注册验证码获取成功后，焦点切换到code输入框上
                    phoneCodeEdt.requestFocus();
                    imm.showSoftInput(phoneCodeEdt, InputMethodManager.SHOW_IMPLICIT);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_register_bind_phone;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // imm is set before initRefresh, so a drag can already hide the keyboard. initUserData
        // reads the intent before any button can use wxUserInfoBean.
        initToolbar();
        initUserData();
        initImm();
        initRefresh();
    }

    @Override
    public MainActivityPresent newP() {
        return new MainActivityPresent();
    }

    private void initImm() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initRefresh(){
        // The refresh layout is used only for its drag events: moving either the header or the
        // footer hides the keyboard.
        refreshLayout.setOnMultiListener(new OnMultiListenerAdapter(){
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                hideInput();
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                hideInput();
            }
        });
    }

    private void initToolbar() {
        //去阴影
        appbar.setStateListAnimator(null);
        //沉浸式状态栏
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .transparentNavigationBar()
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .init();
        //设置toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just set; the up arrow it
        // shows arrives as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//展示左边箭头
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_black_24dp);
    }

    private void initUserData() {
        Intent userDataIntent = getIntent();
        if (userDataIntent != null) {
            wxUserInfoBean = (WXUserInfoBean) userDataIntent.getSerializableExtra("wxUser");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow leaves the same way as Back, with the reverse slide animation.
        if (item.getItemId() == android.R.id.home) {
            finishSelf();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through finishSelf so the exit animation plays; other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    /**
     * Opens this screen from the given activity with request code 1001 and a right-in slide. The
     * extras should hold "wxUser" for initUserData to read.
     */
    public static void launch(Activity activity, Bundle extras) {
        Router.newIntent(activity)
                .to(WechatRegisterBindPhoneActivity.class)
                .data(extras)
                .requestCode(1001)
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    /**
     * 校验手机号码
     */
    public boolean isPhoneNumberValid(String phoneNumber) {
        // The pattern must match the whole string: a 1, one character from the class, then nine
        // digits, eleven characters in all. Example: "13812345678" passes, while "12812345678"
        // fails on its second digit.
        return phoneNumber.matches("1[3|4|5|7|8|9][0-9]{9}");
    }

    /**
     * 校验数据可用性
     *
     * @return true为可用，false为不可用
     */
    private boolean checkDataAvailable() {
        // The checks stop at the first failure, which shows a message, shakes the field, focuses
        // it and opens the keyboard. Example: "1381234" fails on length, while "12812345678"
        // passes length and fails the pattern.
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

        // The code is checked only for being non-empty, not for its length or digits.
        if (TextUtils.isEmpty(phoneCodeEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_phone_code_hint);
            phoneCodeEdt.startShakeAnimation();
            phoneCodeEdt.requestFocus();
            imm.showSoftInput(phoneCodeEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }

        return true;
    }

    /**
     * 校验手机有效性
     *
     * @return true为可用，false为不可用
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

        return true;
    }

    /**
     * Only the send and bind buttons go through isFastClick. A tap on the content view itself
     * hides the keyboard.
     */
    @OnClick({R.id.sendCodeBt, R.id.backLoginTv, R.id.bindPhoneBtn, R.id.UserAgreementTv, R.id.PrivacyPolicyTv, android.R.id.content})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.sendCodeBt: {
                if (!isFastClick()) {
                    sendPhoneCode();
                }
            }
            break;

            case R.id.backLoginTv: {
                finishSelf();
            }
            break;

            case R.id.bindPhoneBtn: {
                if (!isFastClick()) {
                    wxRegister();
                }
            }
            break;

            case R.id.UserAgreementTv: {
                // Opens the agreement page in EmmWebActivity with its localized title.
                EmmWebActivity.launch(context, ConstUtil.USER_AGREEMENT_URL, getResources().getString(R.string.user_agreement), 0, 0, 0);
            }
            break;

            case R.id.PrivacyPolicyTv: {
                EmmWebActivity.launch(context, ConstUtil.PRIVACY_POLICY_URL, getResources().getString(R.string.privacy_policy), 0, 0, 0);
            }
            break;

            case android.R.id.content: {
                hideInput();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Static, so one timestamp is shared by both guarded buttons and by every instance; it starts
     * at 0.
     */
    private static long lastClickTime;//上次点击的时间

    /**
     * 是否重复点击
     *
     * @return true为重复点击，false为非重复点击
     */
    public static boolean isFastClick() {
        // Example: a first click at time t gives timeD = t, which is not fast, and t is stored. A
        // click at t+400 is fast and stores nothing, so the window still runs from t. A click at
        // t+1200 is accepted and stored. A difference of 0 or less counts as not fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 发送手机验证码
     */
    private void sendPhoneCode() {
        // Needs only a valid phone number; the code field is not checked here.
        if (!checkPhoneAvailable()) {
            return;
        }
        hideInput();
        String phoneNumber = phoneNumberEdt.getPhoneNumber();
        // The phone number is passed as both of the first two arguments, together with the
        // WeChat-register code type.
        getP().getCode(phoneNumber, phoneNumber, PhoneCodeEnum.TYPE_REGISTER_WX.getValue());
    }

    /**
     * 微信注册
     */
    private void wxRegister() {
        // Needs both a valid phone and a non-empty code; wxUserInfoBean goes to the presenter even
        // when it is null.
        if (!checkDataAvailable()) {
            return;
        }
        hideInput();
        String phoneNumber = phoneNumberEdt.getPhoneNumber();
        String phoneCode = phoneCodeEdt.getText().toString();
        getP().wxRegister(wxUserInfoBean, phoneNumber, phoneCode);
    }

    /**
     * 隐藏键盘
     */
    private void hideInput() {
        // With nothing focused there is no window token to use, so the keyboard is left as it is.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    private void finishSelf() {
        finish();
        // Called after finish so the exit uses the reverse of the slide that launch uses.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    @Override
    public void showError(NetError error) {
    }

    @Override
    public void showLoading() {
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(WechatRegisterBindPhoneActivity.this, null);
        }
        aliLoadDialog.show();
    }


    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already dismissed.
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
            aliLoadDialog.dismiss();
        }
    }

    @Override
    public void getCodeSuccess() {
        CookieBarUtil.showSuccess(context, "发送验证码成功");
        // The timer drives sendCodeBt for 60 000 ms, ticking every 1000 ms.
        new CountDownTimerUtil(sendCodeBt, 60 * 1000, 1000).start();
        //注册验证码获取成功后，焦点切换到code输入框上
        uiHandler.sendEmptyMessageDelayed(1003, 500);
        // The entered phone number is stored through ObvelioSpManager.setUsername only after the
        // code was sent.
        ObvelioSpManager.setUsername(context, phoneNumberEdt.getPhoneNumber());
    }

    @Override
    public void getCodeFailed(String errorText) {
        // Shows the presenter's error text as given.
        CookieBarUtil.show(context, errorText);
    }


    @Override
    public void onWxRegisterSuccess(String successText) {
        // Hands the same user info to EmmServiceLoginActivity with cmdType 1 and cmdStatus 1, then
        // finishes without the custom exit animation.
        Intent intent = new Intent(WechatRegisterBindPhoneActivity.this, EmmServiceLoginActivity.class);
        intent.putExtra("cmdType", 1);
        intent.putExtra("cmdStatus", 1);
        intent.putExtra("wxUser", wxUserInfoBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void onWxRegisterFailed(String failedText) {
        // On failure the screen stays open so the user can retry.
        CookieBarUtil.show(context, failedText);
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

}
