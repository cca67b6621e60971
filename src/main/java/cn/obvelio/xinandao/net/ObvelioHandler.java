package cn.obvelio.xinandao.net;

import com.obvelio.xdroidmvp.net.RequestHandler;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request hook App registers with XApi. Requests and responses pass through unchanged: each
 * call that needs the token already carries it in its own Authorization header.
 */
public class ObvelioHandler implements RequestHandler {

    @Override
    public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
        return request;
    }

    @Override
    public Response onAfterRequest(Response response, Interceptor.Chain chain) {
        return response;
    }
}
