/*
 * Connects EmmResetPwdActivity's annotated fields to views in a layout, sends clicks on three of
 * them to clickEvent, and undoes all of it in unbind. Each lookup needs the view to exist with the
 * expected type. The three clickable views are kept in fields so unbind can remove their
 * listeners. Binding and unbinding form one cycle: after unbind the object cannot be used again.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.PhoneEditText;
import cn.obvelio.xinandao.widget.PowerfulEditText;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EmmResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the binding as cleared.
   */
  private EmmResetPwdActivity target;

  /**
   * The three view fields hold the clickable views only so unbind can detach their listeners.
   */
  private View view7f080180;

  private View view7f0802e5;

  private View view7f0802a7;

  public EmmResetPwdActivity_ViewBinding(EmmResetPwdActivity target) {
    // With no explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EmmResetPwdActivity_ViewBinding(final EmmResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.passwordOrgEdt = Utils.findRequiredViewAsType(source, R.id.passwordOrgEdt, "field 'passwordOrgEdt'", PowerfulEditText.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'passwordEdt'", PowerfulEditText.class);
    target.passwordConfirmEdt = Utils.findRequiredViewAsType(source, R.id.passwordConfirmEdt, "field 'passwordConfirmEdt'", PowerfulEditText.class);
    // Each clickable view is looked up once, cast into the activity field, stored here and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.hintPasswordImv, "field 'hintPasswordImv' and method 'clickEvent'");
    target.hintPasswordImv = Utils.castView(view, R.id.hintPasswordImv, "field 'hintPasswordImv'", ImageView.class);
    view7f080180 = view;
    // The debouncing listener forwards to clickEvent; this is separate from the one-second
    // isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.phoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEdt, "field 'phoneNumberEdt'", PhoneEditText.class);
    target.phoneCodeEdt = Utils.findRequiredViewAsType(source, R.id.phoneCodeEdt, "field 'phoneCodeEdt'", PowerfulEditText.class);
    view = Utils.findRequiredView(source, R.id.sendCodeBt, "field 'sendCodeBt' and method 'clickEvent'");
    target.sendCodeBt = Utils.castView(view, R.id.sendCodeBt, "field 'sendCodeBt'", Button.class);
    view7f0802e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resetPasswordBtn, "field 'resetPasswordBtn' and method 'clickEvent'");
    target.resetPasswordBtn = Utils.castView(view, R.id.resetPasswordBtn, "field 'resetPasswordBtn'", Button.class);
    view7f0802a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmmResetPwdActivity target = this.target;
    // Calling unbind a second time fails here instead of clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.refreshLayout = null;
    target.passwordOrgEdt = null;
    target.passwordEdt = null;
    target.passwordConfirmEdt = null;
    target.hintPasswordImv = null;
    target.phoneNumberEdt = null;
    target.phoneCodeEdt = null;
    target.sendCodeBt = null;
    target.resetPasswordBtn = null;

    // Listeners are removed before the stored views are released, so later clicks no longer reach
    // clickEvent.
    view7f080180.setOnClickListener(null);
    view7f080180 = null;
    view7f0802e5.setOnClickListener(null);
    view7f0802e5 = null;
    view7f0802a7.setOnClickListener(null);
    view7f0802a7 = null;
  }
}
