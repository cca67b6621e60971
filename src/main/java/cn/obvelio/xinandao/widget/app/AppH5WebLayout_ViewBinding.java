/*
 * Connects an AppH5WebLayout's view fields to views found by id under a source view, and sends
 * clicks on its more and fold text views to the target's clickEvent. The constructor does all
 * lookups and attaches the listeners. unbind undoes this once: it drops the target reference,
 * nulls the fields and removes the listeners.
 */
package cn.obvelio.xinandao.widget.app;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AppH5WebLayout_ViewBinding implements Unbinder {
    private AppH5WebLayout target;

    private View moreTvView;
    private View foldTvView;

    /**
     * Uses the target as its own source, so ids are looked up inside the layout's own view tree.
     */
    public AppH5WebLayout_ViewBinding(AppH5WebLayout target) {
        this(target, target);
    }

    public AppH5WebLayout_ViewBinding(final AppH5WebLayout target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.moreTv, "field 'moreTv' and method 'clickEvent'");
        target.moreTv = Utils.castView(view, R.id.moreTv, "field 'moreTv'", TextView.class);
        // Kept so unbind can remove the listener from this same view later.
        moreTvView = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
        // click is still being handled, so a fast double tap reaches clickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.foldTv, "field 'foldTv' and method 'clickEvent'");
        target.foldTv = Utils.castView(view, R.id.foldTv, "field 'foldTv'", TextView.class);
        foldTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        // Lookup and cast in one call; these two views need no click handler.
        target.noH5WebTipTv = Utils.findRequiredViewAsType(source, R.id.noH5WebTipTv, "field 'noH5WebTipTv'", TextView.class);
        target.appHistoryGridView = Utils.findRequiredViewAsType(source, R.id.appHistoryGridView, "field 'appHistoryGridView'", AppGridView.class);
    }

    @Override
    public void unbind() {
        AppH5WebLayout target = this.target;
        // A second unbind fails fast rather than nulling fields of a layout that is no longer
        // tracked.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreTv = null;
        target.foldTv = null;
        target.noH5WebTipTv = null;
        target.appHistoryGridView = null;

        moreTvView.setOnClickListener(null);
        moreTvView = null;
        foldTvView.setOnClickListener(null);
        foldTvView = null;
    }
}
