/* Stand-in for the xdroidmvp network error: wraps whatever failed in a request chain. */
package com.obvelio.xdroidmvp.net;

public class NetError extends Exception {

    public NetError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
