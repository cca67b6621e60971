/*
 * Shows a settings page of five switches for device restrictions: reading the app list, camera,
 * screenshots, uninstall and a device password. Each switch is kept in step with a flag stored
 * through ObvelioSpManager. initData copies the stored flags onto the switches, and user taps then
 * reach onSwitchChecked. For camera, screenshots and password, that method writes the flag and
 * applies the matching DevicePolicyManager policy under the component from DeviceOwnerReceiver.
 * The uninstall switch goes through the EmmNetPresent presenter instead, which answers through
 * setDisableUninstallModelSuccess or setDisableUninstallModelFailed. The app-list switch only
 * stores its flag and posts a bus event.
 */
package cn.obvelio.xinandao.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.enums.PermissionEnum;
import cn.obvelio.xinandao.model.OnlineMessageModel;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.widget.MiniLoadDialog;
import cn.obvelio.xinandao.widget.PermissionDialog;

import com.blankj.rxbus.RxBus;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XLazyFragment;

public class EmmOptionFragment extends XLazyFragment<EmmNetPresent> implements IEmmNetView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.optionPermissionSwitch)
    Switch optionPermissionSwitch;
    @BindView(R.id.optionCameraSwitch)
    Switch optionCameraSwitch;
    @BindView(R.id.optionScreenshotSwitch)
    Switch optionScreenshotSwitch;
    @BindView(R.id.optionUninstallSwitch)
    Switch optionUninstallSwitch;
    @BindView(R.id.optionPasswordSwitch)
    Switch optionPasswordSwitch;
    @BindView(R.id.textView_list_title)
    TextView textView_list_title;

    /**
     * Set at the end of initData; setUserVisibleHint checks it so that initToolbar does not run
     * before the views have been set up.
     */
    private boolean isViewInited;
    /**
     * Created on the first showLoading and reused afterwards; hideLoading dismisses it but keeps
     * the instance.
     */
    private MiniLoadDialog mnLoading;

    public static EmmOptionFragment newInstance() {
        return new EmmOptionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_fragment_option;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order is toolbar and scroll view first, then the title from stored data, then each
        // switch from its stored flag.
        initToolbar();
        initScrollView();
        initUserData();

        //摄像头禁用
        if (ObvelioSpManager.isDisableCameraModel(context)) {
            // These are setChecked calls, not taps, so onSwitchChecked's isPressed check keeps
            // them from applying any policy again.
            optionCameraSwitch.setChecked(true);
        } else {
            optionCameraSwitch.setChecked(false);
        }

        //允许读取应用列表
        if (ObvelioSpManager.isCanReadPackageList(context)) {
            optionPermissionSwitch.setChecked(true);
        } else {
            optionPermissionSwitch.setChecked(false);
        }

        //禁用截屏
        if (ObvelioSpManager.isDisableScreenshotModel(context)) {
            optionScreenshotSwitch.setChecked(true);
        } else {
            optionScreenshotSwitch.setChecked(false);
        }

        //禁用卸载
        if (ObvelioSpManager.isDisableUninstallModel(context)) {
            optionUninstallSwitch.setChecked(true);
        } else {
            optionUninstallSwitch.setChecked(false);
        }

        //设备密码
        if (ObvelioSpManager.isDisablePasswordModel(context)) {
            optionPasswordSwitch.setChecked(true);
        } else {
            optionPasswordSwitch.setChecked(false);
        }

        // Marks the views as set up so later visibility changes may rerun initToolbar.
        isViewInited = true;
    }

    /**
     * Replaces the list title with getOptionTitle from the stored online message. If the message,
     * its data or the title is null or empty, the layout's own title stays.
     */
    private void initUserData() {
        OnlineMessageModel messageModel = ObvelioDbManager.getInstance().getOnlineMessage();
        if (messageModel != null && messageModel.getData() != null) {
            if (!TextUtils.isEmpty(messageModel.getData().getOptionTitle())) {
                textView_list_title.setText(messageModel.getData().getOptionTitle());//更新头部标题
            }
        }
    }

    @Override
    public void bindEvent() {
        // The base binding runs first, and then the bus subscription is added.
        super.bindEvent();
        initBus();
    }

    /******************************
     * 业务逻辑
     **********************************************************************************/
    @OnCheckedChanged({R.id.optionPermissionSwitch, R.id.optionScreenshotSwitch, R.id.optionUninstallSwitch, R.id.optionCameraSwitch, R.id.optionPasswordSwitch})
    void onSwitchChecked(CompoundButton buttonView, boolean isChecked) {
        XLog.e("Switch状态改变监控：" + isChecked);
        // isPressed is true only while the user is touching the switch. Changes from setChecked
        // calls, such as those in initData, the uninstall callbacks or inside this method,
        // therefore return here.
        if (!buttonView.isPressed()) return;//手动触发时才有效
        // Each case fetches the policy manager from the context's DEVICE_POLICY_SERVICE. Its calls
        // use DeviceOwnerReceiver's component, and the platform throws SecurityException when that
        // component is not an active admin; the catch blocks below take any such exception.
        DevicePolicyManager policyManager;
        switch (buttonView.getId()) {
            case R.id.optionPermissionSwitch: {
                XLog.e("读取应用列表权限 Switch状态改变监控（手动）：" + isChecked);
                if (isChecked) {
                    // After the tap the switch already shows this state, so this setChecked does
                    // not fire the listener again.
                    optionPermissionSwitch.setChecked(true);
                    ObvelioSpManager.setCanReadPackageList(context, true);
                    // The same PERMISSION_GO_TO_SWITCH event is posted for both grant and
                    // withdrawal, so the event itself carries no on or off value.
                    BusEvent busEvent = new BusEvent(BusTypeEnum.PERMISSION_GO_TO_SWITCH.getValue());
                    BusProvider.getBus().post(busEvent);
                    CookieBarUtil.showTip(context, "已授予读应用列表权限");
                } else {
                    optionPermissionSwitch.setChecked(false);
                    ObvelioSpManager.setCanReadPackageList(context, false);
                    BusEvent busEvent = new BusEvent(BusTypeEnum.PERMISSION_GO_TO_SWITCH.getValue());
                    BusProvider.getBus().post(busEvent);
                    CookieBarUtil.show(context, "已禁用读应用列表权限");
                }
            }
            break;
            case R.id.optionCameraSwitch: {
                XLog.e("摄像头禁用 Switch状态改变监控（手动）：" + isChecked);
                if (isChecked) {
                    optionCameraSwitch.setChecked(true);
                    // The flag is written before the policy call. If that call throws, the stored
                    // flag and the switch still show the camera as disabled, and no tip is shown.
                    ObvelioSpManager.setDisableCameraModel(context, true);
                    try {
                        ComponentName mComponentName = DeviceOwnerReceiver.getComponentName(context);
                        policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                        policyManager.setCameraDisabled(mComponentName, true);
                        CookieBarUtil.showTip(context, "已禁用摄像头功能");
                    } catch (Exception ignored) {

                    }
                } else {
                    optionCameraSwitch.setChecked(false);
                    ObvelioSpManager.setDisableCameraModel(context, false);
                    try {
                        ComponentName mComponentName = DeviceOwnerReceiver.getComponentName(context);
                        policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                        policyManager.setCameraDisabled(mComponentName, false);
                        CookieBarUtil.show(context, "已恢复摄像头功能");
                    } catch (Exception ignored) {

                    }
                }
            }
            break;
            case R.id.optionScreenshotSwitch: {
                XLog.e("禁用截屏 Switch状态改变监控（手动）：" + isChecked);
                if (isChecked) {
                    optionScreenshotSwitch.setChecked(true);
                    // This follows the camera case: the flag is written first, then the policy is
                    // applied, and the tip appears only if the policy call returns normally.
                    ObvelioSpManager.setDisableScreenshotModel(context, true);
                    try {
                        ComponentName mComponentName = DeviceOwnerReceiver.getComponentName(context);
                        policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                        policyManager.setScreenCaptureDisabled(mComponentName, true);
                        CookieBarUtil.showTip(context, "已禁用截屏功能");
                    } catch (Exception ignored) {

                    }
                } else {
                    optionScreenshotSwitch.setChecked(false);
                    ObvelioSpManager.setDisableScreenshotModel(context, false);
                    try {
                        ComponentName mComponentName = DeviceOwnerReceiver.getComponentName(context);
                        policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                        policyManager.setScreenCaptureDisabled(mComponentName, false);
                        CookieBarUtil.show(context, "已恢复截屏功能");
                    } catch (Exception ignored) {

                    }
                }
            }
            break;
            case R.id.optionUninstallSwitch: {
                XLog.e("禁用卸载 Switch状态改变监控（手动）：" + isChecked);
                if (isChecked) {
                    // Unlike the other cases, neither the switch nor the flag is set here. The
                    // presenter reports back through setDisableUninstallModelSuccess or
                    // setDisableUninstallModelFailed, and those settle both.
                    getP().setDisableUninstallModel(context, true);
                } else {
                    getP().setDisableUninstallModel(context, false);
                }
            }
            break;
            case R.id.optionPasswordSwitch: {
                XLog.e("设备密码 Switch状态改变监控（手动）：" + isChecked);
                if (isChecked) {
                    optionPasswordSwitch.setChecked(true);
                    ObvelioSpManager.setDisablePasswordModel(context, true);
                    try {
                        ComponentName mComponentName = DeviceOwnerReceiver.getComponentName(context);
                        policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                        // Requires a numeric password of at least 4 characters, then opens the
                        // system screen for setting a new password under these rules.
                        policyManager.setPasswordQuality(mComponentName, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                        policyManager.setPasswordMinimumLength(mComponentName, 4);
                        Intent newPassIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                        startActivity(newPassIntent);
                    } catch (Exception ignored) {

                    }
                } else {
                    optionPasswordSwitch.setChecked(false);
                    // Turning the switch off only clears the stored flag; the password quality and
                    // minimum length set earlier stay in the device policy.
                    ObvelioSpManager.setDisablePasswordModel(context, false);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Called by the presenter after an uninstall request succeeds. With isDisable true it checks
     * the switch, stores true and shows a tip; with false it does the reverse.
     */
    @Override
    public void setDisableUninstallModelSuccess(boolean isDisable) {
        if (isDisable) {
            optionUninstallSwitch.setChecked(true);
            ObvelioSpManager.setDisableUninstallModel(context, true);
            CookieBarUtil.showTip(context, "已禁用卸载功能");
        } else {
            optionUninstallSwitch.setChecked(false);
            ObvelioSpManager.setDisableUninstallModel(context, false);
            CookieBarUtil.show(context, "已恢复卸载功能");
        }
    }

    @Override
    public void setDisableUninstallModelFailed(boolean isDisable) {
        // Puts the switch back to where it was before the tap and leaves the stored flag
        // unchanged. For example, a failed disable (isDisable true) unchecks the switch, and a
        // failed enable checks it.
        optionUninstallSwitch.setChecked(!isDisable);
    }

    private void initBus() {
        // Subscribes this fragment to posted BusEvents; the callback takes no action on them.
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent busEvent) {
            }
        });
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible after initData has run, the ImmersionBar settings
        // are applied again for this page.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewInited) {
            initToolbar();
        }
    }

    private void initScrollView() {
        // Turns off the overscroll glow and the fading edge on the scrolling content.
        nestedScrollView.setOverScrollMode(NestedScrollView.OVER_SCROLL_NEVER);
        nestedScrollView.setVerticalFadingEdgeEnabled(false);
    }

    private void initToolbar() {
        // Removing the state list animator drops the AppBarLayout's elevation animation and its
        // shadow.
        appbar.setStateListAnimator(null);
        // Gives light status bar text over statusBarView, a white navigation bar with dark icons,
        // and no keyboard adjustment.
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .navigationBarColor(android.R.color.white)
                .keyboardEnable(false)
                .init();
    }

    @OnClick({R.id.optionPasswordLl})
    public void clickEvent(View view) {
        // Tapping the password row, rather than the switch, opens the permission dialog.
        switch (view.getId()) {
            case R.id.optionPasswordLl:
                showPermissionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 提示开启权限对话框
     */
    public void showPermissionDialog() {
        // onRequest applies the same numeric, minimum-length-4 password policy as the password
        // switch and opens the system set-password screen, without touching the switch or the
        // stored flag. onCancel does nothing.
        PermissionDialog mDialog = new PermissionDialog(context, PermissionEnum.PASSWORD, new PermissionDialog.OnPermissionListener() {
            @Override
            public void onRequest() {
                try {
                    ComponentName mComponentName = DeviceOwnerReceiver.getComponentName(context);
                    DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    policyManager.setPasswordQuality(mComponentName, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                    policyManager.setPasswordMinimumLength(mComponentName, 4);
                    Intent newPassIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                    startActivity(newPassIntent);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog closes on a touch outside it or on a back press.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // Creates the dialog only once and reuses it for later calls.
        if (mnLoading == null) {
            mnLoading = new MiniLoadDialog.Builder(context).create();
        }
        mnLoading.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses only when a dialog exists and is showing, so calling hideLoading before
        // showLoading, or twice, does nothing.
        if ((mnLoading != null) && (mnLoading.isShowing())) {
            mnLoading.dismiss();
        }
    }
}
