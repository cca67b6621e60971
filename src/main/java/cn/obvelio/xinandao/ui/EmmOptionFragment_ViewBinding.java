/*
 * Connects EmmOptionFragment to its inflated view. It looks up each bound view by id, casts it to
 * the field's type and stores it on the fragment. The five switches' check changes go to
 * onSwitchChecked, and clicks on the password row go to clickEvent. The views that get listeners
 * are also kept in their own fields so that unbind can detach those listeners. unbind clears
 * everything once, and a second call throws IllegalStateException.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

import com.google.android.material.appbar.AppBarLayout;

public class EmmOptionFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the bindings as cleared.
     */
    private EmmOptionFragment target;

    /**
     * Together with the next five fields, this holds the views that got listeners: the five
     * switches and the password row.
     */
    private View view7f080266;
    private View view7f08025c;
    private View view7f080269;
    private View view7f08026d;
    private View view7f080265;
    private View view7f080264;

    public EmmOptionFragment_ViewBinding(final EmmOptionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not found or the view has another type, and
        // the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        // Each switch is looked up once, stored on the fragment and in a field here, and given a
        // listener that forwards every check change, by user or by code, to onSwitchChecked.
        view = Utils.findRequiredView(source, R.id.optionPermissionSwitch, "field 'optionPermissionSwitch' and method 'onSwitchChecked'");
        target.optionPermissionSwitch = Utils.castView(view, R.id.optionPermissionSwitch, "field 'optionPermissionSwitch'", Switch.class);
        view7f080266 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSwitchChecked(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.optionCameraSwitch, "field 'optionCameraSwitch' and method 'onSwitchChecked'");
        target.optionCameraSwitch = Utils.castView(view, R.id.optionCameraSwitch, "field 'optionCameraSwitch'", Switch.class);
        view7f08025c = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSwitchChecked(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.optionScreenshotSwitch, "field 'optionScreenshotSwitch' and method 'onSwitchChecked'");
        target.optionScreenshotSwitch = Utils.castView(view, R.id.optionScreenshotSwitch, "field 'optionScreenshotSwitch'", Switch.class);
        view7f080269 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSwitchChecked(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.optionUninstallSwitch, "field 'optionUninstallSwitch' and method 'onSwitchChecked'");
        target.optionUninstallSwitch = Utils.castView(view, R.id.optionUninstallSwitch, "field 'optionUninstallSwitch'", Switch.class);
        view7f08026d = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSwitchChecked(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.optionPasswordSwitch, "field 'optionPasswordSwitch' and method 'onSwitchChecked'");
        target.optionPasswordSwitch = Utils.castView(view, R.id.optionPasswordSwitch, "field 'optionPasswordSwitch'", Switch.class);
        view7f080265 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSwitchChecked(p0, p1);
            }
        });
        target.textView_list_title = Utils.findRequiredViewAsType(source, R.id.textView_list_title, "field 'textView_list_title'", TextView.class);
        // The password row has no field on the fragment; only its click is bound.
        view = Utils.findRequiredView(source, R.id.optionPasswordLl, "method 'clickEvent'");
        view7f080264 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // on the main thread, so one quick double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });

    }

    @Override
    public void unbind() {
        EmmOptionFragment target = this.target;
        // A second unbind reaches this check with target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any fragment code that reads these view fields sees null.
        target.toolbar = null;
        target.appbar = null;
        target.statusBarView = null;
        target.nestedScrollView = null;
        target.optionPermissionSwitch = null;
        target.optionCameraSwitch = null;
        target.optionScreenshotSwitch = null;
        target.optionUninstallSwitch = null;
        target.optionPasswordSwitch = null;
        target.textView_list_title = null;

        ((CompoundButton) view7f080266).setOnCheckedChangeListener(null);
        // With its listener removed just above, this switch no longer calls onSwitchChecked; the
        // same holds for each switch below.
        view7f080266 = null;
        ((CompoundButton) view7f08025c).setOnCheckedChangeListener(null);
        view7f08025c = null;
        ((CompoundButton) view7f080269).setOnCheckedChangeListener(null);
        view7f080269 = null;
        ((CompoundButton) view7f08026d).setOnCheckedChangeListener(null);
        view7f08026d = null;
        ((CompoundButton) view7f080265).setOnCheckedChangeListener(null);
        view7f080265 = null;
        // The password row is bound as a plain View, so only its click listener needs clearing.
        view7f080264.setOnClickListener(null);
        view7f080264 = null;

    }
}
