/*
 * Links an AppOnlineLayout's annotated fields to views found under a source view, and fails if a
 * required view is missing or has the wrong type. It also sets a debouncing click listener on the
 * flush button that calls clickEvent. unbind nulls those fields and detaches the listener. Because
 * the first unbind clears target, a second call throws IllegalStateException.
 */
package cn.obvelio.xinandao.widget.app;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AppOnlineLayout_ViewBinding implements Unbinder {
  private AppOnlineLayout target;

  /**
   * Holds the flush button so that unbind can remove its listener after the field on the target
   * has been nulled.
   */
  private View view2131231077;

  public AppOnlineLayout_ViewBinding(AppOnlineLayout target) {
    // Uses the layout itself as the view tree to search.
    this(target, target);
  }

  public AppOnlineLayout_ViewBinding(final AppOnlineLayout target, View source) {
    this.target = target;

    View view;
    target.noOnlineTipTv = Utils.findRequiredViewAsType(source, R.id.noOnlineTipTv, "field 'noOnlineTipTv'", TextView.class);
    target.noOnlineTipRl = Utils.findRequiredViewAsType(source, R.id.noOnlineTipRl, "field 'noOnlineTipRl'", LinearLayout.class);
    // The button is looked up once and then used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.flushButton, "field 'flushButton' and method 'clickEvent'");
    target.flushButton = Utils.castView(view, R.id.flushButton, "field 'flushButton'", Button.class);
    view2131231077 = view;
    // The debouncing wrapper filters out rapid repeated taps before they reach clickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.bottomTipTv = Utils.findRequiredViewAsType(source, R.id.bottomTipTv, "field 'bottomTipTv'", TextView.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loadingIv, "field 'loadingIv'", ImageView.class);
    target.appHistoryGridView = Utils.findRequiredViewAsType(source, R.id.appHistoryGridView, "field 'appHistoryGridView'", AppGridView.class);
  }

  @Override
  public void unbind() {
    AppOnlineLayout target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noOnlineTipTv = null;
    target.noOnlineTipRl = null;
    target.flushButton = null;
    target.bottomTipTv = null;
    target.loadingIv = null;
    target.appHistoryGridView = null;

    view2131231077.setOnClickListener(null);
    view2131231077 = null;
  }
}
