/*
 * Connects AppOptionView's row fields and click handling to the inflated menu. The constructor
 * finds each of the eight option rows in the source view, stores it in the matching field and
 * sends its clicks to clickEvent. unbind undoes all of this. The row views are also kept in this
 * object, so unbind can detach their listeners after the target's fields are cleared.
 */
package cn.obvelio.xinandao.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AppOptionView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private AppOptionView target;

  /**
   * These hold the same views as the target's fields, so their listeners can still be removed
   * after those fields are nulled.
   */
  private View favoriteOptionView;
  private View favoriteCancelOptionView;
  private View shareOptionView;
  private View uninstallOptionView;
  private View hideOptionView;
  private View hideCancelOptionView;
  private View freezeOptionView;
  private View freezeCancelOptionView;

  public AppOptionView_ViewBinding(final AppOptionView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // missing from the layout, and castView throws when the view is not a LinearLayout, so all
    // eight ids must be present in the layout.
    view = Utils.findRequiredView(source, R.id.favoriteOptionLl, "field 'favoriteOptionLl' and method 'clickEvent'");
    target.favoriteOptionLl = Utils.castView(view, R.id.favoriteOptionLl, "field 'favoriteOptionLl'", LinearLayout.class);
    favoriteOptionView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous tap's reset has run
    // on the main thread, so a fast double tap runs clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on; clickEvent chooses the option from its id.
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favoriteCancelOptionLl, "field 'favoriteCancelOptionLl' and method 'clickEvent'");
    target.favoriteCancelOptionLl = Utils.castView(view, R.id.favoriteCancelOptionLl, "field 'favoriteCancelOptionLl'", LinearLayout.class);
    favoriteCancelOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareOptionLl, "field 'shareOptionLl' and method 'clickEvent'");
    target.shareOptionLl = Utils.castView(view, R.id.shareOptionLl, "field 'shareOptionLl'", LinearLayout.class);
    shareOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uninstallOptionLl, "field 'uninstallOptionLl' and method 'clickEvent'");
    target.uninstallOptionLl = Utils.castView(view, R.id.uninstallOptionLl, "field 'uninstallOptionLl'", LinearLayout.class);
    uninstallOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hideOptionLl, "field 'hideOptionLl' and method 'clickEvent'");
    target.hideOptionLl = Utils.castView(view, R.id.hideOptionLl, "field 'hideOptionLl'", LinearLayout.class);
    hideOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hideCancelOptionLl, "field 'hideCancelOptionLl' and method 'clickEvent'");
    target.hideCancelOptionLl = Utils.castView(view, R.id.hideCancelOptionLl, "field 'hideCancelOptionLl'", LinearLayout.class);
    hideCancelOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.freezeOptionLl, "field 'freezeOptionLl' and method 'clickEvent'");
    target.freezeOptionLl = Utils.castView(view, R.id.freezeOptionLl, "field 'freezeOptionLl'", LinearLayout.class);
    freezeOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.freezeCancelOptionLl, "field 'freezeCancelOptionLl' and method 'clickEvent'");
    target.freezeCancelOptionLl = Utils.castView(view, R.id.freezeCancelOptionLl, "field 'freezeCancelOptionLl'", LinearLayout.class);
    freezeCancelOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppOptionView target = this.target;
    // A second call to unbind fails here rather than on a null row view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call is caught by the check above.
    this.target = null;

    // After this the target holds no reference to the menu rows.
    target.favoriteOptionLl = null;
    target.favoriteCancelOptionLl = null;
    target.shareOptionLl = null;
    target.uninstallOptionLl = null;
    target.hideOptionLl = null;
    target.hideCancelOptionLl = null;
    target.freezeOptionLl = null;
    target.freezeCancelOptionLl = null;

    // Removing each listener stops a later tap from reaching clickEvent on a target that has been
    // released.
    favoriteOptionView.setOnClickListener(null);
    favoriteOptionView = null;
    favoriteCancelOptionView.setOnClickListener(null);
    favoriteCancelOptionView = null;
    shareOptionView.setOnClickListener(null);
    shareOptionView = null;
    uninstallOptionView.setOnClickListener(null);
    uninstallOptionView = null;
    hideOptionView.setOnClickListener(null);
    hideOptionView = null;
    hideCancelOptionView.setOnClickListener(null);
    hideCancelOptionView = null;
    freezeOptionView.setOnClickListener(null);
    freezeOptionView = null;
    freezeCancelOptionView.setOnClickListener(null);
    freezeCancelOptionView = null;
  }
}
