/* Stand-in for the WeChat open SDK's request base: what every request to WeChat carries. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** Whether WeChat can take the request as it is; sendReq sends nothing otherwise. */
    public abstract boolean checkArgs();
}
