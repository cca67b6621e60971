/*
 * Shows the app's About screen: a styled title, the build's version line, and five tappable
 * options that open web pages, share the app or ask the presenter for an upgrade check. initData
 * runs its setup steps against view fields that the binding class has already filled in, and
 * clickEvent dispatches taps by view id. The update check is asynchronous: the tap shows the mini
 * loading dialog, and the presenter answers through checkUpgradeSuccess or checkUpgradeFailed,
 * each of which hides that dialog before toasting the result. Entering and leaving use mirrored
 * slide animations.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.BuildConfig;
import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.UpgradeModel;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.utils.AppKitUtil;
import cn.obvelio.xinandao.utils.ConstUtil;
import cn.obvelio.xinandao.utils.ToastUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.MiniLoadDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 关于界面
 */
public class EmmAboutActivity extends XActivity<EmmNetPresent> implements IEmmNetView {
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textViewAboutTitle)
    TextView textViewAboutTitle;
    @BindView(R.id.textViewAboutVersion)
    TextView textViewAboutVersion;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created on the first showLoading call and then reused, so repeated calls show the same
     * dialog instead of stacking new ones.
     */
    private AliLoadDialog aliLoadDialog;
    /**
     * Loading dialog for the update check; built on the first showMMLoading call and kept for
     * later checks.
     */
    private MiniLoadDialog mnLoading;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_about;
    }

    /**
     * Each step dereferences bound view fields, so those fields must already be non-null when this
     * runs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initFont();
        initVersionInfo();
        initRefresh();
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    private void initToolbar() {
        // Dropping the state list animator removes the app bar's elevation changes, so no shadow
        // appears under it.
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .transparentNavigationBar()
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .init();
        // setSupportActionBar must come first; before it getSupportActionBar returns null and the
        // calls below would throw.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle(R.string.mscan_about);
    }

    private void initFont() {
        // createFromAsset throws a RuntimeException if the font file is absent from assets, which
        // would stop the screen during setup.
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "font/mscan_font.ttf");
        textViewAboutTitle.setTypeface(mTypeface);
    }

    private void initVersionInfo() {
        // Both parts are fixed in BuildConfig at build time and joined as "<VERSION_NAME> Build
        // <buildTime>" with single spaces.
        String versionStr = BuildConfig.VERSION_NAME + " Build " + BuildConfig.buildTime;
        textViewAboutVersion.setText(versionStr);
    }

    /**
     * Starts the screen with an empty Bundle and a right-in/left-out slide; finishSelf plays the
     * opposite pair, so the exit reverses the entry.
     */
    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(EmmAboutActivity.class)
                .data(new Bundle())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    private void finishSelf() {
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; returning true consumes it so the
        // default handling does not also run.
        if (item.getItemId() == android.R.id.home) {
            finishSelf();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so the exit uses the same reverse slide as the up arrow instead of
        // the system default transition.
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

    @OnClick({R.id.optionUserAgreement,
            R.id.optionPrivacyPolicy,
            R.id.optionSharingApp,
            R.id.optionCheckUpdate,
            R.id.optionOfficialWebsite})
    public void clickEvent(View view) {
        // Both legal-page options use the six-argument launch overload with trailing zeros, while
        // the official site uses the three-argument one.
        switch (view.getId()) {
            case R.id.optionUserAgreement:
                EmmWebActivity.launch(context, ConstUtil.USER_AGREEMENT_URL, getResources().getString(R.string.user_agreement), 0, 0, 0);
                break;
            case R.id.optionPrivacyPolicy:
                EmmWebActivity.launch(context, ConstUtil.PRIVACY_POLICY_URL, getResources().getString(R.string.privacy_policy), 0, 0, 0);
                break;
            case R.id.optionSharingApp:
                shareEmmApp();
                break;
            case R.id.optionCheckUpdate:
                // The dialog goes up before the request starts; only checkUpgradeSuccess or
                // checkUpgradeFailed dismisses it.
                showMMLoading();
                getP().checkUpgradeByActivity(context);
                break;
            case R.id.optionOfficialWebsite:
                EmmWebActivity.launch(context, ConstUtil.OBVELIO_MAIN_URL, getResources().getString(R.string.official_website));
                break;
        }
    }

    private void shareEmmApp() {
        // The message names the app at its start and end, with the installed version read at run
        // time through Kits.Package rather than from BuildConfig.
        String text = ("分享应用：" + getString(R.string.app_name)) +
                " 版本：" + Kits.Package.getVersionName(context) +
                " 移动安全，智能守护 来自「" + getResources().getString(R.string.app_name) + "」";
        AppKitUtil.shareText(context, text);
    }

    public void showLoading() {
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(context, null);
        }
        aliLoadDialog.show();
    }

    public void hideLoading() {
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
            aliLoadDialog.dismiss();
        }
    }

    public void showMMLoading() {
        if (mnLoading == null) {
            mnLoading = new MiniLoadDialog.Builder(context)
                    .create();
        }
        mnLoading.show();
    }

    /**
     * Returns quietly when the dialog was never created or is already closed, so both upgrade
     * callbacks can call it unconditionally.
     */
    public void hideMMLoading() {
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }

    @Override
    public void checkUpgradeSuccess(UpgradeModel model) {
        hideMMLoading();
        // A null data payload counts as "no update"; only a non-null payload with hasUpdate true
        // gives the new-version toast, which appends that payload's version.
        if (model.getData() != null && model.getData().isHasUpdate()) {
            ToastUtil.showNormalToast("发现新版本 " + model.getData().getVersion());
        } else {
            ToastUtil.showNormalToast("已是最新版本");
        }
    }

    @Override
    public void checkUpgradeFailed(String errMsg) {
        hideMMLoading();
        // The presenter's error text is appended unchanged after the failure prefix.
        ToastUtil.showNormalToast("检查更新失败：" + errMsg);
    }

    private void initRefresh() {

    }

}
