/*
 * Wires the layout's views into EmmFeedbackActivity's fields and routes clicks on the submit
 * button, the four image slots and the four delete icons to clickEvent. The constructor runs once
 * against a root view, looking up each id and failing at once if a view is missing or has the
 * wrong type. unbind undoes the work by nulling the activity's fields and removing every listener
 * set here. Each clickable view is kept in a field of its own so unbind can still reach it after
 * the activity's fields have been cleared.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EmmFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null afterwards marks the binding as
   * released.
   */
  private EmmFeedbackActivity target;

  /**
   * These nine fields are kept only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View feedbackBtClickView;
  private View feedbackIv01ClickView;
  private View feedbackIv02ClickView;
  private View feedbackIv03ClickView;
  private View feedbackIv04ClickView;
  private View feedbackDeleteIv01ClickView;
  private View feedbackDeleteIv02ClickView;
  private View feedbackDeleteIv03ClickView;
  private View feedbackDeleteIv04ClickView;

  @UiThread
  public EmmFeedbackActivity_ViewBinding(EmmFeedbackActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found; the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmmFeedbackActivity_ViewBinding(final EmmFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is not in
    // the layout, and castView does so when the view has another type, so a mismatched layout
    // fails at bind time instead of on first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    view = Utils.findRequiredView(source, R.id.feedbackBt, "field 'feedbackBt' and method 'clickEvent'");
    target.feedbackBt = Utils.castView(view, R.id.feedbackBt, "field 'feedbackBt'", Button.class);
    feedbackBtClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its next posted
    // message, so a quick double tap reaches clickEvent once; clickEvent then switches on the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // The two edit texts, like the toolbar, app bar and refreshLayout, get no click handler, so
    // only their fields are set.
    target.feedbackMessageEt = Utils.findRequiredViewAsType(source, R.id.feedbackMessageEt, "field 'feedbackMessageEt'", EditText.class);
    target.feedbackPhoneEt = Utils.findRequiredViewAsType(source, R.id.feedbackPhoneEt, "field 'feedbackPhoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedbackIv01, "field 'feedbackIv01' and method 'clickEvent'");
    target.feedbackIv01 = Utils.castView(view, R.id.feedbackIv01, "field 'feedbackIv01'", ImageView.class);
    feedbackIv01ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackIv02, "field 'feedbackIv02' and method 'clickEvent'");
    target.feedbackIv02 = Utils.castView(view, R.id.feedbackIv02, "field 'feedbackIv02'", ImageView.class);
    feedbackIv02ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackIv03, "field 'feedbackIv03' and method 'clickEvent'");
    target.feedbackIv03 = Utils.castView(view, R.id.feedbackIv03, "field 'feedbackIv03'", ImageView.class);
    feedbackIv03ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackIv04, "field 'feedbackIv04' and method 'clickEvent'");
    target.feedbackIv04 = Utils.castView(view, R.id.feedbackIv04, "field 'feedbackIv04'", ImageView.class);
    feedbackIv04ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackDeleteIv01, "field 'feedbackDeleteIv01' and method 'clickEvent'");
    target.feedbackDeleteIv01 = Utils.castView(view, R.id.feedbackDeleteIv01, "field 'feedbackDeleteIv01'", ImageView.class);
    feedbackDeleteIv01ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackDeleteIv02, "field 'feedbackDeleteIv02' and method 'clickEvent'");
    target.feedbackDeleteIv02 = Utils.castView(view, R.id.feedbackDeleteIv02, "field 'feedbackDeleteIv02'", ImageView.class);
    feedbackDeleteIv02ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackDeleteIv03, "field 'feedbackDeleteIv03' and method 'clickEvent'");
    target.feedbackDeleteIv03 = Utils.castView(view, R.id.feedbackDeleteIv03, "field 'feedbackDeleteIv03'", ImageView.class);
    feedbackDeleteIv03ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackDeleteIv04, "field 'feedbackDeleteIv04' and method 'clickEvent'");
    target.feedbackDeleteIv04 = Utils.castView(view, R.id.feedbackDeleteIv04, "field 'feedbackDeleteIv04'", ImageView.class);
    feedbackDeleteIv04ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmmFeedbackActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null, so clickEvent, imageSetting and
    // the other methods that use them must not run.
    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.feedbackBt = null;
    target.feedbackMessageEt = null;
    target.feedbackPhoneEt = null;
    target.feedbackIv01 = null;
    target.feedbackIv02 = null;
    target.feedbackIv03 = null;
    target.feedbackIv04 = null;
    target.feedbackDeleteIv01 = null;
    target.feedbackDeleteIv02 = null;
    target.feedbackDeleteIv03 = null;
    target.feedbackDeleteIv04 = null;
    target.refreshLayout = null;

    // Removing each listener drops the anonymous classes, which hold the activity through the
    // final target parameter.
    feedbackBtClickView.setOnClickListener(null);
    feedbackBtClickView = null;
    feedbackIv01ClickView.setOnClickListener(null);
    feedbackIv01ClickView = null;
    feedbackIv02ClickView.setOnClickListener(null);
    feedbackIv02ClickView = null;
    feedbackIv03ClickView.setOnClickListener(null);
    feedbackIv03ClickView = null;
    feedbackIv04ClickView.setOnClickListener(null);
    feedbackIv04ClickView = null;
    feedbackDeleteIv01ClickView.setOnClickListener(null);
    feedbackDeleteIv01ClickView = null;
    feedbackDeleteIv02ClickView.setOnClickListener(null);
    feedbackDeleteIv02ClickView = null;
    feedbackDeleteIv03ClickView.setOnClickListener(null);
    feedbackDeleteIv03ClickView = null;
    feedbackDeleteIv04ClickView.setOnClickListener(null);
    feedbackDeleteIv04ClickView = null;
  }
}
