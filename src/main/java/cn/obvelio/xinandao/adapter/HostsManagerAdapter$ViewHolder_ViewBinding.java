/*
 * Connects the URL, add time, last-use time, selection icon and select button of a hosts manager
 * row to HostsManagerAdapter.ViewHolder. The constructor resolves all five views by id from the
 * row view. unbind() releases them and may run only once.
 */
package cn.obvelio.xinandao.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class HostsManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HostsManagerAdapter.ViewHolder target;

  /**
   * findRequiredViewAsType throws if a view is absent or not of the requested type, so a layout
   * change that drops one of these ids fails when the holder is created.
   */
  public HostsManagerAdapter$ViewHolder_ViewBinding(HostsManagerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.urlTv = Utils.findRequiredViewAsType(source, R.id.urlTv, "field 'urlTv'", TextView.class);
    target.addTimeTv = Utils.findRequiredViewAsType(source, R.id.addTimeTv, "field 'addTimeTv'", TextView.class);
    target.lastUserTimeTv = Utils.findRequiredViewAsType(source, R.id.lastUserTimeTv, "field 'lastUserTimeTv'", TextView.class);
    target.urlSelectIv = Utils.findRequiredViewAsType(source, R.id.urlSelectIv, "field 'urlSelectIv'", ImageView.class);
    target.selectBt = Utils.findRequiredViewAsType(source, R.id.selectBt, "field 'selectBt'", Button.class);
  }

  @Override
  public void unbind() {
    HostsManagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.urlTv = null;
    target.addTimeTv = null;
    target.lastUserTimeTv = null;
    target.urlSelectIv = null;
    target.selectBt = null;
  }
}
