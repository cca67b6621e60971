/*
 * The screen that receives WeChat's answers. onCreate and onNewIntent hand the intent to the SDK,
 * which calls onResp. An auth answer with ERR_OK first fetches the WeChat user over the network,
 * and sendWxUser then starts the next screen and finishes. Share results and failed logins finish
 * straight away after starting MainActivity or posting a bus event. The request's state is the
 * only value carried from the login request to the choice of target.
 */
package cn.obvelio.xinandao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.model.WxUserInfoModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.ui.EmmServiceLoginActivity;
import cn.obvelio.xinandao.ui.MainActivity;
import cn.obvelio.xinandao.ui.WechatShareActivity;

import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.net.ApiSubscriber;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.net.XApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this screen with its answer. A login's code is turned into the WeChat user
 * (app/wx/userInfo), which goes with cmdType 1 to WechatShareActivity (state "bind_wx") or to the
 * login screen; a refused or cancelled login posts WX_AUTH_DENIED or WX_SUER_CANCEL. A share's
 * result goes to MainActivity with cmdType 2. cmdStatus is 1 for success, 0 otherwise.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getApi builds and registers a new API object on each call, and this screen keeps the one
        // made here.
        api = WxShareHelper.getInstance().getApi(this);
        // An intent the SDK cannot handle closes the screen without any callback.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored, so getIntent returns the newest answer, not the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests started by WeChat are ignored, and the screen is not finished here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any answer that is not an auth answer is treated as a share result.
        if (!(resp instanceof SendAuth.Resp)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("cmdType", 2);
            // Only ERR_OK counts as success. Cancel, denial and every other error give 0.
            intent.putExtra("cmdStatus", resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0);
            startActivity(intent);
            finish();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getWxUserInfo(((SendAuth.Resp) resp).code, ((SendAuth.Resp) resp).state);
        } else {
            // Every failed auth code other than denial, such as a user cancel, posts
            // WX_SUER_CANCEL.
            BusTypeEnum type = resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED ? BusTypeEnum.WX_AUTH_DENIED : BusTypeEnum.WX_SUER_CANCEL;
            BusProvider.getBus().post(new BusEvent(type.getValue()));
            finish();
        }
    }

    private void getWxUserInfo(String code, String state) {
        Api.getObvelioNetService()
                .getWxUserInfo(code)
                .compose(XApi.<WxUserInfoModel>getApiTransformer())
                .compose(XApi.<WxUserInfoModel>getScheduler())
                .subscribe(new ApiSubscriber<WxUserInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A network failure is reported the same way as a missing user: cmdStatus
                        // 0 and a null user.
                        sendWxUser(state, null);
                    }

                    @Override
                    public void onNext(WxUserInfoModel model) {
                        // Only a response code of 200 yields a user. Any other code sends null.
                        sendWxUser(state, model.getCode() == 200 ? model.getData() : null);
                    }
                });
    }

    private void sendWxUser(String state, WXUserInfoBean wxUser) {
        // Calling equals on the literal means a null state goes to the login screen.
        Intent intent = new Intent(this, "bind_wx".equals(state) ? WechatShareActivity.class : EmmServiceLoginActivity.class);
        intent.putExtra("cmdType", 1);
        intent.putExtra("cmdStatus", wxUser != null ? 1 : 0);
        // On failure the extra is null. WXUserInfoBean is Serializable, so it travels as a
        // serializable extra.
        intent.putExtra("wxUser", wxUser);
        startActivity(intent);
        finish();
    }
}
