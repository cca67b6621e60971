/*
 * Binds the views of EmmAppDetailsActivity: toolbar and header parts, the screenshot strip, the
 * text rows describing an app, two layouts named for success and failure states, and the action
 * buttons. Four buttons are both stored in fields and wired to clickEvent, while versionLogTv is
 * only wired for clicks, so the activity holds no reference to it. All five clickable views
 * forward to the same clickEvent, which must tell them apart by view id. unbind nulls every field
 * and listener and refuses to run twice.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.ExpandableTextView;

import com.google.android.material.appbar.AppBarLayout;

public class EmmAppDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null value means the bindings are gone.
   */
  private EmmAppDetailsActivity target;

  /**
   * Held only so unbind can take the listener back off the progressBt view; the other view fields
   * below do the same for their views.
   */
  private View view7f080258;

  private View view7f080268;

  private View view7f080267;

  private View view7f080260;

  private View view7f080154;

  public EmmAppDetailsActivity_ViewBinding(EmmAppDetailsActivity target) {
    // Searches from the window's decor view, covering the whole content hierarchy of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public EmmAppDetailsActivity_ViewBinding(final EmmAppDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Fields are assigned directly, so these activity fields cannot be private; a missing id or a
    // view of another type throws with the field name in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.imageContainerLl = Utils.findRequiredViewAsType(source, R.id.imageContainerLl, "field 'imageContainerLl'", LinearLayout.class);
    target.imageContainerTv = Utils.findRequiredViewAsType(source, R.id.imageContainerTv, "field 'imageContainerTv'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // One lookup serves both the field and the click handler; castView then checks that this same
    // view is a CircularProgressButton before storing it.
    view = Utils.findRequiredView(source, R.id.progressBt, "field 'progressBt' and method 'clickEvent'");
    target.progressBt = Utils.castView(view, R.id.progressBt, "field 'progressBt'", CircularProgressButton.class);
    view7f080258 = view;
    // The debouncing listener ignores quick repeat taps, so one press does not reach clickEvent
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // installBt, updataBt and openBt are typed as plain Buttons, unlike progressBt, so only Button
    // methods are reachable through these fields.
    view = Utils.findRequiredView(source, R.id.installBt, "field 'installBt' and method 'clickEvent'");
    target.installBt = Utils.castView(view, R.id.installBt, "field 'installBt'", Button.class);
    view7f080268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updataBt, "field 'updataBt' and method 'clickEvent'");
    target.updataBt = Utils.castView(view, R.id.updataBt, "field 'updataBt'", Button.class);
    view7f080267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.openBt, "field 'openBt' and method 'clickEvent'");
    target.openBt = Utils.castView(view, R.id.openBt, "field 'openBt'", Button.class);
    view7f080260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.appNameTv, "field 'appNameTv'", TextView.class);
    target.appScoreTv = Utils.findRequiredViewAsType(source, R.id.appScoreTv, "field 'appScoreTv'", TextView.class);
    target.appScoreTv2 = Utils.findRequiredViewAsType(source, R.id.appScoreTv2, "field 'appScoreTv2'", TextView.class);
    target.appTypeTv = Utils.findRequiredViewAsType(source, R.id.appTypeTv, "field 'appTypeTv'", TextView.class);
    target.appTypeTv2 = Utils.findRequiredViewAsType(source, R.id.appTypeTv2, "field 'appTypeTv2'", TextView.class);
    // versionLogInfoTv and appMessageTv2 are bound as ExpandableTextView, so their layout entries
    // must be that widget or the type check throws.
    target.versionLogInfoTv = Utils.findRequiredViewAsType(source, R.id.versionLogInfoTv, "field 'versionLogInfoTv'", ExpandableTextView.class);
    target.updataTimeTv = Utils.findRequiredViewAsType(source, R.id.updataTimeTv, "field 'updataTimeTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionTv'", TextView.class);
    target.versionTv2 = Utils.findRequiredViewAsType(source, R.id.versionTv2, "field 'versionTv2'", TextView.class);
    target.appMessageTv = Utils.findRequiredViewAsType(source, R.id.appMessageTv, "field 'appMessageTv'", TextView.class);
    target.appMessageTv2 = Utils.findRequiredViewAsType(source, R.id.appMessageTv2, "field 'appMessageTv2'", ExpandableTextView.class);
    target.appSizeTv = Utils.findRequiredViewAsType(source, R.id.appSizeTv, "field 'appSizeTv'", TextView.class);
    target.appSizeTv2 = Utils.findRequiredViewAsType(source, R.id.appSizeTv2, "field 'appSizeTv2'", TextView.class);
    target.appIconIv = Utils.findRequiredViewAsType(source, R.id.appIconIv, "field 'appIconIv'", ImageView.class);
    target.appAdminTv = Utils.findRequiredViewAsType(source, R.id.appAdminTv, "field 'appAdminTv'", TextView.class);
    target.appAdminTv2 = Utils.findRequiredViewAsType(source, R.id.appAdminTv2, "field 'appAdminTv2'", TextView.class);
    target.successDataLl = Utils.findRequiredViewAsType(source, R.id.successDataLl, "field 'successDataLl'", LinearLayout.class);
    target.failedDataLl = Utils.findRequiredViewAsType(source, R.id.failedDataLl, "field 'failedDataLl'", LinearLayout.class);
    // versionLogTv gets a listener but no field; its view is kept in view7f080154 only so unbind
    // can clear it.
    view = Utils.findRequiredView(source, R.id.versionLogTv, "method 'clickEvent'");
    view7f080154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmmAppDetailsActivity target = this.target;
    // Copying target into a local and clearing this.target first makes any second call fail at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.horizontalScrollView = null;
    target.imageContainerLl = null;
    target.imageContainerTv = null;
    target.nestedScrollView = null;
    target.progressBt = null;
    target.installBt = null;
    target.updataBt = null;
    target.openBt = null;
    target.appNameTv = null;
    target.appScoreTv = null;
    target.appScoreTv2 = null;
    target.appTypeTv = null;
    target.appTypeTv2 = null;
    target.versionLogInfoTv = null;
    target.updataTimeTv = null;
    target.versionTv = null;
    target.versionTv2 = null;
    target.appMessageTv = null;
    target.appMessageTv2 = null;
    target.appSizeTv = null;
    target.appSizeTv2 = null;
    target.appIconIv = null;
    target.appAdminTv = null;
    target.appAdminTv2 = null;
    target.successDataLl = null;
    target.failedDataLl = null;

    // Removing each listener before dropping its view reference releases the handler that points
    // back at the activity.
    view7f080258.setOnClickListener(null);
    view7f080258 = null;
    view7f080268.setOnClickListener(null);
    view7f080268 = null;
    view7f080267.setOnClickListener(null);
    view7f080267 = null;
    view7f080260.setOnClickListener(null);
    view7f080260 = null;
    view7f080154.setOnClickListener(null);
    view7f080154 = null;
  }
}
