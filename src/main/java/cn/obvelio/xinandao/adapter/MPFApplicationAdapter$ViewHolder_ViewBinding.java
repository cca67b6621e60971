/*
 * Attaches the icon, name, package and action button of an application row to
 * MPFApplicationAdapter.ViewHolder by id. unbind() detaches them.
 */
package cn.obvelio.xinandao.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class MPFApplicationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MPFApplicationAdapter.ViewHolder target;

  /**
   * A missing or mistyped view makes the constructor throw, so the row layout must define all four
   * ids.
   */
  public MPFApplicationAdapter$ViewHolder_ViewBinding(MPFApplicationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.appIconIv = Utils.findRequiredViewAsType(source, R.id.appIconIv, "field 'appIconIv'", ImageView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.appNameTv, "field 'appNameTv'", TextView.class);
    target.appPackageTv = Utils.findRequiredViewAsType(source, R.id.appPackageTv, "field 'appPackageTv'", TextView.class);
    target.appSelectBt = Utils.findRequiredViewAsType(source, R.id.appSelectBt, "field 'appSelectBt'", Button.class);
  }

  @Override
  public void unbind() {
    MPFApplicationAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind() call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIconIv = null;
    target.appNameTv = null;
    target.appPackageTv = null;
    target.appSelectBt = null;
  }
}
