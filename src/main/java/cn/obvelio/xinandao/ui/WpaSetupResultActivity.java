/*
 * Completes work-profile setup after provisioning. On creation it records a usage log, then checks
 * which admin role the app holds and, in each of those cases, names the profile after the app. As
 * profile owner it also enables the profile, opens intent routes in both directions between the
 * personal and managed sides, and lifts install restrictions inside the profile. The next button
 * opens EmmMainActivity, and back closes this screen with a slide transition.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.UserManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.UseLogEnum;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.widget.MiniLoadDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

public class WpaSetupResultActivity extends XActivity<EmmNetPresent>
        implements IEmmNetView {


    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.statusBarView)
    View statusBarView;
    /**
     * Both fields are set in initData and then used for every policy call made there.
     */
    DevicePolicyManager dpm;
    ComponentName profileCmp;

    private MiniLoadDialog mnLoading;

    @OnClick({R.id.nextButton})
    public void clickEvent(View view) {
        if (view.getId() == R.id.nextButton) {
            // This screen is not finished here, so it stays beneath EmmMainActivity.
            EmmMainActivity.launch(this);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        // Logged before any policy call, so the entry is recorded even if one of those calls
        // throws.
        getP().useLog(context, UseLogEnum.LOG_3.getValue());
        profileCmp = DeviceOwnerReceiver.getComponentName(this);


        dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        // Roles are checked in this order and only the first match runs: device owner, then
        // profile owner, then a plain active admin. If none match, only a log line is written.
        if (dpm.isDeviceOwnerApp(getPackageName())) {
            XLog.e("isDeviceOwnerApp");
            dpm.setProfileName(profileCmp, context.getString(R.string.app_name));
        } else if (dpm.isProfileOwnerApp(getPackageName())) {
            XLog.e("isProfileOwnerApp");
            dpm.setProfileName(profileCmp, context.getString(R.string.app_name));
            // Marks the managed profile as enabled so it becomes usable.
            dpm.setProfileEnabled(profileCmp);
            // MainActivity.selectorStart in the personal profile reaches the secure space through
            // this filter.
            IntentFilter secureSpace = new IntentFilter("cn.obvelio.xinandao.action");
            // Implicit intents passed to startActivity carry the default category, so the filter
            // must list it in order to match.
            secureSpace.addCategory(Intent.CATEGORY_DEFAULT);
            dpm.addCrossProfileIntentFilter(profileCmp, secureSpace, DevicePolicyManager.FLAG_PARENT_CAN_ACCESS_MANAGED);
            // The secure space's clone tile reaches the personal space's ShelterActivity through this
            // one.
            IntentFilter shelter = new IntentFilter("cn.obvelio.xinandao.shelter");
            shelter.addCategory(Intent.CATEGORY_DEFAULT);
            dpm.addCrossProfileIntentFilter(profileCmp, shelter, DevicePolicyManager.FLAG_MANAGED_CAN_ACCESS_PARENT);
            try {
                // Each call lifts one install restriction inside the profile. If one throws, the
                // clears after it are skipped, but initData carries on.
                dpm.clearUserRestriction(profileCmp, UserManager.DISALLOW_INSTALL_APPS);
                dpm.clearUserRestriction(profileCmp, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES);
                dpm.clearUserRestriction(profileCmp, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES_GLOBALLY);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (dpm.isAdminActive(profileCmp)) {
            XLog.e("isAdminActive");
            dpm.setProfileName(profileCmp, context.getString(R.string.app_name));
        } else {
            XLog.e("未开启任何权限，请先开启权限");
        }
        XLog.e("WpaSetupResultActivity--设置工作资料结束");
    }

    @Override
    public int getLayoutId() {
        return R.layout.wpa_activity_setup_result;
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }


    private void initToolbar() {
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .navigationBarColor(R.color.emm_bg_color_01).init();
    }

    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(WpaSetupResultActivity.class)
                .data(new Bundle())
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
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so that finishSelf's transition is used instead of the default one.
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void finishSelf() {
        finish();
        // Applied right after finish, so the closing screen uses these enter and exit animations.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }
}
