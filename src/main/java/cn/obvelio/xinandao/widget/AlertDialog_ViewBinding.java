/*
 * Wires an AlertDialog's annotated view fields and its button click to the views under a given
 * root, and undoes that wiring on unbind. The one-argument constructor uses the dialog window's
 * decor view as the root, so the content view must already be set. Each lookup throws an exception
 * naming the field when the id is missing or of the wrong type.
 */
package cn.obvelio.xinandao.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AlertDialog_ViewBinding implements Unbinder {
  private AlertDialog target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View exitButtonView;

  public AlertDialog_ViewBinding(AlertDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlertDialog_ViewBinding(final AlertDialog target, View source) {
    this.target = target;

    View view;
    target.obvelio_signsdk_tip_dialog_title_textView = Utils.findRequiredViewAsType(source, R.id.obvelio_signsdk_tip_dialog_title_textView, "field 'obvelio_signsdk_tip_dialog_title_textView'", TextView.class);
    target.obvelio_signsdk_tip_dialog_extend_textView = Utils.findRequiredViewAsType(source, R.id.obvelio_signsdk_tip_dialog_extend_textView, "field 'obvelio_signsdk_tip_dialog_extend_textView'", TextView.class);
    target.obvelioAlertDialogListView = Utils.findRequiredViewAsType(source, R.id.obvelioAlertDialogListView, "field 'obvelioAlertDialogListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.obvelio_signsdk_tip_dialog_exit_button, "field 'obvelio_signsdk_tip_dialog_exit_button' and method 'clickEvent'");
    target.obvelio_signsdk_tip_dialog_exit_button = Utils.castView(view, R.id.obvelio_signsdk_tip_dialog_exit_button, "field 'obvelio_signsdk_tip_dialog_exit_button'", Button.class);
    exitButtonView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables on the
    // main thread, so a rapid double tap dismisses and notifies only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AlertDialog target = this.target;
    // A second unbind throws instead of passing silently, because the target was cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.obvelio_signsdk_tip_dialog_title_textView = null;
    target.obvelio_signsdk_tip_dialog_extend_textView = null;
    target.obvelioAlertDialogListView = null;
    target.obvelio_signsdk_tip_dialog_exit_button = null;

    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}
