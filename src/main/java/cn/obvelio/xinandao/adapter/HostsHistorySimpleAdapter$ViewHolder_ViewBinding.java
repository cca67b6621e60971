/*
 * Binds the URL text, delete icon and row container of a simple hosts history row to
 * HostsHistorySimpleAdapter.ViewHolder. unbind() sets those three fields to null again.
 */
package cn.obvelio.xinandao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class HostsHistorySimpleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HostsHistorySimpleAdapter.ViewHolder target;

  public HostsHistorySimpleAdapter$ViewHolder_ViewBinding(HostsHistorySimpleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails immediately if the row view lacks the id or the view has a different type,
    // so the layout must contain all three views.
    target.urlTv = Utils.findRequiredViewAsType(source, R.id.urlTv, "field 'urlTv'", TextView.class);
    target.deleteHostsIv = Utils.findRequiredViewAsType(source, R.id.deleteHostsIv, "field 'deleteHostsIv'", ImageView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.itemLl, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HostsHistorySimpleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.urlTv = null;
    target.deleteHostsIv = null;
    target.itemLl = null;
  }
}
