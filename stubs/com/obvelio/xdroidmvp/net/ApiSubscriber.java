/* Stand-in for the xdroidmvp request subscriber: a failure becomes a NetError, is offered to the
 * registered NetProvider, then handed to onFail. */
package com.obvelio.xdroidmvp.net;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error = e instanceof NetError ? (NetError) e : new NetError(e);
        if (XApi.getProvider() != null) {
            XApi.getProvider().handleError(error);
        }
        onFail(error);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFail(NetError error);
}
