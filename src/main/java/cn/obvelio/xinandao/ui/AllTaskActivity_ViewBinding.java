/*
 * Connects AllTaskActivity's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the activity's decor view, and the two-argument one
 * searches any given root. unbind works only once: it nulls every bound field and throws if it is
 * called again.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;

public class AllTaskActivity_ViewBinding implements Unbinder {
    private AllTaskActivity target;

    public AllTaskActivity_ViewBinding(AllTaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AllTaskActivity_ViewBinding(AllTaskActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is missing or has the wrong
        // type, so a field is never left null silently; statusBarView needs only to exist.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.allTaskLv = Utils.findRequiredViewAsType(source, R.id.allTaskLv, "field 'allTaskLv'", ListView.class);
        target.noListTipIv = Utils.findRequiredViewAsType(source, R.id.noListTipIv, "field 'noListTipIv'", ImageView.class);
        target.noListTipTv = Utils.findRequiredViewAsType(source, R.id.noListTipTv, "field 'noListTipTv'", TextView.class);
    }

    @Override
    public void unbind() {
        AllTaskActivity target = this.target;
        // target doubles as the bound flag, and null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.statusBarView = null;
        target.allTaskLv = null;
        target.noListTipIv = null;
        target.noListTipTv = null;
    }
}
