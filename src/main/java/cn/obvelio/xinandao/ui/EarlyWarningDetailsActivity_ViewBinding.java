/*
 * Butter Knife binder for EarlyWarningDetailsActivity that copies ten views from the root view
 * into the activity's fields when constructed and nulls them in unbind.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.RatingBar;

import com.google.android.material.appbar.AppBarLayout;

public class EarlyWarningDetailsActivity_ViewBinding implements Unbinder {
  private EarlyWarningDetailsActivity target;

  /**
   * Binds against the activity's decor view, so the content view must already be set when this
   * runs.
   */
  public EarlyWarningDetailsActivity_ViewBinding(EarlyWarningDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EarlyWarningDetailsActivity_ViewBinding(EarlyWarningDetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // Fetched without a type check, since any View fits the field.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.appIconIv = Utils.findRequiredViewAsType(source, R.id.appIconIv, "field 'appIconIv'", ImageView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.appNameTv, "field 'appNameTv'", TextView.class);
    target.appVersionTv = Utils.findRequiredViewAsType(source, R.id.appVersionTv, "field 'appVersionTv'", TextView.class);
    target.appPackageTv = Utils.findRequiredViewAsType(source, R.id.appPackageTv, "field 'appPackageTv'", TextView.class);
    // Looked up as the app's own RatingBar widget class, not android.widget.RatingBar, so the
    // layout must use that class at this id.
    target.rbStars = Utils.findRequiredViewAsType(source, R.id.rbStars, "field 'rbStars'", RatingBar.class);
    target.btnStarResult = Utils.findRequiredViewAsType(source, R.id.btnStarResult, "field 'btnStarResult'", Button.class);
    target.warningDetailsLv = Utils.findRequiredViewAsType(source, R.id.warningDetailsLv, "field 'warningDetailsLv'", ListView.class);
  }

  @Override
  public void unbind() {
    EarlyWarningDetailsActivity target = this.target;
    // A null target marks a binder already cleared, so unbind can run only once for each binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.appIconIv = null;
    target.appNameTv = null;
    target.appVersionTv = null;
    target.appPackageTv = null;
    target.rbStars = null;
    target.btnStarResult = null;
    target.warningDetailsLv = null;
  }
}
