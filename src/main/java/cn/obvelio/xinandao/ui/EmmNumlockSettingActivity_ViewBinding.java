/*
 * Binds EmmNumlockSettingActivity's toolbar, app bar, status bar view, keypad panel and tip image
 * by layout id. unbind nulls them again, and unbinding a second time throws.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.NumLockPanelView;

import com.google.android.material.appbar.AppBarLayout;

public class EmmNumlockSettingActivity_ViewBinding implements Unbinder {
  private EmmNumlockSettingActivity target;

  public EmmNumlockSettingActivity_ViewBinding(EmmNumlockSettingActivity target) {
    // The decor view serves as the lookup root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public EmmNumlockSettingActivity_ViewBinding(EmmNumlockSettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.numLockPanelView = Utils.findRequiredViewAsType(source, R.id.numLockPanelView, "field 'numLockPanelView'", NumLockPanelView.class);
    // numSetTip must be an ImageView, since the setting screen swaps its image resource between
    // the two input steps.
    target.numSetTip = Utils.findRequiredViewAsType(source, R.id.numSetTip, "field 'numSetTip'", ImageView.class);
  }

  @Override
  public void unbind() {
    EmmNumlockSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind fails the null check above.
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.numLockPanelView = null;
    target.numSetTip = null;
  }
}
