/* Stand-in for the WeChat open SDK's factory, and for the WeChat app itself, which isn't here. The
 * WeChat of this device is played by the static fields below: which WeChat account is signed in, and
 * what its user answers (a BaseResp.ErrCode). It answers a request the way
 * WeChat does: it starts the app's <package>.wxapi.WXEntryActivity with the answer as extras. An auth
 * the user agrees to carries a one-time code "<openId>.<random>", which the server side turns into
 * the signed-in account. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

    public static String openId = "o_standin_wechat_user";
    public static int answer = BaseResp.ErrCode.ERR_OK;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }

    private static class StandInWXAPI implements IWXAPI {
        private final Context context;
        private final String appId;
        private boolean registered;

        StandInWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registered = this.appId.equals(appId);
            return registered;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || !req.checkArgs()) {
                return false;
            }
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.state = ((SendAuth.Req) req).state;
                if (answer == BaseResp.ErrCode.ERR_OK) {
                    authResp.code = openId + "." + UUID.randomUUID();
                }
                resp = authResp;
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = answer;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            String packageName = context.getPackageName();
            context.startActivity(new Intent().setClassName(packageName, packageName + ".wxapi.WXEntryActivity")
                    .putExtras(extras)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int type = intent.getIntExtra("_wxapi_command_type", 0);
            BaseResp resp = type == 1 ? new SendAuth.Resp() : type == 2 ? new SendMessageToWX.Resp() : null;
            if (resp == null) {
                return false;
            }
            resp.fromBundle(intent.getExtras());
            handler.onResp(resp);
            return true;
        }
    }
}
