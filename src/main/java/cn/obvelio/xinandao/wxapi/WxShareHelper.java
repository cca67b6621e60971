package cn.obvelio.xinandao.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login (auth) and share requests through the WeChat open SDK. WeChat answers each of them
 * by starting WXEntryActivity.
 */
public class WxShareHelper {

    /** The app's WeChat AppID (a placeholder value). */
    public static final String APP_ID = "wx0b7e1a2c3d4f5061";

    private static final WxShareHelper instance = new WxShareHelper();

    public static WxShareHelper getInstance() {
        return instance;
    }

    public IWXAPI getApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    public boolean checkInstallWx(Context context) {
        return getApi(context).isWXAppInstalled();
    }

    /**
     * The state comes back with the answer: "bind_wx" sends the WeChat user to WechatShareActivity,
     * any other state to the login screen.
     */
    public void wxLogin(Activity activity, String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        getApi(activity).sendReq(req);
    }

    public void shareBitmapToWX(Activity activity, Bitmap bitmap, int scene) {
        shareToWX(activity, new WXMediaMessage(new WXImageObject(bitmap)), scene);
    }

    public void shareWebToWX(Activity activity, String url, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        shareToWX(activity, message, scene);
    }

    private void shareToWX(Activity activity, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        getApi(activity).sendReq(req);
    }
}
