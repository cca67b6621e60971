/* Stand-in for the WeChat open SDK's request base: what every request to WeChat carries. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** The command: 1 is an auth (SendAuth), 2 a message to share (SendMessageToWX). */
    public abstract int getType();

    /** Whether WeChat can take the request as it is; sendReq sends nothing otherwise. */
    public abstract boolean checkArgs();
}
