/*
 * Connects EmmSettingActivity's fields and handlers to its layout in ButterKnife style. The
 * constructor looks up each required view in source and assigns ten fields on the activity. It
 * registers seven debounced click listeners that call clickEvent, and checked-change listeners on
 * the two lock switches that call onSwitchChecked. Each view given a listener is also kept in a
 * private field, so that unbind can detach it. unbind may run once: it nulls target, and a second
 * call throws.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds the settings screen's view fields, the click targets routed to clickEvent and the two lock
 * switches routed to onSwitchChecked. unbind undoes every assignment made here.
 */
public class EmmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and null after unbind; unbind uses the null to detect a second call.
   */
  private EmmSettingActivity target;
  /**
   * These nine fields keep the views given listeners, including the six that have no field on the
   * activity, so unbind can reach them.
   */
  private View view7f0801a0;
  private View view7f0801a1;
  private View view7f0801a2;
  private View view7f0801a3;
  private View view7f0801a4;
  private View view7f0801a5;
  private View view7f0801a6;
  private View view7f0801a7;
  private View view7f0801a8;

  /**
   * Binds against the window's decor view, so the activity's content must already be set when this
   * is constructed.
   */
  public EmmSettingActivity_ViewBinding(EmmSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmmSettingActivity_ViewBinding(final EmmSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted description names the field in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // Kept as a plain View with no cast.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.otherLl = Utils.findRequiredViewAsType(source, R.id.otherLl, "field 'otherLl'", LinearLayout.class);
    target.safeLl = Utils.findRequiredViewAsType(source, R.id.safeLl, "field 'safeLl'", LinearLayout.class);
    target.accountLl = Utils.findRequiredViewAsType(source, R.id.accountLl, "field 'accountLl'", LinearLayout.class);
    target.lockSetLl = Utils.findRequiredViewAsType(source, R.id.lockSetLl, "field 'lockSetLl'", LinearLayout.class);
    // One lookup serves both a field and a click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.lockOtherAppTextViewTime, "field 'lockOtherAppTextViewTime' and method 'clickEvent'");
    target.lockOtherAppTextViewTime = Utils.castView(view, R.id.lockOtherAppTextViewTime, "field 'lockOtherAppTextViewTime'", TextView.class);
    view7f0801a0 = view;
    // The debouncing listener drops a click that comes too soon after another, so a double tap
    // does not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along so clickEvent can tell the seven targets apart by id.
        target.clickEvent(p0);
      }
    });
    // A Switch is a CompoundButton, so the checked-change listener is set through that type.
    view = Utils.findRequiredView(source, R.id.lockGestureSwitch, "field 'lockGestureSwitch' and method 'onSwitchChecked'");
    target.lockGestureSwitch = Utils.castView(view, R.id.lockGestureSwitch, "field 'lockGestureSwitch'", Switch.class);
    view7f0801a1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Both switches share this handler: p0 identifies the switch and p1 is its new checked
        // state.
        target.onSwitchChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockPasswordSwitch, "field 'lockPasswordSwitch' and method 'onSwitchChecked'");
    target.lockPasswordSwitch = Utils.castView(view, R.id.lockPasswordSwitch, "field 'lockPasswordSwitch'", Switch.class);
    view7f0801a2 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChecked(p0, p1);
      }
    });
    // From here on the views carry only a click handler and are stored nowhere on the activity.
    view = Utils.findRequiredView(source, R.id.resetPwdOption, "method 'clickEvent'");
    view7f0801a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userLoginOutOption, "method 'clickEvent'");
    view7f0801a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.optionDeleteUser, "method 'clickEvent'");
    view7f0801a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbindDeviceOption, "method 'clickEvent'");
    view7f0801a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeGestureOption, "method 'clickEvent'");
    view7f0801a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changePasswordOption, "method 'clickEvent'");
    view7f0801a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmmSettingActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity keeps no references to the bound views.
    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.otherLl = null;
    target.safeLl = null;
    target.accountLl = null;
    target.lockSetLl = null;
    target.lockOtherAppTextViewTime = null;
    target.lockGestureSwitch = null;
    target.lockPasswordSwitch = null;

    // Listeners are detached before the references are dropped, so a later click or toggle can no
    // longer reach the released activity.
    view7f0801a0.setOnClickListener(null);
    view7f0801a0 = null;
    ((CompoundButton) view7f0801a1).setOnCheckedChangeListener(null);
    view7f0801a1 = null;
    ((CompoundButton) view7f0801a2).setOnCheckedChangeListener(null);
    view7f0801a2 = null;
    view7f0801a3.setOnClickListener(null);
    view7f0801a3 = null;
    view7f0801a4.setOnClickListener(null);
    view7f0801a4 = null;
    view7f0801a5.setOnClickListener(null);
    view7f0801a5 = null;
    view7f0801a6.setOnClickListener(null);
    view7f0801a6 = null;
    view7f0801a7.setOnClickListener(null);
    view7f0801a7 = null;
    view7f0801a8.setOnClickListener(null);
    view7f0801a8 = null;
  }
}
