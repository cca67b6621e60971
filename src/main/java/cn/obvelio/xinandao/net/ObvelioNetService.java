/*
 * Retrofit interface for the main server, built by Api.getObvelioNetService against apiBaseUrl, so
 * each relative path here is resolved against that address. Most calls return a Flowable of a
 * model type and send their parameters either as query values or as a Map serialized as the
 * request body. Calls that need a login take the token as an Authorization header argument, which
 * the caller supplies. The two @Streaming downloads return Observable<ResponseBody>, so the caller
 * reads the bytes.
 */
package cn.obvelio.xinandao.net;

import cn.obvelio.xinandao.model.AccountInfoModel;
import cn.obvelio.xinandao.model.AllAppStrategyModel;
import cn.obvelio.xinandao.model.AppInfoModel;
import cn.obvelio.xinandao.model.AppReportModel;
import cn.obvelio.xinandao.model.AppStrategyModel;
import cn.obvelio.xinandao.model.AppTypeModel;
import cn.obvelio.xinandao.model.BaseModel;
import cn.obvelio.xinandao.model.DevicePolicyModel;
import cn.obvelio.xinandao.model.FindInfoModel;
import cn.obvelio.xinandao.model.OnlineMessageModel;
import cn.obvelio.xinandao.model.SystemAppModel;
import cn.obvelio.xinandao.model.TaskInfoList;
import cn.obvelio.xinandao.model.UpgradeModel;
import cn.obvelio.xinandao.model.UserInfoModel;
import cn.obvelio.xinandao.model.WxUserInfoModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 接口调用服务
 */

public interface ObvelioNetService {

    /**
     * 服务器测试接口
     */
    @GET("sandbox/serverTest")
    Flowable<BaseModel> serverTest();

    /**
     * 登录的相关接口
     */
    @POST("work-profile/login")
    Flowable<AccountInfoModel> login(@Body Map<String, Object> params);

    /**
     * WeChat variant of login; the map carries whatever fields the caller puts in, and the reply
     * uses the same account model as login.
     */
    @POST("work-profile/loginForWx")
    Flowable<AccountInfoModel> loginForWx(@Body Map<String, Object> params);

    //注册
    @POST("work-profile/register")
    Flowable<BaseModel> register(@Body Map<String, Object> params);
    /**
     * WeChat registration, returning only the base result model.
     */
    @POST("work-profile/wxRegister")
    Flowable<BaseModel> wxRegister(@Body Map<String, Object> params);

    //重置密码
    @POST("work-profile/resetPassword")
    Flowable<BaseModel> resetPassword(@Body Map<String, Object> params);

    /**
     * 获取手机验证码 接口
     */
    @POST("work-profile/sendCode")
    Flowable<BaseModel> getPhoneCode(@Body Map<String, Object> params);

    //修改密码
    @POST("work-profile/modifyPassword")
    Flowable<BaseModel> modifyPassword(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    /**
     * The header value is the caller's string and is sent as is.
     */
    @GET("work-profile/userInfo")
    Flowable<UserInfoModel> getUserInfo(@Header("Authorization") String authorization);

    /**
     * Uses GET, so no body is sent; the only identifying input is the Authorization header.
     */
    @GET("work-profile/deleteUser")
    Flowable<UserInfoModel> deleteUser(@Header("Authorization") String authorization);

    /**
     * 修改用户的昵称
     */
    @POST("app/user/updateNickName")
    Flowable<BaseModel> resetUserName(@Header("Authorization") String authorization, @Body Map<String, Object> map);

    /**
     * 用户绑定微信
     */
    @POST("work-profile/userBindWx")
    Flowable<BaseModel> userBindWx(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    /**
     * Sends the code as a query value, with no Authorization header.
     */
    @GET("app/wx/userInfo")
    Flowable<WxUserInfoModel> getWxUserInfo(@Query("code") String code);

    /**
     * typeId is an Integer, and Retrofit leaves out a null query value, so passing null drops
     * appCategory; pageNum and pageSize are primitive ints and are always sent.
     */
    @GET("work-profile/appList")
    Flowable<FindInfoModel> findAppList(@Query("appName") String appname, @Query("appCategory") Integer typeId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("orderStr") String orderStr);

    //AppInfo
    @GET("work-profile/appInfo")
    Flowable<AppInfoModel> getAppInfo(@Query("packageName") String packageName, @Query("osType") String osType);

    //获取应用类别列表
    @GET("sandbox/appCate/list")
    Flowable<AppTypeModel> getAppCateList(@Query("osType") String osType);

    /**
     * Takes no parameters and no token.
     */
    @GET("work-profile/getSystemAppList")
    Flowable<SystemAppModel> getSystemAppList();

    @GET("work-profile/mainAppVersion")
    Flowable<UpgradeModel> checkUpgrade(@Query("versionCode") int versionCode);

    @GET("work-profile/onlineMessage")
    Flowable<OnlineMessageModel> getOnlineMessage();

    /**
     * Streamed so the image bytes can be read from the ResponseBody without Retrofit buffering
     * them; the token parameter maps to the Authorization header.
     */
    @GET("work-profile/getQRCode")
    @Streaming
    Observable<ResponseBody> downloadQrcodeImage(@Header("Authorization") String token, @Query("content") String desc, @Query("nickName") String nickName);

    /**
     * The Java parameter deviceOsVersion is sent under the query key osVersion; logType is a
     * primitive int and is always present.
     */
    @GET("work-profile/useLog")
    Flowable<BaseModel> useLog(@Query("deviceName") String deviceName, @Query("deviceBrand") String deviceBrand,
                               @Query("deviceSn") String deviceSn, @Query("osVersion") String deviceOsVersion,
                               @Query("deviceModel") String deviceModel, @Query("logType") int logType);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * As with downloadFile, the caller gives the target URL; the AppReportModel is serialized as
     * the body.
     */
    @POST
    Flowable<BaseModel> reportApi(@Url String url, @Body AppReportModel appReportModel);

    //获取所有应用策略
    @GET("sandbox/getAllAppStrategy")
    Flowable<AllAppStrategyModel> getAllAppStrategy(@Query("osType") String osType);

    /**
     * Per-app strategy keyed by package name and OS type, unlike getAllAppStrategy, which takes
     * only the OS type.
     */
    @GET("sandbox/appStrategy")
    Flowable<AppStrategyModel> getAppStrategy(@Query("packageName") String packageName, @Query("osType") String osType);

    /**
     * 设备信息上报
     */
    @POST("sandbox/device/deviceInfoUpdate")
    Flowable<BaseModel> deviceInfoUpdate(@Body Map<String, Object> params);

    /**
     * 意见反馈
     */
    @POST("work-profile/feedback")
    Flowable<BaseModel> feedback(@Body Map<String, Object> map);


    /**
     * 用户绑定设备
     */
    @POST("sandbox/device/userBindDevice")
    Flowable<BaseModel> userBindDevice(@Body Map<String, Object> params);


    /**
     * Like the other device calls, it takes no Authorization header argument, so anything
     * identifying the user has to go in the map.
     */
    @POST("sandbox/device/deleteDevice")
    Flowable<BaseModel> userDeleteDevice(@Body Map<String, Object> params);

    /**
     * Returns AccountInfoModel rather than BaseModel, so the reply can carry account data.
     */
    @POST("sandbox/device/userIsBindDevice")
    Flowable<AccountInfoModel> userIsBindDevice(@Body Map<String, Object> map);

    /**
     * 获取设备策略信息
     */
    @GET("sandbox/device/getDevicePolicy")
    Flowable<DevicePolicyModel> getDevicePolicy(@Query("osType") String type);

    /**
     * 确认解绑
     */
    @POST("sandbox/confirmUnbind")
    Flowable<AccountInfoModel> confirmUnbind(@Body Map<String, Object> map);

    /**
     * 退出登录
     */
    @POST("sandbox/app/logout")
    Flowable<BaseModel> logout(@Body Map<String, Object> map);

    /**
     * 设备策略上报
     */
    @POST("sandbox/devicePolicyReport")
    Flowable<BaseModel> devicePolicyReport(@Body Map<String, Object> map);

    /**
     * 上报设备应用
     */
    @POST("sandbox/reportDeviceApp")
    Flowable<BaseModel> reportDeviceApp(@Body Map<String, Object> map);

    /**
     * 上报设备的app应用列表
     */
    @POST("sandbox/deviceAppList")
    Flowable<BaseModel> deviceAppList(@Body Map<String, Object> map);

    /**
     * 修改用户的用户名字
     */
    @POST("sandbox/user/changeName")
    Flowable<BaseModel> changeUserName(@Body Map<String, Object> map);


    /**
     * 获取用户的扫描任务
     */
    @POST("mscan/api/task/scan/{userId}")
    Flowable<TaskInfoList> getTask(@Path("userId") int userId);

    /**
     * 上传任务的缺陷数据
     */
    @POST("mscan/api/task/upload/flaw")
    Flowable<BaseModel> postTaskFlaw(@Body Map<String, Object> map);

    /**
     * Task progress goes to the mscan paths along with getTask and postTaskFlaw, all resolved
     * against the same base URL.
     */
    @POST("mscan/api/task/progress")
    Flowable<BaseModel> postTaskProgress(@Body Map<String, Object> map);

    /**
     * Crash details go in the map body, POSTed without a token argument.
     */
    @POST("sandbox/crashReport")
    Flowable<BaseModel> crashReport(@Body Map<String, Object> map);

}
