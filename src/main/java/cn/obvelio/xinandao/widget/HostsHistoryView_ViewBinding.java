/*
 * Wires a HostsHistoryView to its inflated layout: the constructor finds the list, image and text
 * views by id in the source view and stores them in the target's fields, failing if any is missing
 * or of the wrong type. unbind nulls those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package cn.obvelio.xinandao.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class HostsHistoryView_ViewBinding implements Unbinder {
  private HostsHistoryView target;

  public HostsHistoryView_ViewBinding(HostsHistoryView target, View source) {
    this.target = target;

    target.hostsLv = Utils.findRequiredViewAsType(source, R.id.hostsLv, "field 'hostsLv'", ListView.class);
    target.noHistoryIv = Utils.findRequiredViewAsType(source, R.id.noHistoryIv, "field 'noHistoryIv'", ImageView.class);
    target.noHistoryTv = Utils.findRequiredViewAsType(source, R.id.noHistoryTv, "field 'noHistoryTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HostsHistoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hostsLv = null;
    target.noHistoryIv = null;
    target.noHistoryTv = null;
  }
}
