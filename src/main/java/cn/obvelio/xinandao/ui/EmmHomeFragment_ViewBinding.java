/*
 * Connects EmmHomeFragment's view fields to views under a given root and wires four clickable
 * views so that each click reaches target.clickEvent with the clicked view. The clicks go through
 * DebouncingOnClickListener, which drops repeated clicks that come in quick succession. The
 * binding keeps its own references to the clickable views, so unbind can remove their listeners
 * after it has set the fragment's fields to null. There is no constructor taking the host alone,
 * so the caller must pass the fragment's root view.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.app.AppFavoriteLayout;
import cn.obvelio.xinandao.widget.app.AppH5WebLayout;
import cn.obvelio.xinandao.widget.app.AppHistoryLayout;
import cn.obvelio.xinandao.widget.app.AppLocalLayout;
import cn.obvelio.xinandao.widget.app.AppSafeOptionLayout;
import cn.obvelio.xinandao.widget.app.AppSystemLayout;

import com.google.android.material.appbar.AppBarLayout;

public class EmmHomeFragment_ViewBinding implements Unbinder {
    private EmmHomeFragment target;

    /**
     * References kept only so unbind can detach the click listeners; scanLocalTv has no field on
     * the fragment, so this is the only reference to it.
     */
    private View searchRlView;
    private View noLocalTipIvView;
    private View findAppTvView;
    private View scanLocalTvView;

    /**
     * target is final because the anonymous click listeners capture it.
     */
    public EmmHomeFragment_ViewBinding(final EmmHomeFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        // One local is reused for each clickable view, and each one is stored in its own field
        // before the next lookup.
        View view;
        // The description names both the field and the method, so a missing view produces an error
        // that says what needed it.
        view = Utils.findRequiredView(source, R.id.searchRl, "field 'searchRl' and method 'clickEvent'");
        // castView checks that the view found above is a RelativeLayout before assigning it.
        target.searchRl = Utils.castView(view, R.id.searchRl, "field 'searchRl'", RelativeLayout.class);
        searchRlView = view;
        // Every click handler in this constructor forwards the view to the same clickEvent, so the
        // fragment tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.appSafeOptionLayout = Utils.findRequiredViewAsType(source, R.id.appSafeOptionLayout, "field 'appSafeOptionLayout'", AppSafeOptionLayout.class);
        target.appSystemAppLayout = Utils.findRequiredViewAsType(source, R.id.appSystemAppLayout, "field 'appSystemAppLayout'", AppSystemLayout.class);
        target.appHistoryLayout = Utils.findRequiredViewAsType(source, R.id.appHistoryLayout, "field 'appHistoryLayout'", AppHistoryLayout.class);
        target.appFavoriteLayout = Utils.findRequiredViewAsType(source, R.id.appFavoriteLayout, "field 'appFavoriteLayout'", AppFavoriteLayout.class);
        target.appH5WebLayout = Utils.findRequiredViewAsType(source, R.id.appH5WebLayout, "field 'appH5WebLayout'", AppH5WebLayout.class);
        target.appLocalLayout = Utils.findRequiredViewAsType(source, R.id.appLocalLayout, "field 'appLocalLayout'", AppLocalLayout.class);
        view = Utils.findRequiredView(source, R.id.noLocalTipIv, "field 'noLocalTipIv' and method 'clickEvent'");
        target.noLocalTipIv = Utils.castView(view, R.id.noLocalTipIv, "field 'noLocalTipIv'", ImageView.class);
        noLocalTipIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        target.homeTipsTv = Utils.findRequiredViewAsType(source, R.id.homeTipsTv, "field 'homeTipsTv'", TextView.class);
        target.textView_list_title = Utils.findRequiredViewAsType(source, R.id.textView_list_title, "field 'textView_list_title'", TextView.class);
        target.mainTag1 = Utils.findRequiredViewAsType(source, R.id.mainTag1, "field 'mainTag1'", TextView.class);
        target.mainTag2 = Utils.findRequiredViewAsType(source, R.id.mainTag2, "field 'mainTag2'", TextView.class);
        target.mainTag3 = Utils.findRequiredViewAsType(source, R.id.mainTag3, "field 'mainTag3'", TextView.class);
        target.noLocalTipTv = Utils.findRequiredViewAsType(source, R.id.noLocalTipTv, "field 'noLocalTipTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.findAppTv, "field 'findAppTv' and method 'clickEvent'");
        target.findAppTv = Utils.castView(view, R.id.findAppTv, "field 'findAppTv'", TextView.class);
        findAppTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        // This view is only wired for clicks and is not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.scanLocalTv, "method 'clickEvent'");
        scanLocalTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EmmHomeFragment target = this.target;
        // Guards against a second unbind, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.statusBarView = null;
        target.searchRl = null;
        target.nestedScrollView = null;
        target.appSafeOptionLayout = null;
        target.appSystemAppLayout = null;
        target.appHistoryLayout = null;
        target.appFavoriteLayout = null;
        target.appH5WebLayout = null;
        target.appLocalLayout = null;
        target.noLocalTipIv = null;
        target.homeTipsTv = null;
        target.textView_list_title = null;
        target.mainTag1 = null;
        target.mainTag2 = null;
        target.mainTag3 = null;
        target.noLocalTipTv = null;
        target.findAppTv = null;

        // Removing the listeners stops the views from keeping the fragment alive through their
        // captured target.
        searchRlView.setOnClickListener(null);
        searchRlView = null;
        noLocalTipIvView.setOnClickListener(null);
        noLocalTipIvView = null;
        findAppTvView.setOnClickListener(null);
        findAppTvView = null;
        scanLocalTvView.setOnClickListener(null);
        scanLocalTvView = null;
    }
}
