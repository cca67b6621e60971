/*
 * Connects the seven views of one ApkManagerAdapter row to its ViewHolder fields and clears them
 * again, as a ButterKnife Unbinder. The constructor finds each view by id in the source view.
 * unbind nulls the fields and can run only once.
 */
package cn.obvelio.xinandao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class ApkManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApkManagerAdapter.ViewHolder target;

  public ApkManagerAdapter$ViewHolder_ViewBinding(ApkManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes the lookup fail with an error that names
    // the field. The layout must therefore provide all seven.
    target.appIconIv = Utils.findRequiredViewAsType(source, R.id.appIconIv, "field 'appIconIv'", ImageView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.appNameTv, "field 'appNameTv'", TextView.class);
    target.appVersionTv = Utils.findRequiredViewAsType(source, R.id.appVersionTv, "field 'appVersionTv'", TextView.class);
    target.appPackageTv = Utils.findRequiredViewAsType(source, R.id.appPackageTv, "field 'appPackageTv'", TextView.class);
    target.downloadTimeTv = Utils.findRequiredViewAsType(source, R.id.downloadTimeTv, "field 'downloadTimeTv'", TextView.class);
    target.appSelectIv = Utils.findRequiredViewAsType(source, R.id.appSelectIv, "field 'appSelectIv'", ImageView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.itemLl, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ApkManagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind reaches the null check above and throws.
    this.target = null;

    target.appIconIv = null;
    target.appNameTv = null;
    target.appVersionTv = null;
    target.appPackageTv = null;
    target.downloadTimeTv = null;
    target.appSelectIv = null;
    target.itemLl = null;
  }
}
