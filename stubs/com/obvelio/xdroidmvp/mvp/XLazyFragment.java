/* Stand-in for the xdroidmvp lazy MVP fragment: the layout is inflated, bound and initialised
 * (onCreateViewLazy) only once the fragment is visible to the user; onResumeLazy follows each resume
 * after that. The presenter, the bus registration and bindEvent live as long as the fragment, so a
 * view re-created by a pager is only inflated, bound and initialised again. */
package com.obvelio.xdroidmvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.kit.KnifeKit;
import com.trello.rxlifecycle3.components.support.RxFragment;

import butterknife.Unbinder;

public abstract class XLazyFragment<P extends XPresent> extends RxFragment implements IView<P> {

    protected Activity context;
    private P p;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    private FrameLayout rootView;
    private Bundle savedInstanceState;
    private boolean isInitReady;
    private boolean isEventBound;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.savedInstanceState = savedInstanceState;
        rootView = new FrameLayout(context);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            isInitReady = true;
            onCreateViewLazy(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null && !isInitReady) {
            isInitReady = true;
            onCreateViewLazy(savedInstanceState);
            if (isResumed()) {
                onResumeLazy();
            }
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
        if (getLayoutId() > 0) {
            layoutInflater.inflate(getLayoutId(), rootView, true);
            unbinder = KnifeKit.bind(this, rootView);
        }
        if (!isEventBound) {
            isEventBound = true;
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
            if (useEventBus()) {
                BusProvider.getBus().register(this);
            }
            bindEvent();
        }
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInitReady) {
            onResumeLazy();
        }
    }

    protected void onResumeLazy() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInitReady = false;
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        BusProvider.getBus().unregister(this);
    }

    public P getP() {
        return p;
    }
}
