/*
 * Fills the layout's four view fields from a source view and clears them in unbind; no click
 * handlers are set. The one-argument constructor searches the layout itself, and each lookup
 * throws if an id is missing or has the wrong type.
 */
package cn.obvelio.xinandao.widget.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AppDnwoloadLayout_ViewBinding implements Unbinder {
  private AppDnwoloadLayout target;

  public AppDnwoloadLayout_ViewBinding(AppDnwoloadLayout target) {
    this(target, target);
  }

  public AppDnwoloadLayout_ViewBinding(AppDnwoloadLayout target, View source) {
    this.target = target;

    target.noOnlineTipTv = Utils.findRequiredViewAsType(source, R.id.noOnlineTipTv, "field 'noOnlineTipTv'", TextView.class);
    target.bottomTipTv = Utils.findRequiredViewAsType(source, R.id.bottomTipTv, "field 'bottomTipTv'", TextView.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loadingIv, "field 'loadingIv'", ImageView.class);
    target.appHistoryGridView = Utils.findRequiredViewAsType(source, R.id.appHistoryGridView, "field 'appHistoryGridView'", AppGridView.class);
  }

  @Override
  public void unbind() {
    AppDnwoloadLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.noOnlineTipTv = null;
    target.bottomTipTv = null;
    target.loadingIv = null;
    target.appHistoryGridView = null;
  }
}
