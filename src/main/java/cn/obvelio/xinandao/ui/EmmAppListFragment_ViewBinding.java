/*
 * Binds the three layout views, found by id, to EmmAppListFragment's annotated fields and clears
 * them again on unbind.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.app.AppOnlineLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EmmAppListFragment_ViewBinding implements Unbinder {
  private EmmAppListFragment target;

  public EmmAppListFragment_ViewBinding(EmmAppListFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the view is absent or has another type.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.appOnlineLayout = Utils.findRequiredViewAsType(source, R.id.appOnlineLayout, "field 'appOnlineLayout'", AppOnlineLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EmmAppListFragment target = this.target;
    // Unbinding works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.appOnlineLayout = null;
    target.refreshLayout = null;
  }
}
