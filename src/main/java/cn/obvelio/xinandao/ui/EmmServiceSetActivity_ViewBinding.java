/*
 * Connects EmmServiceSetActivity's fields and click handler to the views of its layout. The
 * constructor finds each required view by id in the source view, assigns the activity's fields,
 * and sends clicks on five views to clickEvent through debouncing listeners. It keeps those five
 * views so unbind can clear their listeners and the activity's fields. unbind may run only once.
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
import cn.obvelio.xinandao.widget.PowerfulEditText;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EmmServiceSetActivity_ViewBinding implements Unbinder {
  private EmmServiceSetActivity target;

  private View connectBtView;

  private View switchServiceIvView;

  private View scanBtView;

  private View safeNumberSetTvView;

  private View contentView;

  public EmmServiceSetActivity_ViewBinding(EmmServiceSetActivity target) {
    // Uses the window's decor view as the search root, so this must run after the content layout
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  public EmmServiceSetActivity_ViewBinding(final EmmServiceSetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing from the layout or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.serverIpEdt = Utils.findRequiredViewAsType(source, R.id.serverIpEdt, "field 'serverIpEdt'", PowerfulEditText.class);
    view = Utils.findRequiredView(source, R.id.connectBt, "field 'connectBt' and method 'clickEvent'");
    target.connectBt = Utils.castView(view, R.id.connectBt, "field 'connectBt'", Button.class);
    connectBtView = view;
    // The debouncing listener drops clicks that follow too closely, before clickEvent's own
    // isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchServiceIv, "field 'switchServiceIv' and method 'clickEvent'");
    target.switchServiceIv = Utils.castView(view, R.id.switchServiceIv, "field 'switchServiceIv'", ImageView.class);
    switchServiceIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.appInfoTv = Utils.findRequiredViewAsType(source, R.id.appInfoTv, "field 'appInfoTv'", TextView.class);
    // scanBt, safeNumberSetTv and content have no activity fields. Only their listeners are set,
    // and their views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.scanBt, "method 'clickEvent'");
    scanBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.safeNumberSetTv, "method 'clickEvent'");
    safeNumberSetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // Binding the root content view is what lets clickEvent hide the keyboard on taps outside the
    // inputs.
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
    EmmServiceSetActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.serverIpEdt = null;
    target.connectBt = null;
    target.switchServiceIv = null;
    target.refreshLayout = null;
    target.appInfoTv = null;

    // Removing the listeners stops these views from holding on to the activity after unbinding.
    connectBtView.setOnClickListener(null);
    connectBtView = null;
    switchServiceIvView.setOnClickListener(null);
    switchServiceIvView = null;
    scanBtView.setOnClickListener(null);
    scanBtView = null;
    safeNumberSetTvView.setOnClickListener(null);
    safeNumberSetTvView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
