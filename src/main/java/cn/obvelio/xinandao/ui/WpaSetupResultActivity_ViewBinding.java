/*
 * Connects WpaSetupResultActivity to its app bar, toolbar and status-bar view, and routes
 * next-button clicks to clickEvent. Unlike the setup screen's binder, it binds no setup container.
 * unbind releases all of these and can run only once.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;

public class WpaSetupResultActivity_ViewBinding implements Unbinder {
  private WpaSetupResultActivity target;

  private View view7f08023a;

  public WpaSetupResultActivity_ViewBinding(WpaSetupResultActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WpaSetupResultActivity_ViewBinding(final WpaSetupResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'clickEvent'");
    view7f08023a = view;
    // Taps that come in before the previous one is handled are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WpaSetupResultActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.toolbar = null;
    target.statusBarView = null;

    // Removing the listener drops the last reference from the button to the activity.
    view7f08023a.setOnClickListener(null);
    view7f08023a = null;
  }
}
