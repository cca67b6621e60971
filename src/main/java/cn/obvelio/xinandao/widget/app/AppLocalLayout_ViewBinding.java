/*
 * Looks up the four view fields of AppLocalLayout by id under a source view and clears them on
 * unbind. No click listeners are attached here, so unbind only has to null the fields.
 */
package cn.obvelio.xinandao.widget.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AppLocalLayout_ViewBinding implements Unbinder {
    private AppLocalLayout target;

    /**
     * Uses the layout itself as the source view for the lookups.
     */
    public AppLocalLayout_ViewBinding(AppLocalLayout target) {
        this(target, target);
    }

    public AppLocalLayout_ViewBinding(AppLocalLayout target, View source) {
        this.target = target;


        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", TextView.class);
        target.noLocalTipTv = Utils.findRequiredViewAsType(source, R.id.noLocalTipTv, "field 'noLocalTipTv'", TextView.class);
        target.noLocalTipLl = Utils.findRequiredViewAsType(source, R.id.noLocalTipLl, "field 'noLocalTipLl'", LinearLayout.class);
        target.appHistoryGridView = Utils.findRequiredViewAsType(source, R.id.appHistoryGridView, "field 'appHistoryGridView'", AppGridView.class);
    }

    @Override
    public void unbind() {
        AppLocalLayout target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreTv = null;
        target.noLocalTipTv = null;
        target.noLocalTipLl = null;
        target.appHistoryGridView = null;

    }
}
