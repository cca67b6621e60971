/* Stand-in for the xdroidmvp network entry: builds Retrofit (RxJava2 adapter, Gson converter) over an
 * OkHttp client configured from the registered NetProvider, and offers the transformers the request
 * chains compose. */
package com.obvelio.xdroidmvp.net;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class XApi {

    private static final XApi instance = new XApi();
    private static NetProvider provider;

    public static XApi getInstance() {
        return instance;
    }

    public static void registerProvider(NetProvider netProvider) {
        provider = netProvider;
    }

    static NetProvider getProvider() {
        return provider;
    }

    /**
     * Each call here builds a new Retrofit and OkHttp client; the library keeps one Retrofit per
     * base URL and returns it on later calls.
     */
    public Retrofit getRetrofit(String baseUrl, boolean useRx) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create());
        if (useRx) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        return builder.build();
    }

    private OkHttpClient getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // configLogEnable is never read here, so no request logging is added even when it returns
        // true, unlike the library, which then adds an HTTP logging interceptor.
        if (provider != null) {
            builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
            builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
            if (provider.configCookie() != null) {
                builder.cookieJar(provider.configCookie());
            }
            provider.configHttps(builder);
            RequestHandler handler = provider.configHandler();
            if (handler != null) {
                builder.addInterceptor(chain -> handler.onAfterRequest(chain.proceed(handler.onBeforeRequest(chain.request(), chain)), chain));
            }
            if (provider.configInterceptors() != null) {
                for (Interceptor interceptor : provider.configInterceptors()) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        return builder.build();
    }

    /** Turns any failure into a NetError; every response that arrives goes on to onNext as it is. */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.onErrorResumeNext((Throwable e) -> Flowable.<T>error(e instanceof NetError ? e : new NetError(e)));
    }

    public static <T> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
