/*
 * Stand-in for the WeChat OpenSDK's BaseReq, which can't be had here: a request to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /** Whether the request has what WeChat needs; sendReq refuses it otherwise. */
    public abstract boolean checkArgs();
}
