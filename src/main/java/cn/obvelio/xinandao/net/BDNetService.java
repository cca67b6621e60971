/*
 * Retrofit interface for app lookups against bdApiBaseUrl: Api.getBDNetService builds it, and each
 * method's relative "bank/" path is resolved against that base. Five GET methods pass package
 * name, app name or version as query parameters, while getAppPermissionData POSTs its map as the
 * request body. Each returns a Flowable of the matching AppBDInfoModel nested type.
 */
package cn.obvelio.xinandao.net;

import cn.obvelio.xinandao.model.AppBDInfoModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 应用信息查询接口服务
 */

public interface BDNetService {

    @GET("bank/getAppDeployData")
    Flowable<AppBDInfoModel.AppDeployData> getAppDeployData(@Query("packageName") String packageName, @Query("version") String version);

    @GET("bank/getAppIllegalData")
    Flowable<AppBDInfoModel.AppIllegalData> getAppIllegalData(@Query("packageName") String packageName, @Query("appName") String appName);

    @GET("bank/getAppNotifyData")
    Flowable<AppBDInfoModel.AppNotifyData> getAppNotifyData(@Query("appName") String appName, @Query("version") String version);

    @POST("bank/getAppPermissionData")
    Flowable<AppBDInfoModel.AppPermissionData> getAppPermissionData(@Body Map<String, Object> body);

    @GET("bank/getAppPrivacyData")
    Flowable<AppBDInfoModel.AppPrivacyData> getAppPrivacyData(@Query("packageName") String packageName, @Query("version") String version);

    @GET("bank/getAppSignData")
    Flowable<AppBDInfoModel.AppSignData> getAppSignData(@Query("packageName") String packageName, @Query("version") String version);

}
