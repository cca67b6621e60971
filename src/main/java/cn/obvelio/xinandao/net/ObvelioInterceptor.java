/*
 * OkHttp interceptor that SM4-encrypts each outgoing request body and SM4-decrypts each incoming
 * response body, so callers deal in plain text on both sides. encryptRequest runs before
 * chain.proceed and decryptResponse after it, and each falls back to the unchanged request or
 * response when anything throws.
 */
package cn.obvelio.xinandao.net;

import cn.obvelio.xinandao.utils.sm4.SM4Utils;

import com.obvelio.xdroidmvp.log.XLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 加解密拦截器
 * 1.对于需要加密的 Request，参数体使用SM4加密，并且设置成 RequestBody
 * 2.对于返回的 Response，响应体使用SM4解密
 */

public class ObvelioInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //当response 返回来后 需要对它的响应体进行解密
        Response response = chain.proceed(encryptRequest(request));
        return decryptResponse(response);
    }

    private Request encryptRequest(Request request) {
        try {
            RequestBody requestBody = request.body();
            // Requests without a body, such as GETs, go out unchanged.
            if (requestBody == null) return request;

            String body = bodyToString(request);
            //使用SM4进行加密
            body = new SM4Utils().encryptData_ECB(body);
            //加密之后设置回去信息
            requestBody = RequestBody.create(requestBody.contentType(), body);
            // The encrypted text becomes the new body with the original content type, and the
            // method is kept, so a POST stays a POST.
            return request.newBuilder()
                    .method(request.method(), requestBody)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    private Response decryptResponse(Response response) {
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // Every response with a body is read fully into a String here, whatever its size.
                String json = body.string();
                //对 json 进行解密操作，解不开的（如明文的错误页）原样交回
                String decrypted = new SM4Utils().decryptData_ECB(json);
                // A null result from decryptData_ECB keeps the text as received, so plain error
                // pages still reach the caller.
                json = decrypted == null ? json : decrypted;
                XLog.e("返回数据长度：" + (json == null ? 0 : json.length()));
                // The original body was consumed by string(), so a new one is built from the
                // result.
                body = ResponseBody.create(body.contentType(), json);
                return response.newBuilder().body(body).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    //将请求的 body 转成 String
    private String bodyToString(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            // Reads the body as UTF-8 text; a write failure yields an empty string, which the
            // caller then encrypts.
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }

}
