/*
 * Runs the account, app-catalogue and device-policy operations for an IEmmNetView and hands each
 * result back to that view through getV(). Most public methods build a String-keyed map or an
 * argument list and call the shared service from Api. Each reply passes through XApi's API
 * transformer and scheduler and is then bound to the host's DESTROY event. The reply body's code
 * is checked, and 200 goes to a success callback while any other code passes the server message to
 * a failure callback. The AccountInfoModel and UserInfoModel cached in ObvelioDbManager link the
 * calls: login methods write the account model, authenticated calls read it, and getUserInfo
 * refreshes the user model that later calls read. The uninstall-blocking work is the only local
 * job; it runs on a background thread and is cancelled by detachV.
 */
package cn.obvelio.xinandao.present;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.model.AccountInfoModel;
import cn.obvelio.xinandao.model.AppInfoModel;
import cn.obvelio.xinandao.model.AppStrategyModel;
import cn.obvelio.xinandao.model.BaseModel;
import cn.obvelio.xinandao.model.FindInfoModel;
import cn.obvelio.xinandao.model.OnlineMessageModel;
import cn.obvelio.xinandao.model.SystemAppModel;
import cn.obvelio.xinandao.model.UpgradeModel;
import cn.obvelio.xinandao.model.UserInfoModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.security.EmulatorBuildCheckUtil;
import cn.obvelio.xinandao.security.EmulatorCheckUtil;
import cn.obvelio.xinandao.security.EmulatorFileCheckUtil;
import cn.obvelio.xinandao.security.SecurityCheckUtil;
import cn.obvelio.xinandao.utils.DeviceIDUtil;
import cn.obvelio.xinandao.utils.DeviceUtil;
import cn.obvelio.xinandao.wxapi.WXUserInfoBean;

import com.google.gson.Gson;
import com.obvelio.xdroidmvp.event.BusProvider;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each API call casts getV() to XActivity or XLazyFragment to bind to that host's DESTROY event,
 * so a method can only be used from the kind of host it casts to. Once that event fires, the chain
 * stops delivering, and the callbacks below, which call getV() without checks, no longer run.
 */
public class EmmNetPresent extends XPresent<IEmmNetView> {
    /**
     * Holds only the subscription created by setDisableUninstallModel; the network calls are not
     * added here and rely on their lifecycle binding instead. detachV calls clear(), which
     * disposes whatever is held but leaves the container open for later additions.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * Sends the username together with four other values: the password encrypted by Codec.AES and
     * Base64-encoded, the device serial, the OS type, and an access method. The access method is 1
     * when Wi-Fi is connected and 2 otherwise, so a phone on mobile data sends 2. A loading
     * indicator is shown first, and both callbacks hide it before doing anything else.
     */
    public void login(final Context context, final String userName, final String password) {
        getV().showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("username", userName);
        map.put("password", Codec.AES.encryptBase64(password));
        map.put("deviceSn", DeviceUtil.getSerialNum());
        map.put("osType", DeviceUtil.getOsType());
        map.put("accessMethod", Kits.NetWork.isWifiConnected(context) ? 1 : 2);
        Api.getObvelioNetService()
                .login(map)
                .compose(XApi.<AccountInfoModel>getApiTransformer())
                .compose(XApi.<AccountInfoModel>getScheduler())
                .compose(((XActivity) getV()).<AccountInfoModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AccountInfoModel>() {
                    // Errors raised in the chain land here; the view gets the raw NetError for
                    // display and then a fixed retry message through loginFailed.
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        getV().loginFailed("登录失败，请重试");
                    }

                    @Override
                    public void onNext(AccountInfoModel loginResp) {
                        getV().hideLoading();
                        // Only code 200 caches the reply as the login info and stores the username
                        // and password in ObvelioSpManager. The stored values are the arguments as
                        // passed in, not the encrypted form sent to the server. modifyPassword
                        // later reads this stored username.
                        if (loginResp.getCode() == 200) {
                            ObvelioDbManager.getInstance().setUserLoginInfo(loginResp);
                            ObvelioSpManager.setUsername(context, userName);
                            ObvelioSpManager.setPassword(context, password);
                            getV().loginSuccess(1);
                        } else {
                            getV().loginFailed(loginResp.getMsg());
                            // Any other code removes the cached AccountInfoModel rows, so an
                            // account model from an earlier session is not left behind after a
                            // refused login.
                            ObvelioDbManager.getInstance().deleteAll(AccountInfoModel.class);
                        }
                    }
                });
    }

    /**
     * Logs in with the WeChat profile fields from the bean only; no password, serial or access
     * method is sent. Unlike login, a successful reply writes nothing to ObvelioSpManager, only
     * the account model to the database cache.
     */
    public void wxLogin(Context context, WXUserInfoBean wxUserInfoBean) {
        getV().showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("openId", wxUserInfoBean.getOpenid());
        map.put("wxNickName", wxUserInfoBean.getNickName());
        map.put("unionId", wxUserInfoBean.getUnionid());
        map.put("userProfilePhotoUrl", wxUserInfoBean.getHeadimgurl());
        Api.getObvelioNetService()
                .loginForWx(map)
                .compose(XApi.<AccountInfoModel>getApiTransformer())
                .compose(XApi.<AccountInfoModel>getScheduler())
                .compose(((XActivity) getV()).<AccountInfoModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AccountInfoModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        getV().loginFailed("登录失败，请重试");
                    }

                    @Override
                    public void onNext(AccountInfoModel loginResp) {
                        getV().hideLoading();
                        // Three outcomes follow. Code 200 caches the account and reports success,
                        // and 201 hands the same bean back through onNeedRegisterWx so it can be
                        // passed to wxRegister. Any other code reports the server message. Both
                        // non-200 branches clear cached account rows.
                        if (loginResp.getCode() == 200) {
                            ObvelioDbManager.getInstance().setUserLoginInfo(loginResp);
                            getV().loginSuccess(1);
                        } else if (loginResp.getCode() == 201) {
                            getV().onNeedRegisterWx(wxUserInfoBean);
                            ObvelioDbManager.getInstance().deleteAll(AccountInfoModel.class);
                        } else {
                            getV().loginFailed(loginResp.getMsg());
                            ObvelioDbManager.getInstance().deleteAll(AccountInfoModel.class);
                        }
                    }
                });
    }

    /**
     * Asks the server to send a verification code for the username and telephone; codeType is
     * forwarded unchanged. The returned code is then supplied to register, wxRegister or
     * resetPassword as verifyCode.
     */
    public void getCode(String userName, String telephone, int codeType) {
        getV().showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("username", userName);
        map.put("telephone", telephone);
        map.put("codeType", codeType);
        // Logs the request map as JSON through XLog before sending; the reply is logged the same
        // way on arrival.
        XLog.d(new Gson().toJson(map));
        Api.getObvelioNetService()
                .getPhoneCode(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        getV().getCodeFailed("发送失败，请重试");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        XLog.d(new Gson().toJson(baseModel));
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            getV().getCodeSuccess();
                        } else {
                            getV().getCodeFailed(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Creates an account from the username, phone number, verification code and AES-encrypted
     * password. Success only calls registerSuccess: nothing is cached and the user is not logged
     * in, so a separate login call is needed.
     */
    public void register(String userName, String password, String telephone, String verifyCode) {
        getV().showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("username", userName);
        map.put("telephone", telephone);
        map.put("verifyCode", verifyCode);
        map.put("password", Codec.AES.encryptBase64(password));
        Api.getObvelioNetService()
                .register(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        getV().registerFailed("注册失败，请重试");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            getV().registerSuccess();
                        } else {
                            getV().registerFailed(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Links a phone number and verification code to the WeChat identity carried by the bean,
     * sending the same four WeChat fields that wxLogin sends. On success the server's message text
     * is passed to onWxRegisterSuccess rather than dropped.
     */
    public void wxRegister(WXUserInfoBean bean, String telephone, String verifyCode) {
        getV().showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("verifyCode", verifyCode);
        map.put("openId", bean.getOpenid());
        map.put("wxNickName", bean.getNickName());
        map.put("unionId", bean.getUnionid());
        map.put("userProfilePhotoUrl", bean.getHeadimgurl());
        Api.getObvelioNetService()
                .wxRegister(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        getV().onWxRegisterFailed("注册失败，请重试");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            getV().onWxRegisterSuccess(baseModel.getMsg());
                        } else {
                            getV().onWxRegisterFailed(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * The single account string is sent under both username and telephone, so the caller need not
     * say which kind of identifier the user typed. The new password is AES-encrypted the same way
     * as in login.
     */
    public void resetPassword(String account, String password, String verifyCode) {
        getV().showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("username", account);
        map.put("telephone", account);
        map.put("verifyCode", verifyCode);
        map.put("password", Codec.AES.encryptBase64(password));
        Api.getObvelioNetService()
                .resetPassword(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        getV().resetPasswordFailed("重置失败，请重试");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            getV().resetPasswordSuccess();
                        } else {
                            getV().resetPasswordFailed(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Authenticated call: the cached login model's data is passed as the first argument to the
     * service. Both passwords are encrypted before sending. On a chain error only showError runs,
     * while a non-200 code reaches modifyPasswordFailed with the server message.
     */
    public void modifyPassword(Context context, String oldPassword, String newPassword) {
        getV().showLoading();
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        // With no cached login, an empty model stands in so that getData() below is called on a
        // non-null object; the request is still sent.
        if (null == loginInfo) {
            loginInfo = new AccountInfoModel();
        }
        //验证登录接口需要的数据
        Map<String, Object> map = new HashMap<>();
        // The username comes from SharedPreferences as written by a successful login, not from the
        // cached user info.
        map.put("username", ObvelioSpManager.getUsername(context));
        map.put("oldPassword", Codec.AES.encryptBase64(oldPassword));
        map.put("newPassword", Codec.AES.encryptBase64(newPassword));

        Api.getObvelioNetService()
                .modifyPassword(loginInfo.getData(), map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            getV().modifyPasswordSuccess();
                        } else {
                            getV().modifyPasswordFailed(baseModel.getMsg());
                        }
                    }
                });
    }

    public void bindDevice(Context context) {
    }

    /**
     * Sends the new nickname with the username taken from the cached UserInfoModel. That model and
     * its data are read without null checks, so a prior successful getUserInfo that stored them is
     * a precondition. The cached login data is the authenticating first argument.
     */
    public void modifyUserName(Context context, String nickName) {
        getV().showLoading();
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (null == loginInfo) {
            loginInfo = new AccountInfoModel();
        }
        //验证登录接口需要的数据
        Map<String, Object> map = new HashMap<>();
        // Reads the username through the cached user info; a missing model or missing data here
        // throws before any request is made.
        map.put("userName", ObvelioDbManager.getInstance().getUserInfoModel().getData().getUsername());
        map.put("nickName", nickName);

        Api.getObvelioNetService()
                .resetUserName(loginInfo.getData(), map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        // On success the local cache is updated directly: the nickname check
                        // status is set to 1, the new nickname is stored, and the model is written
                        // back. This lets screens reading the cache show the change without
                        // another getUserInfo call.
                        if (baseModel.getCode() == 200) {
                            UserInfoModel userInfoModel = ObvelioDbManager.getInstance().getUserInfoModel();
                            userInfoModel.getData().setNickNameCheckStatus(1);
                            userInfoModel.getData().setNickName(nickName);
                            ObvelioDbManager.getInstance().setUserInfoModel(userInfoModel);
                            getV().onResetUserNameSuccess();
                        } else {
                            getV().onResetUserNameFailed(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the cached username and the device serial. Neither outcome clears any local cache
     * here; the view decides what to do through logoutSuccess or logoutFailed.
     */
    public void logout(Context context) {
        getV().showLoading();
        Map<String, Object> map = new HashMap<>();
        // Like modifyUserName, this needs cached user info with data, or it throws before the
        // request is sent.
        map.put("username", ObvelioDbManager.getInstance().getUserInfoModel().getData().getUsername());
        map.put("deviceSn", DeviceUtil.getSerialNum());
        Api.getObvelioNetService()
                .logout(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        getV().logoutFailed("退出登录失败，请重试");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            getV().logoutSuccess();
                        } else {
                            getV().logoutFailed(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Reports device name, brand, serial, Android version and model together with the caller's
     * logOpType. No loading indicator is shown and no view callback is made, so callers get no
     * signal on success or failure.
     */
    public void useLog(Context context, int logOpType) {
        Api.getObvelioNetService()
                .useLog(
                        DeviceUtil.getDeviceName(),
                        DeviceUtil.getDeviceBrand(),
                        DeviceUtil.getSerialNum(),
                        DeviceUtil.getAndroidVersion(),
                        DeviceUtil.getDeviceModel(),
                        logOpType)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        baseModel.getCode();
                    }
                });
    }

    /**
     * Uses the same payload as logout, the cached username and the serial, and it needs the same
     * cached user info. Both failure paths call deleteDeviceFailed without a message, so the view
     * cannot tell a network error from a refused request.
     */
    public void deleteDevice(Context context) {
        getV().showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("username", ObvelioDbManager.getInstance().getUserInfoModel().getData().getUsername());
        map.put("deviceSn", DeviceUtil.getSerialNum());
        Api.getObvelioNetService()
                .userDeleteDevice(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        getV().deleteDeviceFailed();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            getV().deleteDeviceSuccess();
                        } else {
                            getV().deleteDeviceFailed();
                        }
                    }
                });
    }


    /**
     * Authenticates with the cached login data alone, using an empty model if none is cached. Only
     * a 200 reply removes the cached AccountInfoModel rows, so a failed deletion leaves the cached
     * login in place.
     */
    public void deleteUser() {
        getV().showLoading();
        //验证登录接口需要的数据
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (null == loginInfo) {
            loginInfo = new AccountInfoModel();
        }
        Api.getObvelioNetService()
                .deleteUser(loginInfo.getData())
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                        getV().deleteUserFailed();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            ObvelioDbManager.getInstance().deleteAll(AccountInfoModel.class);
                            getV().deleteUserSuccess();
                        } else {
                            getV().deleteUserFailed();
                        }
                    }
                });
    }

    /**
     * Fetches the profile for the cached login and stores it as the UserInfoModel that
     * modifyUserName, logout and deleteDevice read. No loading indicator is shown. A non-200 reply
     * leaves any earlier cached profile unchanged.
     */
    public void getUserInfo() {
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();

        if (null == loginInfo) {
            loginInfo = new AccountInfoModel();
        }
        //验证登录接口需要的数据

        Api.getObvelioNetService()
                .getUserInfo(
                        loginInfo.getData()
                )
                .compose(XApi.<UserInfoModel>getApiTransformer())
                .compose(XApi.<UserInfoModel>getScheduler())
                .compose(((XActivity) getV()).<UserInfoModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<UserInfoModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                        getV().getUserInfoFailed();
                    }

                    @Override
                    public void onNext(UserInfoModel userInfoModel) {
                        if (userInfoModel.getCode() == 200) {
                            ObvelioDbManager.getInstance().setUserInfoModel(userInfoModel);
                            getV().getUserInfoSuccess();
                        } else {
                            getV().getUserInfoFailed();
                        }
                    }
                });
    }

    /**
     * Fragment-hosted upgrade check: sends the installed version code from Kits.Package and binds
     * to the fragment's DESTROY event, so the view must be an XLazyFragment. The whole
     * UpgradeModel goes to the view, which decides whether it offers a newer build.
     */
    public void checkUpgrade(Context context) {
        getV().showLoading();
        final int currentVersion = Kits.Package.getVersionCode(context);
        Api.getObvelioNetService()
                .checkUpgrade(currentVersion)
                .compose(XApi.<UpgradeModel>getApiTransformer())
                .compose(XApi.<UpgradeModel>getScheduler())
                .compose(((XLazyFragment) getV()).<UpgradeModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<UpgradeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        // A chain error passes the NetError's message text to checkUpgradeFailed,
                        // while a non-200 reply passes the server message.
                        getV().checkUpgradeFailed(error.getMessage());
                    }

                    @Override
                    public void onNext(UpgradeModel upgradeModel) {
                        getV().hideLoading();
                        if (upgradeModel.getCode() == 200) {
                            getV().checkUpgradeSuccess(upgradeModel);
                        } else {
                            getV().checkUpgradeFailed(upgradeModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Same request and callbacks as checkUpgrade, but bound to an activity and without the loading
     * indicator, so it can run without blocking the screen.
     */
    public void checkUpgradeByActivity(Context context) {
        final int currentVersion = Kits.Package.getVersionCode(context);
        Api.getObvelioNetService()
                .checkUpgrade(currentVersion)
                .compose(XApi.<UpgradeModel>getApiTransformer())
                .compose(XApi.<UpgradeModel>getScheduler())
                .compose(((XActivity) getV()).<UpgradeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<UpgradeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        getV().checkUpgradeFailed(error.getMessage());
                    }

                    @Override
                    public void onNext(UpgradeModel upgradeModel) {
                        if (upgradeModel.getCode() == 200) {
                            getV().checkUpgradeSuccess(upgradeModel);
                        } else {
                            getV().checkUpgradeFailed(upgradeModel.getMsg());
                        }
                    }
                });
    }


    /**
     * Calls serverTest with no arguments. Every failure, whether a chain error or a non-200 code,
     * ends in serviceTestFailed with no details, and showError is not called here.
     */
    public void serviceTest() {
        getV().showLoading();
        Api.getObvelioNetService()
                .serverTest()
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().serviceTestFailed();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            getV().serviceTestSuccess();
                        } else {
                            getV().serviceTestFailed();
                        }
                    }
                });
    }

    /**
     * Submits feedback content and a single contact string. The contact is sent as both telephone
     * and email, so the caller need not tell which one the user entered. A chain error reports its
     * message through feedbackFailed without calling showError.
     */
    public void feedback(String suggestByContent, String suggestByContact) {
        getV().showLoading();
        //验证登录接口需要的数据
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (null == loginInfo) {
            loginInfo = new AccountInfoModel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("content", suggestByContent);
        map.put("telephone", suggestByContact);
        map.put("email", suggestByContact);
        Api.getObvelioNetService()
                .feedback(
                        map
                )
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().feedbackFailed(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().hideLoading();
                        if (baseModel.getCode() == 200) {
                            getV().feedbackSuccess();
                        } else {
                            getV().feedbackFailed(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Caches the latest online message without any view callback or loading indicator. On a chain
     * error, a non-200 code or missing data, the previously cached message stays as it was.
     */
    public void getOnlineMessage() {
        Api.getObvelioNetService()
                .getOnlineMessage()
                .compose(XApi.<OnlineMessageModel>getApiTransformer())
                .compose(XApi.<OnlineMessageModel>getScheduler())
                .compose(((XActivity) getV()).<OnlineMessageModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<OnlineMessageModel>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(OnlineMessageModel onlineMessageModel) {
                        // The null check on the reply comes first so that getCode() is never
                        // called on null; data must also be present before anything is replaced.
                        if (onlineMessageModel != null
                                && onlineMessageModel.getCode() == 200
                                && onlineMessageModel.getData() != null) {
                            // Deleting all stored OnlineMessageModel rows before saving means only
                            // the newest reply remains cached.
                            ObvelioDbManager.getInstance().deleteAll(OnlineMessageModel.class);
                            ObvelioDbManager.getInstance().save(onlineMessageModel);
                        }
                    }
                });
    }

    /**
     * Applies or lifts uninstall blocking for installed apps away from the main thread and reports
     * on the main thread. Both callbacks receive the requested flag, so the view knows which
     * toggle it was answering.
     */
    public void setDisableUninstallModel(final Context context, boolean disable) {
        getV().showLoading();

        // fromCallable defers the work until subscription, and an exception thrown by the callable
        // becomes an error that reaches the failure lambda below.
        Disposable disposable = Observable.fromCallable(
                () -> disableUninstallModel(context, disable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    getV().hideLoading();
                    getV().setDisableUninstallModelSuccess(disable);
                }, throwable -> {
                    getV().hideLoading();
                    getV().setDisableUninstallModelFailed(disable);
                });
        // Keeping the disposable lets detachV cancel a run that has not finished yet.
        compositeDisposable.add(disposable);
    }

    /**
     * Calls setUninstallBlocked with the given flag for each application returned by
     * getInstalledApplications(0), acting as the admin component from DeviceOwnerReceiver.
     * DevicePolicyManager throws SecurityException when that admin is not the device or profile
     * owner. Any exception is wrapped in IllegalStateException, so the loop stops at the first
     * failing package and packages already handled keep their new setting. For example, if the
     * third of ten packages fails, the first two are changed and the failure callback runs. true
     * is returned only when every package was handled.
     */
    private boolean disableUninstallModel(Context context, boolean disable) {
        try {
            ComponentName componentName = DeviceOwnerReceiver.getComponentName(context);
            DevicePolicyManager devicePolicyManager =
                    (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo info = packages.get(i);
                devicePolicyManager.setUninstallBlocked(componentName, info.packageName, disable);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * Fragment-hosted request for the system app list. A null reply, a non-200 code or null data
     * all call getSystemAppListFailed with an empty string, while a chain error passes the error's
     * message text. showError is not called on either path.
     */
    public void getSystemAppList(Context context) {
        Api.getObvelioNetService()
                .getSystemAppList()
                .compose(XApi.<SystemAppModel>getApiTransformer())
                .compose(XApi.<SystemAppModel>getScheduler())
                .compose(((XLazyFragment) getV()).<SystemAppModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<SystemAppModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getSystemAppListFailed(error.getMessage());
                    }

                    @Override
                    public void onNext(SystemAppModel systemAppModel) {
                        if (systemAppModel != null
                                && systemAppModel.getCode() == 200
                                && systemAppModel.getData() != null) {
                            getV().getSystemAppListSuccess(systemAppModel);
                        } else {
                            getV().getSystemAppListFailed("");
                        }
                    }
                });
    }

    /**
     * Requests one page of the app catalogue for appType with a blank keyword and the fixed string
     * create_time as the last argument. pageNumber and pageSize are passed through unchanged. The
     * request is bound to a fragment host.
     */
    public void findAppList(final Context context, final Integer appType, int pageNumber, int pageSize) {
        Api.getObvelioNetService()
                .findAppList(
                        "",
                        appType,
                        pageNumber,
                        pageSize,
                        "create_time")
                .compose(XApi.<FindInfoModel>getApiTransformer())
                .compose(XApi.<FindInfoModel>getScheduler())
                .compose(((XLazyFragment) getV()).<FindInfoModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<FindInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        getV().findAppListFailed(error.getMessage());
                    }

                    @Override
                    public void onNext(FindInfoModel findInfoModel) {
                        if (findInfoModel.getCode() == 200) {
                            getV().findAppListSuccess(findInfoModel);
                        } else {
                            getV().findAppListFailed(findInfoModel.getMsg());
                        }
                    }
                });
    }


    /**
     * Runs the same query as findAppList for a later page, but reports through the findAppListMore
     * callbacks. This lets the view tell a further page apart from a first load.
     */
    public void findAppListMore(final int appType, int nextPage, int pageSize) {
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (null == loginInfo) {
            loginInfo = new AccountInfoModel();
        }
        Api.getObvelioNetService()
                .findAppList(
                        "",
                        appType,
                        nextPage,
                        pageSize,
                        "create_time")
                .compose(XApi.<FindInfoModel>getApiTransformer())
                .compose(XApi.<FindInfoModel>getScheduler())
                .compose(((XLazyFragment) getV()).<FindInfoModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<FindInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        getV().findAppListMoreFailed(error.getMessage());
                    }

                    @Override
                    public void onNext(FindInfoModel findInfoModel) {
                        if (findInfoModel.getCode() == 200) {
                            getV().findAppListMoreSuccess(findInfoModel);
                        } else {
                            getV().findAppListMoreFailed(findInfoModel.getMsg());
                        }
                    }
                });
    }


    /**
     * Keyword search with appType null, page 1 and a page size of 30, bound to an activity unlike
     * the fragment-bound list calls. Results go to the searchAppList callbacks.
     */
    public void searchAppList(Context context, String keyword) {
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (null == loginInfo) {
            loginInfo = new AccountInfoModel();
        }
        Api.getObvelioNetService()
                .findAppList(
                        keyword,
                        null,
                        1,
                        30,
                        "create_time")
                .compose(XApi.<FindInfoModel>getApiTransformer())
                .compose(XApi.<FindInfoModel>getScheduler())
                .compose(((XActivity) getV()).<FindInfoModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<FindInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        getV().searchAppListFailed(error.getMessage());
                    }

                    @Override
                    public void onNext(FindInfoModel findInfoModel) {
                        if (findInfoModel.getCode() == 200) {
                            getV().searchAppListSuccess(findInfoModel);
                        } else {
                            getV().searchAppListFailed(findInfoModel.getMsg());
                        }
                    }
                });
    }


    /**
     * Looks up one package for this device's OS type. A chain error, a non-200 code or null data
     * all notify the view and also post an APP_NOT_ENABLE BusEvent, so other bus subscribers learn
     * that the app is not available.
     */
    public void getAppInfo(String packageName) {
        Api.getObvelioNetService()
                .getAppInfo(
                        packageName,
                        DeviceUtil.getOsType()
                )
                .compose(XApi.<AppInfoModel>getApiTransformer())
                .compose(XApi.<AppInfoModel>getScheduler())
                .compose(((XActivity) getV()).<AppInfoModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        getV().getAppInfoFailed(error.getMessage());
                        // The bus event is posted after the view callbacks, whatever the view does
                        // with the failure.
                        BusProvider.getBus().post(new BusEvent(BusTypeEnum.APP_NOT_ENABLE.getValue()));
                    }

                    @Override
                    public void onNext(AppInfoModel appInfoModel) {
                        // Success needs both code 200 and non-null data; a 200 reply without data
                        // is treated as a failure.
                        if (appInfoModel.getCode() == 200 &&
                                appInfoModel.getData() != null) {
                            getV().getAppInfoSuccess(appInfoModel);
                        } else {
                            getV().getAppInfoFailed(appInfoModel.getMsg());
                            BusProvider.getBus().post(new BusEvent(BusTypeEnum.APP_NOT_ENABLE.getValue()));
                        }
                    }
                });
    }


    /**
     * Fragment-hosted variant that carries convertView through to the success callback, so the
     * reply reaches the view it was requested for. It shows a loading indicator and, unlike
     * getAppInfo, posts no bus event on failure.
     */
    public void getAppInfoNew(View convertView, String packageName) {
        getV().showLoading();
        Api.getObvelioNetService()
                .getAppInfo(
                        packageName,
                        DeviceUtil.getOsType()
                )
                .compose(XApi.<AppInfoModel>getApiTransformer())
                .compose(XApi.<AppInfoModel>getScheduler())
                .compose(((XLazyFragment) getV()).<AppInfoModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                        getV().getAppInfoFailedNew(error.getMessage());
                    }

                    @Override
                    public void onNext(AppInfoModel appInfoModel) {
                        getV().hideLoading();
                        if (appInfoModel.getCode() == 200 &&
                                appInfoModel.getData() != null) {
                            getV().getAppInfoSuccessNew(convertView, appInfoModel);
                        } else {
                            getV().getAppInfoFailedNew(appInfoModel.getMsg());
                        }
                    }
                });
    }


    /**
     * Fetches the strategy for one package and OS type. packageName is captured and passed back
     * with the model, so the callback can tell which request a reply answers when several are
     * outstanding.
     */
    public void getAppStrategy(String packageName) {
        Api.getObvelioNetService()
                .getAppStrategy(
                        packageName,
                        DeviceUtil.getOsType()
                )
                .compose(XApi.<AppStrategyModel>getApiTransformer())
                .compose(XApi.<AppStrategyModel>getScheduler())
                .compose(((XActivity) getV()).<AppStrategyModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AppStrategyModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        getV().getAppStrategyFailed(error.getMessage());
                    }

                    @Override
                    public void onNext(AppStrategyModel appStrategyModel) {
                        if (appStrategyModel.getCode() == 200 &&
                                appStrategyModel.getData() != null) {
                            getV().getAppStrategySuccess(packageName, appStrategyModel);
                        } else {
                            getV().getAppStrategyFailed(appStrategyModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Builds a report that adds environment checks to the caller's action and data. The checks are
     * a root check, an emulator flag, a Wi-Fi proxy check, OS type and version, and app name and
     * version details. These checks run synchronously on the calling thread before the request is
     * made. The call has no lifecycle binding and never touches the view, so it keeps running
     * after the host is gone, and its result is ignored.
     */
    public void devicePolicyReport(Context context, int reportAction, String reportData) {
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (null == loginInfo) {
            loginInfo = new AccountInfoModel();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("packageName", context.getPackageName());
        map.put("appName", Kits.Package.getAppName(context));
        // The device id here comes from DeviceIDUtil, not the serial number used by the login and
        // logout calls.
        map.put("deviceSn", DeviceIDUtil.getDeviceID(context));
        map.put("appVersionName", Kits.Package.getVersionName(context));
        map.put("appVersionCode", Kits.Package.getVersionCode(context));
        map.put("reportAction", reportAction);
        map.put("reportData", reportData);
        // Report time is the current wall-clock time in milliseconds since the Unix epoch.
        map.put("reportTime", System.currentTimeMillis());
        map.put("isRoot", SecurityCheckUtil.getSingleInstance().isRoot());
        // True if any of the three emulator checks reports so; || stops at the first true, so when
        // the file check finds an emulator the build and property checks are skipped.
        map.put("isSimulator", EmulatorFileCheckUtil.checkEmulator(context)
                || EmulatorBuildCheckUtil.checkEmulator(context)
                || EmulatorCheckUtil.getSingleInstance().readSysProperty(context));
        map.put("isProxy", SecurityCheckUtil.getSingleInstance().isWifiProxy(context));
        map.put("osType", DeviceUtil.getOsType());
        map.put("osVersion", DeviceUtil.getAndroidVersion());
        Api.getObvelioNetService()
                .devicePolicyReport(
                        map
                )
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                    }
                });
    }


    /**
     * Searches by keyword within appType, returning page 1 with a page size of 30. It reports
     * through the same findAppList callbacks as findAppList, so the view cannot tell which of the
     * two calls produced a reply.
     */
    public void deviceAppList(final Context context, String keyword, int appType) {
        AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
        if (null == loginInfo) {
            loginInfo = new AccountInfoModel();
        }

        Api.getObvelioNetService()
                .findAppList(
                        keyword,
                        appType,
                        1,
                        30,
                        "create_time")
                .compose(XApi.<FindInfoModel>getApiTransformer())
                .compose(XApi.<FindInfoModel>getScheduler())
                .compose(((XLazyFragment) getV()).<FindInfoModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<FindInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        getV().findAppListFailed(error.getMessage());
                    }

                    @Override
                    public void onNext(FindInfoModel findInfoModel) {
                        if (findInfoModel.getCode() == 200) {
                            getV().findAppListSuccess(findInfoModel);
                        } else {
                            getV().findAppListFailed(findInfoModel.getMsg());
                        }
                    }
                });
    }

    /**
     * super.detachV runs first, then the pending uninstall-policy work is disposed. Because
     * clear() leaves the container open, a later setDisableUninstallModel call can still add to
     * it.
     */
    @Override
    public void detachV() {
        super.detachV();
        compositeDisposable.clear();
    }

    public void changeUserName(String s) {
    }
}
