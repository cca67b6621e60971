/* Stand-in for the xdroidmvp event bus contract: post events, subscribe callbacks per subscriber
 * object, and drop a subscriber's callbacks on unregister. */
package com.obvelio.xdroidmvp.event;

import com.blankj.rxbus.RxBus;

public interface IBus {

    void register(Object subscriber);

    void unregister(Object subscriber);

    void post(AbsEvent event);

    <T> void subscribe(Object subscriber, RxBus.Callback<T> callback);

    abstract class AbsEvent {

        public abstract int getTag();
    }
}
