/*
 * Connects the dialog's help button to clickEvent. The one-argument constructor searches the
 * dialog window's decor view, and the two-argument one finds the button by id in the given source
 * and installs a click listener that forwards to the target. unbind removes that listener and
 * clears both references, throwing if the bindings were already cleared.
 */
package cn.obvelio.xinandao.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class LockPasswordSetDialog_ViewBinding implements Unbinder {
  private LockPasswordSetDialog target;

  private View dialogLoginHelpBtView;

  public LockPasswordSetDialog_ViewBinding(LockPasswordSetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LockPasswordSetDialog_ViewBinding(final LockPasswordSetDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialogLoginHelpBt, "method 'clickEvent'");
    dialogLoginHelpBtView = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // being handled, so a fast double tap does not call clickEvent twice.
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
