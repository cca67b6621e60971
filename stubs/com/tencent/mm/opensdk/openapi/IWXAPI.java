/* Stand-in for the WeChat open SDK's API object: register the app, ask whether WeChat is installed,
 * send it a request, and read its answer out of the Intent that started WXEntryActivity. */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
