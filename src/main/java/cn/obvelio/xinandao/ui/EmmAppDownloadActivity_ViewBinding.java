/*
 * ButterKnife binding for EmmAppDownloadActivity: the constructor looks up each view by id under a
 * root view and assigns it to the activity's fields, and unbind() later nulls those same fields so
 * the activity stops holding view references.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.app.AppDnwoloadLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EmmAppDownloadActivity_ViewBinding implements Unbinder {
  private EmmAppDownloadActivity target;

  public EmmAppDownloadActivity_ViewBinding(EmmAppDownloadActivity target) {
    // With no root given, the window's decor view is used, so every id below is searched in the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public EmmAppDownloadActivity_ViewBinding(EmmAppDownloadActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, so a layout
    // missing any of these views fails here rather than at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // Stored as a plain View, so no type check is made.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.appDownloaddingLayout = Utils.findRequiredViewAsType(source, R.id.appDownloaddingLayout, "field 'appDownloaddingLayout'", AppDnwoloadLayout.class);
    target.appDownloadedLayout = Utils.findRequiredViewAsType(source, R.id.appDownloadedLayout, "field 'appDownloadedLayout'", AppDnwoloadLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EmmAppDownloadActivity target = this.target;
    // A second unbind() finds target already null and throws, so the fields are cleared once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.nestedScrollView = null;
    target.appDownloaddingLayout = null;
    target.appDownloadedLayout = null;
    target.refreshLayout = null;
  }
}
