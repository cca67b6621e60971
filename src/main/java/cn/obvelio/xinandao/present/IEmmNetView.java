/*
 * Callback contract between EmmNetPresent and its view. For each request the presenter makes, it
 * offers a success hook and a failure hook, plus shared loading and error hooks. Every method has
 * an empty default body, so an implementing screen overrides only the outcomes it shows and
 * ignores the rest.
 */
package cn.obvelio.xinandao.present;

import android.view.View;

import cn.obvelio.xinandao.model.AppInfoModel;
import cn.obvelio.xinandao.model.AppStrategyModel;
import cn.obvelio.xinandao.model.AppTypeModel;
import cn.obvelio.xinandao.model.FindInfoModel;
import cn.obvelio.xinandao.model.SystemAppModel;
import cn.obvelio.xinandao.model.UpgradeModel;
import cn.obvelio.xinandao.wxapi.WXUserInfoBean;

import com.obvelio.xdroidmvp.mvp.IView;
import com.obvelio.xdroidmvp.net.NetError;

/**
 * Typed on EmmNetPresent through IView, which links a view to its presenter.
 */
public interface IEmmNetView extends IView<EmmNetPresent> {
    default void checkUpgradeSuccess(UpgradeModel model) {
    }
    default void checkUpgradeFailed(String errMsg) {
    }

    default void getCodeSuccess() {
    }
    default void getCodeFailed(String errMsg) {
    }

    default void registerSuccess() {
    }
    default void registerFailed(String errMsg) {
    }

    /**
     * Success carries an int named register. Failure hooks pass an error message string where one
     * is available, while some, such as getUserInfoFailed, pass nothing.
     */
    default void loginSuccess(int register) {
    }
    default void loginFailed(String errMsg) {
    }

    default void modifyPasswordSuccess() {
    }
    default void modifyPasswordFailed(String errMsg) {
    }

    default void resetPasswordSuccess() {
    }
    default void resetPasswordFailed(String errMsg) {
    }

    default void getUserInfoSuccess() {
    }
    default void getUserInfoFailed() {
    }

    default void bindDeviceSuccess() {
    }
    default void bindDeviceFailed() {
    }

    default void deleteDeviceSuccess() {
    }
    default void deleteDeviceFailed() {
    }

    default void findAppListSuccess(FindInfoModel infoModel) {
    }
    default void findAppListFailed(String errMsg) {
    }

    /**
     * Kept apart from findAppListSuccess, so a view can handle the two requests differently.
     */
    default void findAppListMoreSuccess(FindInfoModel infoModel) {
    }
    default void findAppListMoreFailed(String errMsg) {
    }

    default void getSystemAppListSuccess(SystemAppModel systemAppModel) {
    }
    default void getSystemAppListFailed(String errMsg) {
    }

    default void searchAppListSuccess(FindInfoModel infoModel) {
    }
    default void searchAppListFailed(String errMsg) {
    }

    default void getAppInfoSuccess(AppInfoModel appInfoModel) {
    }
    default void getAppInfoFailed(String errMsg) {
    }

    /**
     * Passes a View along with the model, unlike getAppInfoSuccess.
     */
    default void getAppInfoSuccessNew(View v,AppInfoModel appInfoModel) {
    }
    default void getAppInfoFailedNew(String errMsg) {
    }

    default void getAppTypeSuccess(AppTypeModel appTypeModel) {
    }
    default void getAppTypeFailed() {
    }

    default void feedbackSuccess() {
    }
    default void feedbackFailed(String errMsg) {
    }

    default void deleteUserSuccess() {
    }
    default void deleteUserFailed() {
    }

    default void logoutSuccess() {
    }
    default void logoutFailed(String errMsg) {
    }

    /**
     * Hands the view a WXUserInfoBean.
     */
    default void onNeedRegisterWx(WXUserInfoBean wxUserInfoBean) {
    }

    default void onWxRegisterSuccess(String code) {
    }
    default void onWxRegisterFailed(String errMsg) {
    }

    default void onBindWxUserSuccess() {
    }
    default void onBindWxUserFailed(String message) {
    }

    /**
     * Success carries the strategy package alongside the model.
     */
    default void getAppStrategySuccess(String strategyPackage, AppStrategyModel appStrategyModel) {
    }
    default void getAppStrategyFailed(String message) {
    }

    /**
     * Both outcomes carry the requested disable flag, so the view knows which change succeeded or
     * failed.
     */
    default void setDisableUninstallModelSuccess(boolean disable) {
    }
    default void setDisableUninstallModelFailed(boolean disable) {
    }

    default void serviceTestSuccess() {
    }
    default void serviceTestFailed() {
    }

    default void onResetUserNameSuccess() {
    }
    default void onResetUserNameFailed(String message) {
    }

    default void confirmUnbindSuccess(int status) {
    }
    default void confirmUnbindFailed(String errMsg) {
    }

    /**
     * Loading and error hooks, also empty by default.
     */
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showError(NetError error) {
    }


}
