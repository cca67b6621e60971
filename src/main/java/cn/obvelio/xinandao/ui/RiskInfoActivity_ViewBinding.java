/*
 * Binds RiskInfoActivity's views. It looks up each id in a source view, casts the view to the
 * field's type and stores it in the activity's package-visible field. Clicks on the four buttons
 * are routed to clickEvent through debouncing listeners. Each clickable view is also kept here, so
 * unbind can remove its listener after the activity's fields have been cleared.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.DashboardView;
import cn.obvelio.xinandao.widget.QQSecureView;

import com.google.android.material.appbar.AppBarLayout;

public class RiskInfoActivity_ViewBinding implements Unbinder {
  private RiskInfoActivity target;

  private View cancelScanView;
  private View backScanView;
  private View backScanView2;
  private View scanResultView;

  /**
   * Uses the window's decor view as the source, so the activity's content view must already be
   * set.
   */
  public RiskInfoActivity_ViewBinding(RiskInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RiskInfoActivity_ViewBinding(final RiskInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing, and its description names the field in
    // the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.listView_sec_scan_01 = Utils.findRequiredViewAsType(source, R.id.listView_sec_scan_01, "field 'listView_sec_scan_01'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancelScanBt, "field 'cancelScanBt' and method 'clickEvent'");
    target.cancelScanBt = Utils.castView(view, R.id.cancelScanBt, "field 'cancelScanBt'", Button.class);
    cancelScanView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap reaches clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.backScanBt, "field 'backScanBt' and method 'clickEvent'");
    target.backScanBt = Utils.castView(view, R.id.backScanBt, "field 'backScanBt'", Button.class);
    backScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.backScanBt2, "field 'backScanBt2' and method 'clickEvent'");
    target.backScanBt2 = Utils.castView(view, R.id.backScanBt2, "field 'backScanBt2'", Button.class);
    backScanView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanResultBt, "field 'scanResultBt' and method 'clickEvent'");
    target.scanResultBt = Utils.castView(view, R.id.scanResultBt, "field 'scanResultBt'", Button.class);
    scanResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    target.dashboardView = Utils.findRequiredViewAsType(source, R.id.dashboardView, "field 'dashboardView'", DashboardView.class);
    target.qqSecureView = Utils.findRequiredViewAsType(source, R.id.qqSecureView, "field 'qqSecureView'", QQSecureView.class);
    target.linearLayout_risk_check = Utils.findRequiredViewAsType(source, R.id.linearLayout_risk_check, "field 'linearLayout_risk_check'", LinearLayout.class);
    target.linearLayout_risk_result = Utils.findRequiredViewAsType(source, R.id.linearLayout_risk_result, "field 'linearLayout_risk_result'", LinearLayout.class);
    target.linearLayout_risk_result2 = Utils.findRequiredViewAsType(source, R.id.linearLayout_risk_result2, "field 'linearLayout_risk_result2'", LinearLayout.class);
    target.textView_risk_date = Utils.findRequiredViewAsType(source, R.id.textView_risk_date, "field 'textView_risk_date'", TextView.class);
  }

  @Override
  public void unbind() {
    RiskInfoActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.listView_sec_scan_01 = null;
    target.cancelScanBt = null;
    target.backScanBt = null;
    target.backScanBt2 = null;
    target.scanResultBt = null;
    target.dashboardView = null;
    target.qqSecureView = null;
    target.linearLayout_risk_check = null;
    target.linearLayout_risk_result = null;
    target.linearLayout_risk_result2 = null;
    target.textView_risk_date = null;

    // Listeners are removed through the views kept in this class, because the activity's button
    // fields were nulled just above.
    cancelScanView.setOnClickListener(null);
    cancelScanView = null;
    backScanView.setOnClickListener(null);
    backScanView = null;
    backScanView2.setOnClickListener(null);
    backScanView2 = null;
    scanResultView.setOnClickListener(null);
    scanResultView = null;
  }
}
