/*
 * Smaller callback contract for views driven by MainActivityPresent. It covers the upgrade check,
 * code request, register, login and user info, plus registration and binding based on
 * WXUserInfoBean. All methods are empty defaults, so a view overrides only what it handles.
 */
package cn.obvelio.xinandao.present;

import cn.obvelio.xinandao.model.UpgradeModel;
import cn.obvelio.xinandao.wxapi.WXUserInfoBean;

import com.obvelio.xdroidmvp.mvp.IView;
import com.obvelio.xdroidmvp.net.NetError;

public interface IMainActivityView extends IView<MainActivityPresent> {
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

    default void loginSuccess(int register) {
    }
    default void loginFailed(String errMsg) {
    }

    default void getUserInfoSuccess() {
    }
    default void getUserInfoFailed() {
    }


    /**
     * Loading and error hooks, separate from the request outcomes.
     */
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showError(NetError error) {
    }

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
}
