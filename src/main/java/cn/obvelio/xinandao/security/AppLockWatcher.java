package cn.obvelio.xinandao.security;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.obvelio.xinandao.enums.AppLockEnum;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.ui.EmmGstlockCheckActivity;
import cn.obvelio.xinandao.ui.EmmNumlockCheckActivity;

/**
 * Relock. Each activity leaving the foreground asks CoverageChecker to mark "lock next time"; the
 * next activity of the app coming up within its 500 ms cancels that. When any screen of the app but
 * the two check screens comes back with the mark set and the stored delay (minutes) passed since
 * the last unlock, the check screen of the stored lock type opens; back there sends the task away.
 */
public class AppLockWatcher implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        CoverageChecker.getInstance(activity).removeNotify();
        if (activity instanceof EmmNumlockCheckActivity || activity instanceof EmmGstlockCheckActivity
                || !ObvelioSpManager.isNeedNextLock(activity)) {
            return;
        }
        long delay = ObvelioSpManager.getNextLockTime(activity) * 60_000L;
        if (System.currentTimeMillis() - ObvelioSpManager.getLastLockTime(activity) < delay) {
            ObvelioSpManager.setNeedNextLock(activity, false);
            return;
        }
        int type = ObvelioSpManager.getLockPasswordType(activity);
        if (type == AppLockEnum.NUMBER.getValue()) {
            EmmNumlockCheckActivity.launch(activity, BusTypeEnum.CHECK_MAIN_APP_LOCK.getValue());
        } else if (type == AppLockEnum.GESTURE.getValue()) {
            EmmGstlockCheckActivity.launch(activity, BusTypeEnum.CHECK_MAIN_APP_LOCK.getValue());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        CoverageChecker.getInstance(activity).delayNotify(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
