/*
 * Receives device-admin broadcasts for this app's admin component, logs each callback at error
 * level and then hands it to the DeviceAdminReceiver base handling. The only added behaviour is in
 * onReceive: a managed-profile provisioned or profile-added action sets a flag through
 * ObvelioSpManager before the base class dispatches the intent to its callback methods.
 * getComponentName gives callers the ComponentName that identifies this receiver.
 */
package cn.obvelio.xinandao.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import cn.obvelio.xinandao.provider.ObvelioSpManager;

import com.obvelio.xdroidmvp.log.XLog;

/**
 * 处理设备管理者相关事件
 */
public class DeviceOwnerReceiver extends DeviceAdminReceiver {
    /**
     * Returns a new ComponentName on each call, built from the given context's package and this
     * class.
     */
    public static ComponentName getComponentName(Context context) {
        return new ComponentName(context, DeviceOwnerReceiver.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null action is logged as an empty string rather than the text "null".
        XLog.e("onReceive:" + (intent.getAction() ==null?"" :intent.getAction()));

        // equals is called on the literals, so a null action fails both tests and no flag is set.
        if ("android.app.action.MANAGED_PROFILE_PROVISIONED".equals(intent.getAction())||
                "android.intent.action.MANAGED_PROFILE_ADDED".equals(intent.getAction())) {
            ObvelioSpManager.setCreatedWPF(context, true);
        }

        // Runs after the flag is set, so the base dispatch to onProfileProvisioningComplete and
        // the other callbacks below happens with the flag already written.
        super.onReceive(context, intent);
    }

    /**
     * This and the remaining overrides only log their own name and call the base implementation,
     * so they add no policy of their own.
     */
    @Override
    public void onProfileProvisioningComplete(Context context, Intent intent) {
        XLog.e("onProfileProvisioningComplete");
        super.onProfileProvisioningComplete(context, intent);
    }
    @Override
    public void onEnabled(Context context, Intent intent) {
        XLog.e("onEnabled");
        super.onEnabled(context, intent);
    }
    @Override
    public void onDisabled(Context context, Intent intent) {
        XLog.e("onDisabled");
        super.onDisabled(context, intent);
    }
    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        XLog.e("onDisableRequested");
        // Passes on the base result unchanged, so no custom warning text is supplied before admin
        // is disabled.
        return super.onDisableRequested(context, intent);
    }
    @Override
    public void onPasswordChanged(Context context, Intent intent,UserHandle handle) {
        XLog.e("onPasswordChanged");
        super.onPasswordChanged(context, intent ,handle);
    }
    @Override
    public void onPasswordExpiring(Context context, Intent intent,UserHandle handle) {
        XLog.e("onPasswordExpiring");
        super.onPasswordExpiring(context, intent, handle);
    }
    @Override
    public void onPasswordSucceeded(Context context, Intent intent,UserHandle handle) {
        XLog.e("onPasswordSucceeded");
        super.onPasswordSucceeded(context, intent, handle);
    }
    @Override
    public void onPasswordFailed(Context context, Intent intent,UserHandle handle) {
        XLog.e("onPasswordFailed");
        super.onPasswordFailed(context, intent, handle);
    }
}
