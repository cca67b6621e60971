/*
 * Connects the nine views of one AppManagerAdapter row to the ViewHolder fields, and nulls them
 * again on unbind, as a ButterKnife Unbinder. The rating widget is this app's own RatingBar class,
 * not the Android one. The layout must supply it under rbStars.
 */
package cn.obvelio.xinandao.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.RatingBar;

public class AppManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppManagerAdapter.ViewHolder target;

  public AppManagerAdapter$ViewHolder_ViewBinding(AppManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error that names the field if the id is missing or the view has a
    // different class. All nine ids are required, including both buttons and the rating container.
    target.appIconIv = Utils.findRequiredViewAsType(source, R.id.appIconIv, "field 'appIconIv'", ImageView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.appNameTv, "field 'appNameTv'", TextView.class);
    target.appVersionTv = Utils.findRequiredViewAsType(source, R.id.appVersionTv, "field 'appVersionTv'", TextView.class);
    target.appPackageTv = Utils.findRequiredViewAsType(source, R.id.appPackageTv, "field 'appPackageTv'", TextView.class);
    target.rbStars = Utils.findRequiredViewAsType(source, R.id.rbStars, "field 'rbStars'", RatingBar.class);
    target.rlRatingBar = Utils.findRequiredViewAsType(source, R.id.rlRatingBar, "field 'rlRatingBar'", RelativeLayout.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.itemLl, "field 'itemLl'", LinearLayout.class);
    target.btnGetRiskInfo = Utils.findRequiredViewAsType(source, R.id.btnGetRiskInfo, "field 'btnGetRiskInfo'", Button.class);
    target.btnUnInstall = Utils.findRequiredViewAsType(source, R.id.btnUnInstall, "field 'btnUnInstall'", Button.class);
  }

  @Override
  public void unbind() {
    AppManagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so calling unbind twice throws "Bindings already
    // cleared." on the second call.
    this.target = null;

    target.appIconIv = null;
    target.appNameTv = null;
    target.appVersionTv = null;
    target.appPackageTv = null;
    target.rbStars = null;
    target.rlRatingBar = null;
    target.itemLl = null;
    target.btnGetRiskInfo = null;
    target.btnUnInstall = null;
  }
}
