/*
 * Links an AppSafeOptionLayout's annotated fields to views found under a source view, and fails if
 * a required view is missing or has the wrong type. The more and fold links each get a debouncing
 * listener that calls clickEvent. unbind nulls the fields and detaches both listeners. A second
 * unbind throws IllegalStateException because target is already null.
 */
package cn.obvelio.xinandao.widget.app;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AppSafeOptionLayout_ViewBinding implements Unbinder {
  private AppSafeOptionLayout target;

  /**
   * Holds the more link so that unbind can remove its listener after the target's field is nulled.
   */
  private View view2131231246;

  /**
   * Holds the fold link for the same reason.
   */
  private View view2131231078;

  public AppSafeOptionLayout_ViewBinding(AppSafeOptionLayout target) {
    this(target, target);
  }

  public AppSafeOptionLayout_ViewBinding(final AppSafeOptionLayout target, View source) {
    this.target = target;

    View view;
    // Both links share clickEvent, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.moreTv, "field 'moreTv' and method 'clickEvent'");
    target.moreTv = Utils.castView(view, R.id.moreTv, "field 'moreTv'", TextView.class);
    view2131231246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.foldTv, "field 'foldTv' and method 'clickEvent'");
    target.foldTv = Utils.castView(view, R.id.foldTv, "field 'foldTv'", TextView.class);
    view2131231078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.noHistoryTipTv = Utils.findRequiredViewAsType(source, R.id.noHistoryTipTv, "field 'noHistoryTipTv'", TextView.class);
    target.appHistoryGridView = Utils.findRequiredViewAsType(source, R.id.appHistoryGridView, "field 'appHistoryGridView'", AppGridView.class);
  }

  @Override
  public void unbind() {
    AppSafeOptionLayout target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreTv = null;
    target.foldTv = null;
    target.noHistoryTipTv = null;
    target.appHistoryGridView = null;

    // Detaching the listeners stops taps from reaching a layout whose fields are already null.
    view2131231246.setOnClickListener(null);
    view2131231246 = null;
    view2131231078.setOnClickListener(null);
    view2131231078 = null;
  }
}
