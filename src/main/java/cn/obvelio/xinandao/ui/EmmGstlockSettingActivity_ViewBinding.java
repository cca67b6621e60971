/*
 * Connects EmmGstlockSettingActivity's view fields to the views in its layout and clears them
 * again in unbind. Each lookup requires the view to exist with the expected type. unbind may run
 * only once, because a second call finds target already null and throws.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;

public class EmmGstlockSettingActivity_ViewBinding implements Unbinder {
    private EmmGstlockSettingActivity target;

    public EmmGstlockSettingActivity_ViewBinding(EmmGstlockSettingActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public EmmGstlockSettingActivity_ViewBinding(EmmGstlockSettingActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.gesturelockFl = Utils.findRequiredViewAsType(source, R.id.gesturelockFl, "field 'gesturelockFl'", FrameLayout.class);
        target.gstSetTip = Utils.findRequiredViewAsType(source, R.id.gstSetTip, "field 'gstSetTip'", ImageView.class);
    }

    @Override
    public void unbind() {
        EmmGstlockSettingActivity target = this.target;
        // Guards against a second unbind, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.statusBarView = null;
        target.gesturelockFl = null;
        target.gstSetTip = null;
    }
}
