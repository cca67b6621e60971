/*
 * Connects WpaSetupActivity to its views. The constructor looks up the app bar, toolbar,
 * status-bar view and setup container under the given root, assigns them to the activity's fields,
 * and routes clicks on the next button to clickEvent. unbind undoes all of this and can run only
 * once.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;

public class WpaSetupActivity_ViewBinding implements Unbinder {
  private WpaSetupActivity target;

  private View view7f08023a;

  public WpaSetupActivity_ViewBinding(WpaSetupActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WpaSetupActivity_ViewBinding(final WpaSetupActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view is missing or has the wrong type; the quoted text names the
    // field or method in that error.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.frameLayoutContainer = Utils.findRequiredViewAsType(source, R.id.setup_wizard_container, "field 'frameLayoutContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'clickEvent'");
    view7f08023a = view;
    // The debouncing listener drops repeat taps that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WpaSetupActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.toolbar = null;
    target.statusBarView = null;
    target.frameLayoutContainer = null;

    // Clearing the listener drops its reference to the activity.
    view7f08023a.setOnClickListener(null);
    view7f08023a = null;
  }
}
