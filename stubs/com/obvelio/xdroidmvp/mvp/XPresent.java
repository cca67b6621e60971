/* Stand-in for the xdroidmvp presenter base: holds the attached view. */
package com.obvelio.xdroidmvp.mvp;

public class XPresent<V> {

    private V v;

    public void attachV(V view) {
        v = view;
    }

    public void detachV() {
        v = null;
    }

    public V getV() {
        return v;
    }
}
