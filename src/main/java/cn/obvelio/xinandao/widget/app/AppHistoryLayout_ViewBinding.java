/*
 * Connects an AppHistoryLayout's four view fields to views found by id under a source view, and
 * sends clicks on the more and fold links to AppHistoryLayout.clickEvent. That method then turns
 * the clicks into MORE_HISTORY or FOLD_HISTORY callbacks. unbind reverses the setup exactly once.
 */
package cn.obvelio.xinandao.widget.app;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AppHistoryLayout_ViewBinding implements Unbinder {
    private AppHistoryLayout target;

    private View moreTvView;
    private View foldTvView;

    /**
     * With no separate source given, the layout's own view tree is searched.
     */
    public AppHistoryLayout_ViewBinding(AppHistoryLayout target) {
        this(target, target);
    }

    public AppHistoryLayout_ViewBinding(final AppHistoryLayout target, View source) {
        this.target = target;

        View view;
        // Throws if moreTv is missing from the inflated layout, naming the field and method in the
        // message.
        view = Utils.findRequiredView(source, R.id.moreTv, "field 'moreTv' and method 'clickEvent'");
        target.moreTv = Utils.castView(view, R.id.moreTv, "field 'moreTv'", TextView.class);
        // Saved so unbind can detach the listener from this exact view.
        moreTvView = view;
        // The debouncing listener ignores a click that arrives while a previous debounced click is
        // still in progress.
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
        // The tip and the grid need no listeners, only a typed lookup.
        target.noHistoryTipTv = Utils.findRequiredViewAsType(source, R.id.noHistoryTipTv, "field 'noHistoryTipTv'", TextView.class);
        target.appHistoryGridView = Utils.findRequiredViewAsType(source, R.id.appHistoryGridView, "field 'appHistoryGridView'", AppGridView.class);
    }

    @Override
    public void unbind() {
        AppHistoryLayout target = this.target;
        // Calling unbind twice throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreTv = null;
        target.foldTv = null;
        target.noHistoryTipTv = null;
        target.appHistoryGridView = null;

        // Listeners are removed as well as the fields, so the views no longer call back into the
        // layout.
        moreTvView.setOnClickListener(null);
        moreTvView = null;
        foldTvView.setOnClickListener(null);
        foldTvView = null;
    }
}
