/*
 * Connects the dialog's view fields and its two buttons to views found in a source view, and
 * undoes that in unbind. The one-argument constructor searches the dialog's window decor view, so
 * the dialog must already have a window; the two-argument one searches any given view. unbind
 * clears every field and listener set here, and a second call throws IllegalStateException.
 */
package cn.obvelio.xinandao.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class XadAnalysisAppDialog_ViewBinding implements Unbinder {
  private XadAnalysisAppDialog target;

  private View btnCancelView;
  private View btnToDetailsView;

  public XadAnalysisAppDialog_ViewBinding(XadAnalysisAppDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public XadAnalysisAppDialog_ViewBinding(final XadAnalysisAppDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.appIconIv = Utils.findRequiredViewAsType(source, R.id.appIconIv, "field 'appIconIv'", ImageView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.appNameTv, "field 'appNameTv'", TextView.class);
    target.appVersionTv = Utils.findRequiredViewAsType(source, R.id.appVersionTv, "field 'appVersionTv'", TextView.class);
    target.appPackageTv = Utils.findRequiredViewAsType(source, R.id.appPackageTv, "field 'appPackageTv'", TextView.class);
    target.rlRatingBar = Utils.findRequiredViewAsType(source, R.id.rlRatingBar, "field 'rlRatingBar'", RelativeLayout.class);
    target.rbStars = Utils.findRequiredViewAsType(source, R.id.rbStars, "field 'rbStars'", RatingBar.class);
    target.lvScan = Utils.findRequiredViewAsType(source, R.id.lvScan, "field 'lvScan'", ListView.class);
    target.tvShowComplete = Utils.findRequiredViewAsType(source, R.id.tvShowComplete, "field 'tvShowComplete'", TextView.class);
    View view;
    // The buttons are kept only as references for unbind; taps reach clickEvent through a listener
    // that ignores rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickEvent'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnToDetails, "method 'clickEvent'");
    btnToDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XadAnalysisAppDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above instead of running twice.
    this.target = null;

    target.appIconIv = null;
    target.appNameTv = null;
    target.appVersionTv = null;
    target.appPackageTv = null;
    target.rlRatingBar = null;
    target.rbStars = null;
    target.lvScan = null;
    target.tvShowComplete = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
    // longer keep it reachable.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnToDetailsView.setOnClickListener(null);
    btnToDetailsView = null;
  }
}
