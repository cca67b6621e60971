/*
 * Connects WechatRegisterBindPhoneActivity to its views. The constructor looks up each required id
 * under a root view, stores the results in the activity's fields and points six click listeners at
 * clickEvent. Lookups go through ButterKnife's Utils, which throw with the given description when
 * a view is missing or has the wrong type. The clickable views are also kept here so that unbind
 * can detach their listeners and clear every field; unbind may run only once.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.PhoneEditText;
import cn.obvelio.xinandao.widget.PowerfulEditText;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WechatRegisterBindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private WechatRegisterBindPhoneActivity target;

    /**
     * Holds the send-code button so unbind can remove its listener; the other view fields below do
     * the same for their own views.
     */
    private View view2131231461;
    private View view2131230917;
    private View view2131230905;
    private View view2131230771;
    private View view2131230757;
    private View view16908290;

    @UiThread
    public WechatRegisterBindPhoneActivity_ViewBinding(WechatRegisterBindPhoneActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity window,
        // android.R.id.content included, can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WechatRegisterBindPhoneActivity_ViewBinding(final WechatRegisterBindPhoneActivity target, View source) {
        this.target = target;

        // The description string appears in the exception if the view is missing or has another
        // type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.phoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEdt, "field 'phoneNumberEdt'", PhoneEditText.class);
        target.phoneCodeEdt = Utils.findRequiredViewAsType(source, R.id.phoneCodeEdt, "field 'phoneCodeEdt'", PowerfulEditText.class);
        // One lookup serves both the field and the listener; castView then checks the type before
        // the assignment.
        view2131231461 = Utils.findRequiredView(source, R.id.sendCodeBt, "field 'sendCodeBt' and method 'clickEvent'");
        target.sendCodeBt = Utils.castView(view2131231461, R.id.sendCodeBt, "field 'sendCodeBt'", Button.class);
        // ButterKnife's debouncing listener filters repeated clicks before forwarding to
        // clickEvent, where isFastClick adds a one-second guard for two of the buttons.
        view2131231461.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        view2131230917 = Utils.findRequiredView(source, R.id.bindPhoneBtn, "field 'bindPhoneBtn' and method 'clickEvent'");
        target.bindPhoneBtn = Utils.castView(view2131230917, R.id.bindPhoneBtn, "field 'bindPhoneBtn'", Button.class);
        view2131230917.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        view2131230905 = Utils.findRequiredView(source, R.id.backLoginTv, "field 'backLoginTv' and method 'clickEvent'");
        target.backLoginTv = Utils.castView(view2131230905, R.id.backLoginTv, "field 'backLoginTv'", TextView.class);
        view2131230905.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The agreement and policy texts get a listener but no field in the activity.
        view2131230771 = Utils.findRequiredView(source, R.id.UserAgreementTv, "method 'clickEvent'");
        view2131230771.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        view2131230757 = Utils.findRequiredView(source, R.id.PrivacyPolicyTv, "method 'clickEvent'");
        view2131230757.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        // Listening on the content view lets taps on empty screen areas reach clickEvent, which
        // hides the keyboard.
        view16908290 = Utils.findRequiredView(source, android.R.id.content, "method 'clickEvent'");
        view16908290.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        WechatRegisterBindPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to its views.
        target.toolbar = null;
        target.appbar = null;
        target.statusBarView = null;
        target.phoneNumberEdt = null;
        target.phoneCodeEdt = null;
        target.sendCodeBt = null;
        target.bindPhoneBtn = null;
        target.backLoginTv = null;
        target.refreshLayout = null;

        // Each listener is detached so the views no longer hold the anonymous classes that
        // reference target.
        view2131231461.setOnClickListener(null);
        view2131231461 = null;
        view2131230917.setOnClickListener(null);
        view2131230917 = null;
        view2131230905.setOnClickListener(null);
        view2131230905 = null;
        view2131230771.setOnClickListener(null);
        view2131230771 = null;
        view2131230757.setOnClickListener(null);
        view2131230757 = null;
        view16908290.setOnClickListener(null);
        view16908290 = null;
    }
}
