/*
 * Holds the two base URLs and lazily builds one Retrofit service for each, so callers share the
 * ObvelioNetService or BDNetService returned by the getters. Each setter stores its URL and drops
 * the cached service, so the next getter call builds a fresh one against the new address; set the
 * URL before the first getter call. Creation uses double-checked locking on Api.class with
 * volatile fields, so concurrent first calls build only one instance.
 */
package cn.obvelio.xinandao.net;

import com.obvelio.xdroidmvp.net.XApi;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;

/**
 * API 接口封装类
 */

public class Api {

    public static String apiBaseUrl;
    public static String bdApiBaseUrl;

    private static volatile ObvelioNetService obvelioNetService;
    private static volatile BDNetService bdNetService;

    /**
     * 设置新的基准地址，并清空已创建的服务以便重新创建
     */
    public static void setApiBaseUrl(String baseUrl) {
        Api.apiBaseUrl = baseUrl;
        obvelioNetService = null;
    }

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    /**
     * 服务器设置的协议、主机与端口，如 http://127.0.0.1:8198；文件与图标地址中的固定地址换成它
     */
    public static String getFileBaseUrl() {
        HttpUrl url = HttpUrl.get(apiBaseUrl);
        return url.scheme() + "://" + url.host() + ":" + url.port();
    }

    /**
     * 设置新的基准地址，并清空已创建的服务以便重新创建
     */
    public static void setBdApiBaseUrl(String baseUrl) {
        Api.bdApiBaseUrl = baseUrl;
        bdNetService = null;
    }

    public static String getBdApiBaseUrl() {
        return bdApiBaseUrl;
    }

    public static ObvelioNetService getObvelioNetService() {
        if (obvelioNetService == null) {
            synchronized (Api.class) {
                if (obvelioNetService == null) {
                    Retrofit retrofit = XApi.getInstance().getRetrofit(apiBaseUrl, true);
                    obvelioNetService = retrofit.create(ObvelioNetService.class);

                }
            }
        }
        return obvelioNetService;
    }

    public static BDNetService getBDNetService() {
        if (bdNetService == null) {
            synchronized (Api.class) {
                if (bdNetService == null) {
                    Retrofit retrofit = XApi.getInstance().getRetrofit(bdApiBaseUrl, true);
                    bdNetService = retrofit.create(BDNetService.class);

                }
            }
        }
        return bdNetService;
    }

}
