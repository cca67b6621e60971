/*
 * Connects EmmMainActivity's tabLayout and viewPager fields to views in its layout, and clears
 * them in unbind. Both lookups require the view to exist with the expected type.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.CustomViewPager;

import com.google.android.material.tabs.TabLayout;

public class EmmMainActivity_ViewBinding implements Unbinder {
    private EmmMainActivity target;

    public EmmMainActivity_ViewBinding(EmmMainActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public EmmMainActivity_ViewBinding(EmmMainActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        EmmMainActivity target = this.target;
        // Guards against a second unbind, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
