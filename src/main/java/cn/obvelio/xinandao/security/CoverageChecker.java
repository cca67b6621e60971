/*
 * Starts a 500 ms countdown when delayNotify is called; if removeNotify does not cancel it first,
 * a need-next-lock flag is stored through ObvelioSpManager. delayNotify sets the quit mark and
 * schedules notifyTask on the main thread, and removeNotify clears the mark and cancels the task.
 * The task checks the quit mark again when it runs. All callers share one instance that holds the
 * application context.
 */
package cn.obvelio.xinandao.security;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.obvelio.xinandao.provider.ObvelioSpManager;

import com.obvelio.xdroidmvp.log.XLog;

public class CoverageChecker {

    private static final String TAG = "CoverageChecker";
    /**
     * Holds the application context, so the shared instance keeps no activity alive.
     */
    private Context mContext;
    private static CoverageChecker INSTANCE;
    private Handler handler;
    private Runnable notifyTask;
    private boolean isQuit = false;


    private CoverageChecker(Context context) {
        this.mContext = context.getApplicationContext();

        // Uses a main-looper handler, so notifyTask runs on the UI thread whatever thread called
        // delayNotify.
        handler = new Handler(Looper.getMainLooper());
        notifyTask = new Runnable(){
            @Override
            public void run(){
                if(isQuit()) {
                    XLog.d(TAG, "app is covered, show notify");
                    showCoveredHint();
                }
            }
        };
    }

    public static CoverageChecker getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (CoverageChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CoverageChecker(context);
                }
            }
        }

        // Refills the context only if it is null; once it is set, later context arguments are
        // ignored.
        if (INSTANCE.mContext == null) {
            INSTANCE.mContext = context.getApplicationContext();
        }

        return INSTANCE;
    }

    public boolean isQuit(){
        return isQuit;
    }

    public void setQuit(boolean isQuit){
        this.isQuit = isQuit;
    }

    public synchronized void delayNotify(Activity activity){
        if(!isNeedNotify(activity)) {
            return;
        }

        setQuit(true);
        // Removing first makes repeated calls restart the wait instead of queueing several tasks:
        // calls at 0 ms and 300 ms give a single run at 800 ms.
        handler.removeCallbacks(notifyTask);
        handler.postDelayed(notifyTask, 500);
    }

    public synchronized void removeNotify(){
        // When no quit mark is set, nothing changes; when one is set, the mark is cleared even if
        // the task has already run.
        if(isQuit()) {
            setQuit(false);
            handler.removeCallbacks(notifyTask);
        }
    }

    public synchronized boolean isNeedNotify(Activity activity){

        // Rejects only a null activity or an empty class name; beyond its class name the activity
        // is not used.
        if(activity == null) {
            XLog.e(TAG, "activity == null, not notify");
            return false;
        }

        if (TextUtils.isEmpty(activity.getClass().getName())) {
            XLog.e(TAG, "activity name is null, not notify");
            return false;
        }

        return true;
    }

    public void showCoveredHint(){
        if (mContext == null) {
            XLog.d(TAG, "showCoveredHint---mContext == null");
            return;
        }
        // The stored flag is the only effect; nothing is displayed here.
        ObvelioSpManager.setNeedNextLock(mContext, true);

    }
}
