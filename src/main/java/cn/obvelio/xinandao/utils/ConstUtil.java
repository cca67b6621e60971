/*
 * Builds server page addresses by appending paths to the base URL that Api returns.
 */
package cn.obvelio.xinandao.utils;

import cn.obvelio.xinandao.net.Api;

/**
 * EMM 服务端页面地址，取自配置的服务端基准地址（以 / 结尾）
 */
public class ConstUtil {

    /**
     * The three constants are read once, at class load, so a later change to the base URL is not
     * seen. getWxShareUrl reads the base URL on each call.
     */
    public static final String OBVELIO_MAIN_URL = Api.getApiBaseUrl();

    public static final String USER_AGREEMENT_URL = Api.getApiBaseUrl() + "agreement";

    public static final String PRIVACY_POLICY_URL = Api.getApiBaseUrl() + "privacy";

    public static String getWxShareUrl(String unionId) {
        return Api.getApiBaseUrl() + "wxShare?unionId=" + unionId;
    }
}
