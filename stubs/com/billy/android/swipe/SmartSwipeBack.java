/* Stand-in for SmartSwipe's swipe-back helper: no swipe gesture is made here, so activitySlidingBack
 * has nothing to set up; the app's filter interface is kept. */
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;

public class SmartSwipeBack {

    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    public static void activitySlidingBack(Application application, final ActivitySwipeBackFilter filter) {
    }
}
