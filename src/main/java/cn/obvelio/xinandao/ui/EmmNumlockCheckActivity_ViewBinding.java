/*
 * Binds EmmNumlockCheckActivity's view fields by looking up each layout id in a root view and
 * casting the result to the field's type. unbind later clears those fields and may run only once
 * per binding.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.NumLockPanelView;

import com.google.android.material.appbar.AppBarLayout;

public class EmmNumlockCheckActivity_ViewBinding implements Unbinder {
  private EmmNumlockCheckActivity target;

  public EmmNumlockCheckActivity_ViewBinding(EmmNumlockCheckActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public EmmNumlockCheckActivity_ViewBinding(EmmNumlockCheckActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted field
    // name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.numLockPanelView = Utils.findRequiredViewAsType(source, R.id.numLockPanelView, "field 'numLockPanelView'", NumLockPanelView.class);
    target.numlockTip = Utils.findRequiredViewAsType(source, R.id.numlockTip, "field 'numlockTip'", TextView.class);
  }

  @Override
  public void unbind() {
    EmmNumlockCheckActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.numLockPanelView = null;
    target.numlockTip = null;
  }
}
