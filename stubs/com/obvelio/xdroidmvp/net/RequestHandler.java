/* Stand-in for the xdroidmvp request hook: XApi runs every request through it before it is sent and
 * every response after it arrives. */
package com.obvelio.xdroidmvp.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {

    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
