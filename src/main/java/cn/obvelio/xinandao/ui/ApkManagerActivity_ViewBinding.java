/*
 * Binds ApkManagerActivity's view fields to its layout and routes clicks on the delete button to
 * clickEvent. Lookups search the activity's decor view unless another root is given. The button
 * view is kept in deleteBtView so that unbind can remove the listener. unbind then nulls every
 * field and the kept view, and a second unbind throws.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;

public class ApkManagerActivity_ViewBinding implements Unbinder {
    private ApkManagerActivity target;

    /**
     * Held only so that unbind can detach the click listener after the target's own field has been
     * nulled.
     */
    private View deleteBtView;

    public ApkManagerActivity_ViewBinding(ApkManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApkManagerActivity_ViewBinding(final ApkManagerActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        // Looked up once as a plain View and then cast, so the same object both fills the field
        // and receives the listener; a missing id fails with the quoted description.
        view = Utils.findRequiredView(source, R.id.deleteBt, "field 'deleteBt' and method 'clickEvent'");
        target.deleteBt = Utils.castView(view, R.id.deleteBt, "field 'deleteBt'", Button.class);
        deleteBtView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // handled, so a single tap does not run clickEvent twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        target.noListTipIv = Utils.findRequiredViewAsType(source, R.id.noListTipIv, "field 'noListTipIv'", ImageView.class);
        target.noListTipTv = Utils.findRequiredViewAsType(source, R.id.noListTipTv, "field 'noListTipTv'", TextView.class);
        target.apkManagerLv = Utils.findRequiredViewAsType(source, R.id.apkManagerLv, "field 'apkManagerLv'", ListView.class);
    }

    @Override
    public void unbind() {
        ApkManagerActivity target = this.target;
        // target doubles as the bound flag, and null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.statusBarView = null;
        target.deleteBt = null;
        target.noListTipIv = null;
        target.noListTipTv = null;
        target.apkManagerLv = null;

        // Clearing the listener drops the button's reference to the anonymous class, which holds
        // the activity.
        deleteBtView.setOnClickListener(null);
        deleteBtView = null;
    }
}
