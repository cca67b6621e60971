/*
 * Butter Knife view binder for EarlyWarningActivity. The constructor looks up each view by id in
 * the given root, by default the window's decor view, and writes it into the activity's
 * package-private fields; unbind clears them again.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EarlyWarningActivity_ViewBinding implements Unbinder {
  private EarlyWarningActivity target;

  public EarlyWarningActivity_ViewBinding(EarlyWarningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EarlyWarningActivity_ViewBinding(EarlyWarningActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or has the wrong type, naming the field from
    // its description string; statusBarView needs no cast since its field is a plain View.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.noListTipIv = Utils.findRequiredViewAsType(source, R.id.noListTipIv, "field 'noListTipIv'", ImageView.class);
    target.noListTipTv = Utils.findRequiredViewAsType(source, R.id.noListTipTv, "field 'noListTipTv'", TextView.class);
    target.appManagerLv = Utils.findRequiredViewAsType(source, R.id.appManagerLv, "field 'appManagerLv'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EarlyWarningActivity target = this.target;
    // A second unbind throws because target is nulled by the first; nulling the fields drops the
    // activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.noListTipIv = null;
    target.noListTipTv = null;
    target.appManagerLv = null;
    target.refreshLayout = null;
  }
}
