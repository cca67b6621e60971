/*
 * OkHttp interceptor that lets each request run, then looks into JSON responses for a "code" of
 * "401" and, when it finds one, posts a TOKEN_EXPIRED event on the bus. Download URLs and APK or
 * IPA files are passed through unread. Reading the body consumes it, so the same text is wrapped
 * in a new ResponseBody and later code still gets the full response.
 */
package cn.obvelio.xinandao.net;

import android.text.TextUtils;

import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.model.AccountInfoModel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.obvelio.xdroidmvp.event.BusProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 鉴权过期拦截器的处理，如果返回了鉴权过期，则发送 TOKEN_EXPIRED 事件
 */

public class ExpiredInterceptor implements Interceptor {

    /**
     * 排除掉当前不需要处理的url
     */
    private boolean excludeApi(String url) {
        // Returns true for requests to skip; the regex checks are anchored at the end, so "x.apk"
        // matches but "x.apk?v=1" does not.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.contains("/sandbox/file/download/")) {
            return true;
        }
        if (url.matches(".*\\.apk$")) {
            return true;
        }
        if (url.matches(".*\\.ipa$")) {
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        if (excludeApi(url)) {
            return response;
        }
        String contentType = response.headers().get("Content-Type");
        if (!TextUtils.isEmpty(contentType)) {
            if (contentType.contains("application/json")) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // string() reads the whole body into memory and closes it, which is why a new
                    // body is built below.
                    String json = responseBody.string();
                    TempResponse tempResponse = null;
                    // Parse failures are ignored and leave tempResponse null, so JSON that does
                    // not match passes through untouched.
                    try {
                        Gson gson = new Gson();
                        tempResponse = gson.fromJson(json, TempResponse.class);
                    } catch (Exception e) {
                    }
                    if (tempResponse != null) {
                        // Gson fills the String field from either a JSON string or a number, so
                        // both "code":"401" and "code":401 match.
                        if ("401".equals(tempResponse.getCode())) {
                            //鉴权失败，通知登录已过期
                            AccountInfoModel userInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
                            if (userInfo != null && userInfo.getData() != null) {
                                ObvelioDbManager.getInstance().setUserLoginInfo(userInfo);
                            }
                            // The event is only a notice; the 401 response itself is still
                            // returned to the caller.
                            BusProvider.getBus().post(new BusEvent(BusTypeEnum.TOKEN_EXPIRED.getValue()));
                        }
                    }
                    // 响应体已被读取，需要重新构建
                    ResponseBody body = ResponseBody.create(responseBody.contentType(), json);
                    response = response.newBuilder().body(body).build();
                }
            }
        }
        return response;
    }

    private static class TempResponse {
        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }
    }

}
