/*
 * Butter Knife binding that finds the views of WechatShareActivity's layout, assigns them to its
 * annotated fields, and routes clicks on the share button and the root view to clickEvent. unbind
 * releases those references and listeners.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class WechatShareActivity_ViewBinding implements Unbinder {
  private WechatShareActivity target;

  private View viewBtnWechatShare;

  private View viewRootView;

  public WechatShareActivity_ViewBinding(WechatShareActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WechatShareActivity_ViewBinding(final WechatShareActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout or the view has the wrong
    // type; the description string names the field in that error.
    target.rlShareContainer = Utils.findRequiredViewAsType(source, R.id.rlShareContainer, "field 'rlShareContainer'", RelativeLayout.class);
    target.imgShareHead = Utils.findRequiredViewAsType(source, R.id.imgShareHead, "field 'imgShareHead'", ImageView.class);
    target.imgShareHead1 = Utils.findRequiredViewAsType(source, R.id.imgShareHead1, "field 'imgShareHead1'", ImageView.class);
    target.imgShareQrCode = Utils.findRequiredViewAsType(source, R.id.imgShareQrCode, "field 'imgShareQrCode'", ImageView.class);
    target.cbShareQrcode = Utils.findRequiredViewAsType(source, R.id.cbShareQrcode, "field 'cbShareQrcode'", CheckBox.class);
    target.cbShareWeb = Utils.findRequiredViewAsType(source, R.id.cbShareWeb, "field 'cbShareWeb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnWechatShare, "field 'btnWechatShare' and method 'clickEvent'");
    target.btnWechatShare = Utils.castView(view, R.id.btnWechatShare, "field 'btnWechatShare'", ImageButton.class);
    viewBtnWechatShare = view;
    // The debouncing listener drops clicks that arrive right after another click, so a double tap
    // on the share button triggers only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tvShareFrom = Utils.findRequiredViewAsType(source, R.id.tvShareFrom, "field 'tvShareFrom'", TextView.class);
    // The root view has a click handler but no field, so it is kept only in viewRootView, to clear
    // its listener in unbind.
    view = Utils.findRequiredView(source, R.id.rootView, "method 'clickEvent'");
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WechatShareActivity target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlShareContainer = null;
    target.imgShareHead = null;
    target.imgShareHead1 = null;
    target.imgShareQrCode = null;
    target.cbShareQrcode = null;
    target.cbShareWeb = null;
    target.btnWechatShare = null;
    target.tvShareFrom = null;

    // Removes the listeners so the views no longer hold a reference back to the activity.
    viewBtnWechatShare.setOnClickListener(null);
    viewBtnWechatShare = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
