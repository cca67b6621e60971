/*
 * Binds the URL and add-time text views of a hosts history row to HostsHistoryAdapter.ViewHolder,
 * failing at construction if either id is missing from the row view. unbind() clears both fields.
 */
package cn.obvelio.xinandao.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class HostsHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HostsHistoryAdapter.ViewHolder target;

  public HostsHistoryAdapter$ViewHolder_ViewBinding(HostsHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.urlTv = Utils.findRequiredViewAsType(source, R.id.urlTv, "field 'urlTv'", TextView.class);
    target.addTimeTv = Utils.findRequiredViewAsType(source, R.id.addTimeTv, "field 'addTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HostsHistoryAdapter.ViewHolder target = this.target;
    // A repeated unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.urlTv = null;
    target.addTimeTv = null;
  }
}
