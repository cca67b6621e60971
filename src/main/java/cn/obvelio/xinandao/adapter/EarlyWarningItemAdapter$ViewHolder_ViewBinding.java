/*
 * Connects the views of one early-warning list row to the fields of
 * EarlyWarningItemAdapter.ViewHolder and later detaches them. The constructor looks up five views
 * by id inside the row view and assigns them. unbind() clears the same fields so the holder no
 * longer references the views.
 */
package cn.obvelio.xinandao.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class EarlyWarningItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EarlyWarningItemAdapter.ViewHolder target;

  public EarlyWarningItemAdapter$ViewHolder_ViewBinding(EarlyWarningItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llItemTitle = Utils.findRequiredViewAsType(source, R.id.llItemTitle, "field 'llItemTitle'", LinearLayout.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'tvItemTitle'", TextView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'itemName'", TextView.class);
    target.itemAttr1 = Utils.findRequiredViewAsType(source, R.id.itemAttr1, "field 'itemAttr1'", TextView.class);
    target.itemAttr2 = Utils.findRequiredViewAsType(source, R.id.itemAttr2, "field 'itemAttr2'", TextView.class);
  }

  @Override
  public void unbind() {
    EarlyWarningItemAdapter.ViewHolder target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItemTitle = null;
    target.tvItemTitle = null;
    target.itemName = null;
    target.itemAttr1 = null;
    target.itemAttr2 = null;
  }
}
