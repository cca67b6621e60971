/*
 * ButterKnife binding for EmmAppInstalledFragment: the constructor looks up the four app section
 * layouts and the scroll view by id under the given root and assigns them to the fragment's
 * fields. unbind() later nulls those fields.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.app.AppFavoriteLayout;
import cn.obvelio.xinandao.widget.app.AppH5WebLayout;
import cn.obvelio.xinandao.widget.app.AppHistoryLayout;
import cn.obvelio.xinandao.widget.app.AppLocalLayout;

public class EmmAppInstalledFragment_ViewBinding implements Unbinder {
  private EmmAppInstalledFragment target;

  /**
   * The source view must be the fragment's inflated layout that holds all five ids.
   */
  public EmmAppInstalledFragment_ViewBinding(EmmAppInstalledFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, so a layout change fails at bind
    // time.
    target.appHistoryLayout = Utils.findRequiredViewAsType(source, R.id.appHistoryLayout, "field 'appHistoryLayout'", AppHistoryLayout.class);
    target.appFavoriteLayout = Utils.findRequiredViewAsType(source, R.id.appFavoriteLayout, "field 'appFavoriteLayout'", AppFavoriteLayout.class);
    target.appH5WebLayout = Utils.findRequiredViewAsType(source, R.id.appH5WebLayout, "field 'appH5WebLayout'", AppH5WebLayout.class);
    target.appLocalLayout = Utils.findRequiredViewAsType(source, R.id.appLocalLayout, "field 'appLocalLayout'", AppLocalLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    EmmAppInstalledFragment target = this.target;
    // Target is nulled before the fields, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appHistoryLayout = null;
    target.appFavoriteLayout = null;
    target.appH5WebLayout = null;
    target.appLocalLayout = null;
    target.nestedScrollView = null;
  }
}
