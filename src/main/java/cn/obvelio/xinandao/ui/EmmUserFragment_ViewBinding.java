/*
 * Wires EmmUserFragment to its view: three fields are looked up by id, and ten views each get a
 * debounced listener that calls clickEvent. The ten views exist only in this class's private
 * fields, which unbind uses to detach the listeners. Every id must be present in source, or
 * construction fails. unbind may run once; after it, the fragment's fields are null.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

/**
 * Binds the views and click handlers of EmmUserFragment, and releases them all in unbind.
 */
public class EmmUserFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private EmmUserFragment target;

  /**
   * The fragment has no fields for the clickable views, so these references are unbind's only way
   * to detach their listeners.
   */
  private View userHeaderLlView;
  private View accountTvView;
  private View changeNameTvView;
  private View shareTvView;
  private View bindWxTvView;
  private View safeTvView;
  private View lockTvView;
  private View otherTvView;
  private View feedbackTvView;
  private View aboutTvView;

  /**
   * Unlike the settings binding, there is only this form; the caller supplies the root view to
   * search.
   */
  public EmmUserFragment_ViewBinding(final EmmUserFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here, with the quoted field name in the error.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    // Kept as a plain View, since only its visibility is changed.
    target.accountEntriesLl = Utils.findRequiredView(source, R.id.accountEntriesLl, "field 'accountEntriesLl'");
    view = Utils.findRequiredView(source, R.id.userHeaderLl, "method 'clickEvent'");
    userHeaderLlView = view;
    // All ten listeners are the same; clickEvent tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountTv, "method 'clickEvent'");
    accountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeNameTv, "method 'clickEvent'");
    changeNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTv, "method 'clickEvent'");
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindWxTv, "method 'clickEvent'");
    bindWxTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.safeTv, "method 'clickEvent'");
    safeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockTv, "method 'clickEvent'");
    lockTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.otherTv, "method 'clickEvent'");
    otherTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackTv, "method 'clickEvent'");
    feedbackTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutTv, "method 'clickEvent'");
    aboutTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmmUserFragment target = this.target;
    // Unbinding twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With nameTv null, the fragment's showUser returns early, so bus events after unbind do not
    // touch the views.
    target.nameTv = null;
    target.phoneTv = null;
    target.accountEntriesLl = null;

    // Clicks after unbind no longer reach the fragment.
    userHeaderLlView.setOnClickListener(null);
    userHeaderLlView = null;
    accountTvView.setOnClickListener(null);
    accountTvView = null;
    changeNameTvView.setOnClickListener(null);
    changeNameTvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    bindWxTvView.setOnClickListener(null);
    bindWxTvView = null;
    safeTvView.setOnClickListener(null);
    safeTvView = null;
    lockTvView.setOnClickListener(null);
    lockTvView = null;
    otherTvView.setOnClickListener(null);
    otherTvView = null;
    feedbackTvView.setOnClickListener(null);
    feedbackTvView = null;
    aboutTvView.setOnClickListener(null);
    aboutTvView = null;
  }
}
