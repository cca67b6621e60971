/*
 * Binds the favourites layout's four view fields from a source view and routes taps on the two
 * toggle texts to clickEvent; unbind reverses both. The one-argument constructor searches the
 * layout itself.
 */
package cn.obvelio.xinandao.widget.app;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AppFavoriteLayout_ViewBinding implements Unbinder {
  private AppFavoriteLayout target;

  private View moreTvView;
  private View foldTvView;

  public AppFavoriteLayout_ViewBinding(AppFavoriteLayout target) {
    this(target, target);
  }

  public AppFavoriteLayout_ViewBinding(final AppFavoriteLayout target, View source) {
    this.target = target;

    View view;
    // moreTv is both a field and a click target, so it is found once, cast for the field and kept
    // in moreTvView for unbind; foldTv below follows the same steps.
    view = Utils.findRequiredView(source, R.id.moreTv, "field 'moreTv' and method 'clickEvent'");
    target.moreTv = Utils.castView(view, R.id.moreTv, "field 'moreTv'", TextView.class);
    moreTvView = view;
    // The listener ignores rapid repeat clicks before calling clickEvent.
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
    target.appHistoryGridView = Utils.findRequiredViewAsType(source, R.id.appHistoryGridView, "field 'appHistoryGridView'", AppGridView.class);
  }

  @Override
  public void unbind() {
    AppFavoriteLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException at the check above.
    this.target = null;

    target.moreTv = null;
    target.foldTv = null;
    target.noFavoriteTipTv = null;
    target.appHistoryGridView = null;

    // Detaching the listeners drops their hold on the layout.
    moreTvView.setOnClickListener(null);
    moreTvView = null;
    foldTvView.setOnClickListener(null);
    foldTvView = null;
  }
}
