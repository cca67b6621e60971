/* Stand-in for the xdroidmvp bus provider: one RxJava-backed IBus. Events posted from any thread
 * reach each callback whose generic event type they match, on the Android main thread. */
package com.obvelio.xdroidmvp.event;

import com.blankj.rxbus.RxBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class BusProvider {

    private static final IBus bus = new RxBusImpl();

    public static IBus getBus() {
        return bus;
    }

    private static class RxBusImpl implements IBus {

        private final FlowableProcessor<Object> processor = PublishProcessor.create().toSerialized();
        private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

        @Override
        public synchronized void register(Object subscriber) {
            if (!subscriptions.containsKey(subscriber)) {
                subscriptions.put(subscriber, new CompositeDisposable());
            }
        }

        @Override
        public synchronized void unregister(Object subscriber) {
            CompositeDisposable disposables = subscriptions.remove(subscriber);
            if (disposables != null) {
                disposables.dispose();
            }
        }

        @Override
        public void post(AbsEvent event) {
            processor.onNext(event);
        }

        @Override
        public synchronized <T> void subscribe(Object subscriber, RxBus.Callback<T> callback) {
            register(subscriber);
            subscriptions.get(subscriber).add(processor.ofType(eventType(callback))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback::onEvent));
        }

        /** The T of the callback's anonymous Callback<T> subclass. */
        @SuppressWarnings("unchecked")
        private static <T> Class<T> eventType(RxBus.Callback<T> callback) {
            Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return (Class<T>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        }
    }
}
