/*
 * Connects the seven views of one AllTaskAdapter row to its ViewHolder fields, and later clears
 * them, as a ButterKnife Unbinder. The constructor looks up each field by id in the source view.
 * unbind clears the holder's fields once, and a second call throws.
 */
package cn.obvelio.xinandao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AllTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllTaskAdapter.ViewHolder target;

  public AllTaskAdapter$ViewHolder_ViewBinding(AllTaskAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field if the id is absent or the view has
    // another type, so the row layout must contain all seven ids with the matching view classes.
    target.appIconIv = Utils.findRequiredViewAsType(source, R.id.appIconIv, "field 'appIconIv'", ImageView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.appNameTv, "field 'appNameTv'", TextView.class);
    target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.taskNameTv, "field 'taskNameTv'", TextView.class);
    target.taskUserTv = Utils.findRequiredViewAsType(source, R.id.taskUserTv, "field 'taskUserTv'", TextView.class);
    target.taskStatusTv = Utils.findRequiredViewAsType(source, R.id.taskStatusTv, "field 'taskStatusTv'", TextView.class);
    target.taskTimeTv = Utils.findRequiredViewAsType(source, R.id.taskTimeTv, "field 'taskTimeTv'", TextView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.itemLl, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllTaskAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is dropped before the fields are nulled, so a repeated unbind sees null
    // and throws instead of passing silently.
    this.target = null;

    target.appIconIv = null;
    target.appNameTv = null;
    target.taskNameTv = null;
    target.taskUserTv = null;
    target.taskStatusTv = null;
    target.taskTimeTv = null;
    target.itemLl = null;
  }
}
