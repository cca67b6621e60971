/* Stand-in for the xdroidmvp view contract shared by XActivity and XLazyFragment: the layout, the
 * presenter factory and the set-up hooks, with defaults for the optional ones. */
package com.obvelio.xdroidmvp.mvp;

import android.os.Bundle;

public interface IView<P> {

    int getLayoutId();

    void initData(Bundle savedInstanceState);

    P newP();

    default int getOptionsMenuId() {
        return 0;
    }

    default boolean useEventBus() {
        return false;
    }

    default void bindEvent() {
    }
}
