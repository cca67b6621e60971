/*
 * Connects EmmAboutActivity's annotated fields and its clickEvent handler to views in the layout,
 * and later disconnects them. The constructor looks up each required view and writes it straight
 * into the activity's fields, so those fields must stay non-private and in the same package. The
 * five option rows get listeners that all forward to clickEvent. unbind reverses every assignment
 * and may run only once.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EmmAboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as the sign that the bindings are already cleared.
   */
  private EmmAboutActivity target;

  /**
   * Held only so unbind can remove the listener from the same view it was set on; the other view
   * fields below serve the same purpose.
   */
  private View view7f080157;

  private View view7f08014a;

  private View view7f080161;

  private View view7f080164;

  private View view7f080153;

  public EmmAboutActivity_ViewBinding(EmmAboutActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EmmAboutActivity_ViewBinding(final EmmAboutActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the field name in the message if the id is missing or the view
    // has another type, so layout mismatches surface at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.textViewAboutTitle = Utils.findRequiredViewAsType(source, R.id.textViewAboutTitle, "field 'textViewAboutTitle'", TextView.class);
    target.textViewAboutVersion = Utils.findRequiredViewAsType(source, R.id.textViewAboutVersion, "field 'textViewAboutVersion'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.optionUserAgreement, "method 'clickEvent'");
    view7f080157 = view;
    // The debouncing listener drops rapid repeat taps, so one tap cannot start the same action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.optionCheckUpdate, "method 'clickEvent'");
    view7f08014a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.optionPrivacyPolicy, "method 'clickEvent'");
    view7f080161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.optionSharingApp, "method 'clickEvent'");
    view7f080164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.optionOfficialWebsite, "method 'clickEvent'");
    view7f080153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmmAboutActivity target = this.target;
    // A second unbind throws here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.textViewAboutTitle = null;
    target.textViewAboutVersion = null;
    target.refreshLayout = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds a
    // handler pointing back at the activity.
    view7f080157.setOnClickListener(null);
    view7f080157 = null;
    view7f08014a.setOnClickListener(null);
    view7f08014a = null;
    view7f080161.setOnClickListener(null);
    view7f080161 = null;
    view7f080164.setOnClickListener(null);
    view7f080164 = null;
    view7f080153.setOnClickListener(null);
    view7f080153 = null;
  }
}
