/*
 * Connects the views of the password reset screen to EmmServiceForgetPwdActivity and routes their
 * clicks to its clickEvent method. The constructor looks up every required view in the source
 * view, writes the matching activity fields, and gives each clickable view a debouncing listener.
 * unbind later clears those fields and listeners, and it may run only once.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.PhoneEditText;
import cn.obvelio.xinandao.widget.PowerfulEditText;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EmmServiceForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private EmmServiceForgetPwdActivity target;

  /**
   * Views that get click listeners here are kept so unbind can remove them, including the three
   * that have no activity field.
   */
  private View hintPasswordImvView;

  private View sendCodeBtView;

  private View resetPasswordBtView;

  private View backLoginTvView;

  private View userAgreementTvView;

  private View privacyPolicyTvView;

  private View contentView;

  public EmmServiceForgetPwdActivity_ViewBinding(EmmServiceForgetPwdActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EmmServiceForgetPwdActivity_ViewBinding(final EmmServiceForgetPwdActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with the quoted description if the id is missing from the
    // source or, for the AsType variants, if the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'passwordEdt'", PowerfulEditText.class);
    target.passwordConfirmEdt = Utils.findRequiredViewAsType(source, R.id.passwordConfirmEdt, "field 'passwordConfirmEdt'", PowerfulEditText.class);
    // A view that has both a field and the click method is found once, cast for the field, stored
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.hintPasswordImv, "field 'hintPasswordImv' and method 'clickEvent'");
    target.hintPasswordImv = Utils.castView(view, R.id.hintPasswordImv, "field 'hintPasswordImv'", ImageView.class);
    hintPasswordImvView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // finished dispatching; isFastClick adds its own one-second guard for two of the buttons.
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
    sendCodeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resetPasswordBtn, "field 'resetPasswordBtn' and method 'clickEvent'");
    target.resetPasswordBtn = Utils.castView(view, R.id.resetPasswordBtn, "field 'resetPasswordBtn'", Button.class);
    resetPasswordBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backLoginTv, "field 'backLoginTv' and method 'clickEvent'");
    target.backLoginTv = Utils.castView(view, R.id.backLoginTv, "field 'backLoginTv'", TextView.class);
    backLoginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // UserAgreementTv, PrivacyPolicyTv and the content root have no activity field, so only the
    // view holding the listener is kept.
    view = Utils.findRequiredView(source, R.id.UserAgreementTv, "method 'clickEvent'");
    userAgreementTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.PrivacyPolicyTv, "method 'clickEvent'");
    privacyPolicyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, android.R.id.content, "method 'clickEvent'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmmServiceForgetPwdActivity target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.passwordEdt = null;
    target.passwordConfirmEdt = null;
    target.hintPasswordImv = null;
    target.phoneNumberEdt = null;
    target.phoneCodeEdt = null;
    target.sendCodeBt = null;
    target.resetPasswordBtn = null;
    target.backLoginTv = null;
    target.refreshLayout = null;

    // Removing the listeners stops these views from reaching the activity through the captured
    // target.
    hintPasswordImvView.setOnClickListener(null);
    hintPasswordImvView = null;
    sendCodeBtView.setOnClickListener(null);
    sendCodeBtView = null;
    resetPasswordBtView.setOnClickListener(null);
    resetPasswordBtView = null;
    backLoginTvView.setOnClickListener(null);
    backLoginTvView = null;
    userAgreementTvView.setOnClickListener(null);
    userAgreementTvView = null;
    privacyPolicyTvView.setOnClickListener(null);
    privacyPolicyTvView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
