/* Stand-in for Blankj RxBus: only the Callback that IBus.subscribe takes is referenced. */
package com.blankj.rxbus;

public class RxBus {

    public abstract static class Callback<T> {

        public abstract void onEvent(T t);
    }
}
