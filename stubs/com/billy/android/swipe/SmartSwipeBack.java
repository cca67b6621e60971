/* Stand-in for SmartSwipe's swipe-back helper: activitySlidingBack registers activity lifecycle
 * callbacks and records which created activities the filter gives swipe-back; no gesture is made. */
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class SmartSwipeBack {

    private static final Set<Activity> SLIDING_BACK = Collections.newSetFromMap(new WeakHashMap<>());

    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    public static void activitySlidingBack(Application application, final ActivitySwipeBackFilter filter) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (filter == null || filter.onFilter(activity)) {
                    SLIDING_BACK.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SLIDING_BACK.remove(activity);
            }
        });
    }

    /** Whether the activity got swipe-back when it was created. */
    public static boolean isSlidingBack(Activity activity) {
        return SLIDING_BACK.contains(activity);
    }
}
