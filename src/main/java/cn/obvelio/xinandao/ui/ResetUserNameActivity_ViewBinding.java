/*
 * Fills ResetUserNameActivity's six view fields from views with matching ids and sends clicks on
 * the reset button to clickEvent. Each lookup throws when its view is missing or has the wrong
 * type. The click goes through ButterKnife's DebouncingOnClickListener, which drops rapid repeated
 * clicks. unbind nulls every field, detaches that listener and clears the target, so a second
 * unbind throws IllegalStateException.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ResetUserNameActivity_ViewBinding implements Unbinder {
  private ResetUserNameActivity target;

  private View view7f0802a6;

  public ResetUserNameActivity_ViewBinding(ResetUserNameActivity target) {
    // Searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ResetUserNameActivity_ViewBinding(final ResetUserNameActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // Here the field is a plain View, so no cast is needed.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.etNewName = Utils.findRequiredViewAsType(source, R.id.etNewName, "field 'etNewName'", EditText.class);
    View view;
    // The view is found once and then cast to Button for the field. It is also kept in
    // view7f0802a6 so that unbind can detach its click listener.
    view = Utils.findRequiredView(source, R.id.resetNameBtn, "field 'resetNameBtn' and method 'clickEvent'");
    target.resetNameBtn = Utils.castView(view, R.id.resetNameBtn, "field 'resetNameBtn'", Button.class);
    view7f0802a6 = view;
    // The anonymous listener holds the final target and forwards each click that passes
    // debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ResetUserNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.refreshLayout = null;
    target.etNewName = null;
    target.resetNameBtn = null;

    // Removing the listener drops its hold on the activity.
    view7f0802a6.setOnClickListener(null);
    view7f0802a6 = null;
  }
}
