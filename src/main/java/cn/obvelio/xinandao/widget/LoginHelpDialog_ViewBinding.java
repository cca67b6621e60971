/*
 * Connects the help dialog's button to clickEvent through a debouncing click listener found by id
 * in the source view. The one-argument form uses the window's decor view as that source. unbind
 * detaches the listener and clears the stored references, and throws IllegalStateException if
 * called after the bindings are already cleared.
 */
package cn.obvelio.xinandao.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class LoginHelpDialog_ViewBinding implements Unbinder {
  private LoginHelpDialog target;

  private View dialogLoginHelpBtView;

  public LoginHelpDialog_ViewBinding(LoginHelpDialog target) {
    // The decor view holds the dialog's content once setContentView has run, so the button lookup
    // can only succeed after that.
    this(target, target.getWindow().getDecorView());
  }

  public LoginHelpDialog_ViewBinding(final LoginHelpDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialogLoginHelpBt, "method 'clickEvent'");
    dialogLoginHelpBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    dialogLoginHelpBtView.setOnClickListener(null);
    dialogLoginHelpBtView = null;
  }
}
