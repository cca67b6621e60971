/*
 * Wires PrivateDialog to its layout views: the constructor fills the description field and routes
 * both buttons to clickEvent, which tells them apart by view id. The button views are kept so
 * unbind can remove their listeners and clear every reference.
 */
package cn.obvelio.xinandao.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class PrivateDialog_ViewBinding implements Unbinder {
  private PrivateDialog target;

  private View privateYesBtView;
  private View privateNoBtView;

  public PrivateDialog_ViewBinding(PrivateDialog target) {
    // Searches from the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PrivateDialog_ViewBinding(final PrivateDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted description if the id is absent.
    target.privateDescTv = Utils.findRequiredViewAsType(source, R.id.privateDescTv, "field 'privateDescTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privateYesBt, "method 'clickEvent'");
    privateYesBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privateNoBt, "method 'clickEvent'");
    privateNoBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrivateDialog target = this.target;
    // A second unbind throws, since the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privateDescTv = null;

    privateYesBtView.setOnClickListener(null);
    privateYesBtView = null;
    privateNoBtView.setOnClickListener(null);
    privateNoBtView = null;
  }
}
