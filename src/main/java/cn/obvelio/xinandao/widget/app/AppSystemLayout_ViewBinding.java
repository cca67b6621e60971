/*
 * Connects AppSystemLayout's Butterknife-annotated fields to the views in its inflated layout and
 * routes taps on its three buttons to its clickEvent method. The constructor looks up each view by
 * id, casts it and stores it in the target, and unbind later reverses all of that. The two must
 * pair, because unbind works only once.
 */
package cn.obvelio.xinandao.widget.app;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AppSystemLayout_ViewBinding implements Unbinder {
  private AppSystemLayout target;

  /**
   * Kept apart from the target's fields so that unbind can still detach the click listeners after
   * those fields are nulled.
   */
  private View moreTvView;
  private View foldTvView;
  private View goToPermissionTvView;

  public AppSystemLayout_ViewBinding(AppSystemLayout target) {
    // The layout itself serves as the root that is searched for the views.
    this(target, target);
  }

  public AppSystemLayout_ViewBinding(final AppSystemLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.moreTv, "field 'moreTv' and method 'clickEvent'");
    target.moreTv = Utils.castView(view, R.id.moreTv, "field 'moreTv'", TextView.class);
    moreTvView = view;
    // Debounced so that rapid repeat taps collapse into one clickEvent call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.foldTv, "field 'foldTv' and method 'clickEvent'");
    target.foldTv = Utils.castView(view, R.id.foldTv, "field 'foldTv'", TextView.class);
    foldTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.noFavoriteTipTv = Utils.findRequiredViewAsType(source, R.id.noFavoriteTipTv, "field 'noFavoriteTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goToPermissionTv, "field 'goToPermissionTv' and method 'clickEvent'");
    target.goToPermissionTv = Utils.castView(view, R.id.goToPermissionTv, "field 'goToPermissionTv'", TextView.class);
    goToPermissionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.appHistoryGridView = Utils.findRequiredViewAsType(source, R.id.appHistoryGridView, "field 'appHistoryGridView'", AppGridView.class);
  }

  @Override
  public void unbind() {
    AppSystemLayout target = this.target;
    // A second unbind fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreTv = null;
    target.foldTv = null;
    target.noFavoriteTipTv = null;
    target.goToPermissionTv = null;
    target.appHistoryGridView = null;

    // Listeners are removed so the views no longer hold a reference back to the layout.
    moreTvView.setOnClickListener(null);
    moreTvView = null;
    foldTvView.setOnClickListener(null);
    foldTvView = null;
    goToPermissionTvView.setOnClickListener(null);
    goToPermissionTvView = null;
  }
}
