/* Stand-in for the xdroidmvp MVP base activity: sets the layout, binds the views with ButterKnife,
 * creates and attaches the presenter, registers on the bus, then runs bindEvent and initData. */
package com.obvelio.xdroidmvp.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.kit.KnifeKit;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import butterknife.Unbinder;

public abstract class XActivity<P extends XPresent> extends RxAppCompatActivity implements IView<P> {

    protected Activity context;
    private P p;
    private Unbinder unbinder;
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            unbinder = KnifeKit.bind(this);
        }
        p = newP();
        if (p != null) {
            p.attachV(this);
        }
        if (useEventBus()) {
            BusProvider.getBus().register(this);
        }
        bindEvent();
        initData(savedInstanceState);
    }

    public P getP() {
        return p;
    }

    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        BusProvider.getBus().unregister(this);
    }
}
