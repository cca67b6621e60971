/*
 * Binds the search activity's views and listeners in the Butter Knife style. The constructor looks
 * up each required view under the source root, stores it in the activity's field, and connects the
 * edit box's editor action, its text changes and the cancel button's click to the activity's
 * methods. It keeps the exact listener objects and views so that unbind can detach them later.
 * unbind reverses all of this and may be called only once.
 */
package cn.obvelio.xinandao.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.PowerfulEditText;
import cn.obvelio.xinandao.widget.app.AppOnlineLayout;
import cn.obvelio.xinandao.widget.search.MSearchLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EmmAppSearchActivity_ViewBinding implements Unbinder {
  private EmmAppSearchActivity target;

  /**
   * Kept so that unbind can detach the editor-action listener and the text watcher from the same
   * view.
   */
  private View searchEtView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher searchEtTextWatcher;

  private View cancelTvView;

  /**
   * Uses the window's decor view as the search root, so every bound view must be inside the
   * activity's window.
   */
  public EmmAppSearchActivity_ViewBinding(EmmAppSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmmAppSearchActivity_ViewBinding(final EmmAppSearchActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    // One lookup serves the field and both listener methods. The message names all three, so a
    // missing view reports what depends on it.
    view = Utils.findRequiredView(source, R.id.searchEt, "field 'searchEt', method 'onEditorAction', and method 'OnTextChanged'");
    target.searchEt = Utils.castView(view, R.id.searchEt, "field 'searchEt'", PowerfulEditText.class);
    searchEtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id and the key event reach the activity; the TextView argument is
        // dropped.
        return target.onEditorAction(p1, p2);
      }
    });
    searchEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text is forwarded. beforeTextChanged and afterTextChanged do nothing, so
        // the activity sees each change once, after the text is replaced.
        target.OnTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'clickEvent'");
    target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    // Butter Knife's debouncing listener drops rapid repeat taps, so one burst of taps makes only
    // one clickEvent call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.searchBt = Utils.findRequiredViewAsType(source, R.id.searchBt, "field 'searchBt'", Button.class);
    target.msearchlayout = Utils.findRequiredViewAsType(source, R.id.msearchlayout, "field 'msearchlayout'", MSearchLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.appOnlineLayout = Utils.findRequiredViewAsType(source, R.id.appOnlineLayout, "field 'appOnlineLayout'", AppOnlineLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.appSearchResultLl = Utils.findRequiredViewAsType(source, R.id.appSearchResultLl, "field 'appSearchResultLl'", LinearLayout.class);
    target.appSearchLl = Utils.findRequiredViewAsType(source, R.id.appSearchLl, "field 'appSearchLl'", LinearLayout.class);
  }

  /**
   * Clearing target first makes a second call throw instead of nulling fields twice. The listeners
   * are then detached from the stored views, so those views no longer call into the activity.
   */
  @Override
  public void unbind() {
    EmmAppSearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.statusBarView = null;
    target.searchEt = null;
    target.cancelTv = null;
    target.searchBt = null;
    target.msearchlayout = null;
    target.nestedScrollView = null;
    target.appOnlineLayout = null;
    target.refreshLayout = null;
    target.appSearchResultLl = null;
    target.appSearchLl = null;

    ((TextView) searchEtView).setOnEditorActionListener(null);
    ((TextView) searchEtView).removeTextChangedListener(searchEtTextWatcher);
    searchEtTextWatcher = null;
    searchEtView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
