/*
 * Drives the first screen of work-profile setup. Tapping the next button records a usage log
 * through the presenter. If the device allows managed-profile provisioning, it then hands off to
 * the system provisioning flow with this app's admin component; otherwise it shows a fixed alert.
 * When that flow returns, the screen opens EmmSplashActivity and closes itself. On creation it
 * styles the status and navigation bars, swaps the step-1 layout into the setup container, and
 * shows a warning dialog if it was started through launchByFailed.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.UseLogEnum;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.widget.AlertDialog;
import cn.obvelio.xinandao.widget.EmmWarningTipDialog;
import cn.obvelio.xinandao.widget.MiniLoadDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

public class WpaSetupActivity extends XActivity<EmmNetPresent>
        implements IEmmNetView {


    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.statusBarView)
    View statusBarView;

    /**
     * Built on the first showLoading call and reused afterwards. It stays null until then, which
     * hideLoading checks for.
     */
    private MiniLoadDialog mnLoading;

    @BindView(R.id.setup_wizard_container)
    FrameLayout frameLayoutContainer;
    /**
     * The step layout now on screen. init sets it, and slideAnimation replaces it as soon as a
     * transition starts.
     */
    private FrameLayout currentFrameLayout;
    /**
     * Number of the step layout shown, starting at 1. loadFrameLayout turns it into a layout name,
     * and onKeyDown treats 1 or less as the first step.
     */
    private int currentLayout = 1;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };



    @OnClick({R.id.nextButton})
    public void clickEvent(View view) {
        if (view.getId() == R.id.nextButton) {
            // The log call comes first, so the tap is recorded whether provisioning is then
            // allowed, refused or fails to start.
            getP().useLog(context, UseLogEnum.LOG_2.getValue());

            DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Asks the system whether a managed profile can be created on this device. If not, no
            // provisioning intent is sent and the user gets the unavailable alert instead.
            if (manager.isProvisioningAllowed(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE)) {
                try {
                    ComponentName adminComponent = DeviceOwnerReceiver.getComponentName(this);
                    // The provisioning flow is given the admin component, which becomes the admin
                    // of the new profile.
                    Intent provisionIntent = new Intent(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE);
                    provisionIntent.putExtra(
                            DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME,
                            adminComponent);
                    // The request code must match the one onActivityResult checks; results with
                    // any other code are ignored there.
                    startActivityForResult(provisionIntent, 10086);
                } catch (Exception e) {
                    // A failure to start the flow, such as no activity handling the action, is
                    // only printed, and the screen stays as it was.
                    e.printStackTrace();
                }
            } else {
                showWorkProfileUseless();
            }

        }
    }

    private void showWorkProfileUseless() {
        // Title, message and button label are fixed, and null is passed where a listener would go.
        final AlertDialog alertDialog = new AlertDialog(context, "安全管理不可用提示", "很遗憾，安全管理功能依赖于创建工作资料，由于您的手机不支持创建工作资料，安全管理功能不可用。", "确定", null);
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever resultCode the flow returns, success or cancel, it is only logged. The screen
        // then moves on to EmmSplashActivity and closes.
        if (requestCode == 10086) {
            XLog.e("resultCode=" + resultCode);
            EmmSplashActivity.launch(this);
            finishSelf();
        }


    }

    private void gotoProfile() {
        getPackageManager().setComponentEnabledSetting(
                new ComponentName(this, EmmMainActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        try {
            startActivity(new Intent("cn.obvelio.xinandao.action"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    private void init() {

        // Replaces the bound container with the step-1 layout while the activity's data is first
        // set up.
        currentFrameLayout = loadFrameLayout(currentLayout);

    }

    /**
     * 加载不同的布局
     */
    private FrameLayout loadFrameLayout(int step) {

        // getIdentifier returns 0 when no such layout exists, in which case this returns null. For
        // example, step 2 looks up wpa_fragment_setup2.
        int layoutId = getResources().getIdentifier("wpa_fragment_setup" + step, "layout", getPackageName());
        if (layoutId != 0) {
            // Inflated without a parent so it can be attached by hand below. The layout's root
            // must be a FrameLayout, or the cast throws.
            FrameLayout stepLayout = (FrameLayout) getLayoutInflater().inflate(layoutId, null);
            // The new layout takes over the container's id, so later lookups by
            // R.id.setup_wizard_container find it.
            stepLayout.setId(R.id.setup_wizard_container);
            ViewGroup parent = (ViewGroup) findViewById(R.id.setup_wizard_container).getParent();
            // The bound container is removed from its parent, and the step layout is appended to
            // that same parent's children.
            parent.removeView(frameLayoutContainer);
            parent.addView(stepLayout);
            return stepLayout;
        }
        return null;
    }


    /**
     * 平移动画
     */
    private void slideAnimation(final View fromView, final View toView) {

        // Example on a 1080-pixel-wide root view: fromView moves from 0 to 1080 over 300 ms,
        // speeding up, and is hidden only when that ends. toView is placed at -1080 and eased to 0
        // over the same 300 ms, so it enters from the left while fromView leaves to the right.
        fromView.setTranslationX(0);
        fromView.animate().translationX(toView.getRootView().getWidth())
                .setInterpolator(new AccelerateInterpolator()).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Once the view is off screen, GONE takes it out of layout and touch handling.
                fromView.setVisibility(View.GONE);

            }
        });

        toView.setVisibility(View.VISIBLE);
        toView.setTranslationX(-toView.getRootView().getWidth());
        toView.animate().translationX(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).start();
        // currentFrameLayout points at the incoming view right away, before either animation
        // finishes.
        currentFrameLayout = (FrameLayout) toView;
    }


    /**
     * Intent extra key. launchByFailed sets it to 1, and initFailed compares it against 1.
     */
    public static final String START_WPA_FAILED = "START_WPA_FAILED";

    @Override
    public void initData(Bundle savedInstanceState) {
        // The step layout is loaded before any failure dialog goes up over it.
        initToolbar();

        init();
        initFailed();
    }

    private void initFailed() {
        // A missing extra reads as 0, so launch never triggers the dialog; only launchByFailed
        // does.
        if (getIntent().getIntExtra(START_WPA_FAILED, 0) == 1) {
            showWPFDialog();
        }


    }

    private void showWPFDialog() {
        EmmWarningTipDialog emmWarningTipDialog = new EmmWarningTipDialog(context,
                "信安岛被移除，无法进入安全空间，请重新创建",
                null,
                "确定",
                new EmmWarningTipDialog.EmmWarningTipListener() {

                    @Override
                    public void onConfirm() {

                    }


                });
        // Touches outside the dialog don't close it, but the back key still can.
        emmWarningTipDialog.setCanceledOnTouchOutside(false);
        emmWarningTipDialog.setCancelable(true);
        emmWarningTipDialog.show();

    }


    @Override
    public int getLayoutId() {
        return R.layout.wpa_activity_setup;
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }


    private void initToolbar() {
        // Removes the app bar's state animator, which drives its elevation shadow.
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .navigationBarColor(R.color.emm_bg_color_01).init();
    }

    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(WpaSetupActivity.class)
                .data(new Bundle())
                .launch();
    }

    public static void launchByFailed(Activity activity) {
        Router.newIntent(activity)
                .to(WpaSetupActivity.class)
                .data(new Bundle())
                .putInt(START_WPA_FAILED, 1)
                .launch();
    }


    @Override
    public void showLoading() {
        if (mnLoading == null) {
            mnLoading = new MiniLoadDialog.Builder(this)
                    .setInBottom(true)
                    .create();
        }
        mnLoading.show();
    }

    @Override
    public void hideLoading() {
        // Can be called before showLoading or more than once; it only dismisses a dialog that is
        // actually showing.
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still open when the activity goes away.
        hideLoading();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by returning true, so the default back handling never runs. At
        // step 1 or below, the screen simply finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(currentLayout<=1){
                finishSelf();
            }else{
                currentLayout--;
                FrameLayout stepLayout = loadFrameLayout(currentLayout);
                slideAnimation(currentFrameLayout, stepLayout);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void finishSelf() {
        finish();
    }
}
