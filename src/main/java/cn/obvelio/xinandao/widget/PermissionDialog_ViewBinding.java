/*
 * Wires PermissionDialog's annotated fields to views by id and sends clicks on its three controls
 * to clickEvent, in the form used by ButterKnife. The constructor looks up each required view
 * under a source view and keeps the clickable ones. unbind() later detaches their listeners and
 * drops every reference to the dialog and its views.
 */
package cn.obvelio.xinandao.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class PermissionDialog_ViewBinding implements Unbinder {
  private PermissionDialog target;

  private View yesBtView;
  private View noBtView;
  private View noIvView;

  public PermissionDialog_ViewBinding(PermissionDialog target) {
    // Searches the dialog window's decor view, which holds the dialog's views only after content
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  public PermissionDialog_ViewBinding(final PermissionDialog target, View source) {
    this.target = target;

    target.dialogPermissiontTitleTv = Utils.findRequiredViewAsType(source, R.id.dialogPermissiontTitleTv, "field 'dialogPermissiontTitleTv'", TextView.class);
    target.dialogPermissiontMessageTv = Utils.findRequiredViewAsType(source, R.id.dialogPermissiontMessageTv, "field 'dialogPermissiontMessageTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialogPermissionYesBt, "field 'dialogPermissionYesBt' and method 'clickEvent'");
    target.dialogPermissionYesBt = Utils.castView(view, R.id.dialogPermissionYesBt, "field 'dialogPermissionYesBt'", Button.class);
    yesBtView = view;
    // The debouncing listener ignores a second click until the first has been handled, so a double
    // tap does not dismiss the dialog and call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogPermissionNoBt, "field 'dialogPermissionNoBt' and method 'clickEvent'");
    target.dialogPermissionNoBt = Utils.castView(view, R.id.dialogPermissionNoBt, "field 'dialogPermissionNoBt'", Button.class);
    noBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogPermissionNoIv, "field 'dialogPermissionNoIv' and method 'clickEvent'");
    target.dialogPermissionNoIv = Utils.castView(view, R.id.dialogPermissionNoIv, "field 'dialogPermissionNoIv'", ImageView.class);
    noIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    PermissionDialog target = this.target;
    // A second unbind() throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogPermissiontTitleTv = null;
    target.dialogPermissiontMessageTv = null;
    target.dialogPermissionYesBt = null;
    target.dialogPermissionNoBt = null;
    target.dialogPermissionNoIv = null;

    // Removing the listeners stops clicks made after unbind from reaching the dialog.
    yesBtView.setOnClickListener(null);
    yesBtView = null;
    noBtView.setOnClickListener(null);
    noBtView = null;
    noIvView.setOnClickListener(null);
    noIvView = null;
  }
}
