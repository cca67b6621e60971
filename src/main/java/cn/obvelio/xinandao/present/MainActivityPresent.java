/*
 * Presenter that turns view actions into server requests: verification codes, account and WeChat
 * registration, device usage logging, fetching user info, WeChat login, binding a WeChat identity
 * to an account, and checking for upgrades. Each method builds its request, runs it through the
 * API transformer, the scheduler and a lifecycle binding, and then calls a success or failure
 * callback on the view depending on whether the reply code is 200. Shared state lives in the
 * ObvelioDbManager singleton. wxLogin stores login info there, and getUserInfo and userBindWx read
 * it back. userBindWx also reads the user info cached by getUserInfo, so getUserInfo must have
 * succeeded before userBindWx is called.
 */
package cn.obvelio.xinandao.present;

import android.content.Context;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.model.AccountInfoModel;
import cn.obvelio.xinandao.model.BaseModel;
import cn.obvelio.xinandao.model.UpgradeModel;
import cn.obvelio.xinandao.model.UserInfoModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.utils.DeviceUtil;
import cn.obvelio.xinandao.wxapi.WXUserInfoBean;

import com.google.gson.Gson;
import com.obvelio.xdroidmvp.kit.Codec;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.mvp.XLazyFragment;
import com.obvelio.xdroidmvp.mvp.XPresent;
import com.obvelio.xdroidmvp.net.ApiSubscriber;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.net.XApi;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method calls getV(), so a view must be attached before any request starts and while its
 * callbacks run.
 */
public class MainActivityPresent extends XPresent<IMainActivityView> {


    /*
     * 获取验证码
     * username : 	用户账号
     * telephone:	用户注册手机号
     * codeType:	验证码类型
     */
    public void getCode(String username, String telephone, int codeType) {
        // Both onNext and onFail call hideLoading, so the loading indicator is cleared whether the
        // request succeeds or fails.
        getV().showLoading();

        // Values have mixed types, and codeType stays an Integer. Gson is used here only to write
        // the map to the debug log.
        Map<String, Object> params = new HashMap();
        params.put("username", username);
        params.put("telephone", telephone);
        params.put("codeType", codeType);
        XLog.d(new Gson().toJson(params));
        // The chain runs in this order: transformer, scheduler, then bindUntilEvent. The
        // subscription is dropped on ActivityEvent.DESTROY so replies do not reach a destroyed
        // activity. The cast requires the view to be an XActivity; any other view type throws
        // ClassCastException.
        Api.getObvelioNetService().getPhoneCode(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel response) {
                        XLog.d(new Gson().toJson(response));
                        getV().hideLoading();
                        // Only code 200 counts as success. Any other code passes the server
                        // message to the failure callback.
                        if (response.getCode() == 200) {
                            getV().getCodeSuccess();
                        } else {
                            getV().getCodeFailed(response.getMsg());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        // A transport failure reaches the view twice: first as the raw NetError
                        // through showError, then as a fixed message through getCodeFailed.
                        getV().getCodeFailed("发送失败，请重试");
                    }
                });
    }

    /*
     * 注册
     * verifyCode:	验证码
     */
    public void register(String username, String password, String telephone, String verifyCode) {
        getV().showLoading();

        Map<String, Object> params = new HashMap();
        params.put("username", username);
        params.put("telephone", telephone);
        params.put("verifyCode", verifyCode);
        // Only the password is encrypted with AES and Base64 before sending. Username, telephone
        // and code go as plain values.
        params.put("password", Codec.AES.encryptBase64(password));
        Api.getObvelioNetService().register(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel response) {
                        getV().hideLoading();
                        if (response.getCode() == 200) {
                            getV().registerSuccess();
                        } else {
                            getV().registerFailed(response.getMsg());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        getV().registerFailed("注册失败，请重试");
                    }
                });
    }

    /*
     * 记录当前终端信息
     * logType:	使用日志类型
     */
    public void useLog(Context context, int logType) {

        // The device details are sent as separate arguments, not in a map, with logType as the
        // last one.
        Api.getObvelioNetService().useLog(DeviceUtil.getDeviceName(),
                DeviceUtil.getDeviceBrand(),
                DeviceUtil.getSerialNum(),
                DeviceUtil.getAndroidVersion(),
                DeviceUtil.getDeviceModel(),
                logType)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    // Neither callback touches the view, so this request never changes the screen
                    // and never shows loading or errors.
                    @Override
                    public void onNext(BaseModel response) {
                        response.getCode();

                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    /*
     * 获取用户信息
     */
    public void getUserInfo() {

        // If nothing is stored locally, a fresh AccountInfoModel is used so that getData() has a
        // non-null object to call on. The request then carries whatever data a new model holds.
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (loginInfo == null) {
            loginInfo = new AccountInfoModel();
        }
        // No showLoading happens in this method, which is why neither callback calls hideLoading.
        Api.getObvelioNetService().getUserInfo(loginInfo.getData())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<UserInfoModel>() {
                    @Override
                    public void onNext(UserInfoModel response) {
                        if (response.getCode() == 200) {
                            // The reply is cached before the view is told, so getUserInfoSuccess
                            // can read the new data from the manager. userBindWx later relies on
                            // this cache.
                            ObvelioDbManager.getInstance().setUserInfoModel(response);
                            getV().getUserInfoSuccess();

                        } else {
                            getV().getUserInfoFailed();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        getV().getUserInfoFailed();
                    }
                });
    }

    /*
    微信登录
     */
    public void wxLogin(Context context, WXUserInfoBean infoBean) {

        // The four WeChat fields sent here match those in wxRegister, so a code-201 reply can be
        // followed by wxRegister with the same bean.
        getV().showLoading();


        Map<String, Object> params = new HashMap();
        params.put("openId", infoBean.getOpenid());
        params.put("wxNickName", infoBean.getNickName());
        params.put("unionId", infoBean.getUnionid());
        params.put("userProfilePhotoUrl", infoBean.getHeadimgurl());
        Api.getObvelioNetService().loginForWx(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AccountInfoModel>() {
                    @Override
                    public void onNext(AccountInfoModel response) {
                        getV().hideLoading();
                        // Code 200 stores the returned login info and reports loginSuccess(1).
                        if (response.getCode() == 200) {
                            ObvelioDbManager.getInstance().setUserLoginInfo(response);
                            getV().loginSuccess(1);
                        } else if (response.getCode() == 201) {
                            getV().onNeedRegisterWx(infoBean);
                            ObvelioDbManager.getInstance().deleteAll(AccountInfoModel.class);
                        } else {
                            getV().loginFailed(response.getMsg());
                            ObvelioDbManager.getInstance().deleteAll(AccountInfoModel.class);
                        }
                    }

                    // A transport failure leaves stored login info as it was, unlike a non-200
                    // reply.
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        getV().loginFailed("登录失败，请重试");
                    }
                });

    }

    /*
    微信首次登陆，用户注册
     */
    public void wxRegister(WXUserInfoBean wxUserInfoBean, String phoneNum, String code) {
        getV().showLoading();
        // Sends the same WeChat fields as wxLogin, plus telephone and verifyCode. The code is
        // presumably the one requested through getCode.
        Map<String, Object> params = new HashMap<>();
        params.put("telephone", phoneNum);
        params.put("verifyCode", code);
        params.put("openId", wxUserInfoBean.getOpenid());
        params.put("wxNickName", wxUserInfoBean.getNickName());
        params.put("unionId", wxUserInfoBean.getUnionid());
        params.put("userProfilePhotoUrl", wxUserInfoBean.getHeadimgurl());
        Api.getObvelioNetService().wxRegister(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel response) {
                        getV().hideLoading();
                        if (response.getCode() == 200) {
                            // Success also passes the server message, not just a flag.
                            getV().onWxRegisterSuccess(response.getMsg());
                        } else {
                            getV().onWxRegisterFailed(response.getMsg());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        getV().onWxRegisterFailed("注册失败，请重试");
                    }

                });
    }

    /*
    用户账号绑定微信
     */
    public void userBindWx(WXUserInfoBean wxUserInfoBean) {
        getV().showLoading();

        // Login info is defaulted the same way as in getUserInfo. Its data is sent as a separate
        // argument to userBindWx, alongside the body map.
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (loginInfo == null) {
            loginInfo = new AccountInfoModel();
        }

        Map<String, Object> params = new HashMap<>();
        // The chained calls need both the cached UserInfoModel and its data to be non-null, which
        // is only true after getUserInfo has succeeded. The key here is spelled "userName", while
        // getCode and register use "username".
        params.put("userName", ObvelioDbManager.getInstance().getUserInfoModel().getData().getUsername());
        params.put("openId", wxUserInfoBean.getOpenid());
        params.put("wxNickName", wxUserInfoBean.getNickName());
        params.put("userProfilePhotoUrl", wxUserInfoBean.getHeadimgurl());
        params.put("unionId", wxUserInfoBean.getUnionid());
        XLog.d(new Gson().toJson(params));
        Api.getObvelioNetService().userBindWx(loginInfo.getData(), params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel response) {
                        XLog.d(new Gson().toJson(response));
                        getV().hideLoading();
                        if (response.getCode() == 200) {
                            getV().onBindWxUserSuccess();
                        } else {
                            getV().onBindWxUserFailed(response.getMsg());
                        }
                    }

                    // On a transport failure only the loading state and the error are handled.
                    // onBindWxUserFailed is called only for non-200 replies.
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }
                });
    }

    /*
    检查更新
     */
    public void checkUpgrade(Context context) {
        getV().showLoading();
        // The app's own version code from the package info is sent, and the server's reply decides
        // whether an upgrade exists.
        Api.getObvelioNetService().checkUpgrade(Kits.Package.getVersionCode(context))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XLazyFragment) getV()).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<UpgradeModel>() {
                    @Override
                    public void onNext(UpgradeModel response) {
                        getV().hideLoading();
                        if (response.getCode() == 200) {
                            getV().checkUpgradeSuccess(response);
                        } else {
                            getV().checkUpgradeFailed(response.getMsg());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        // On transport failure the NetError message text is passed to
                        // checkUpgradeFailed, instead of a fixed string as in the other methods.
                        getV().checkUpgradeFailed(error.getMessage());
                    }
                });
    }

}
