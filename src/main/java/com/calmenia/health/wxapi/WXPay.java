/*
 * Starts a WeChat payment by copying server-issued order fields from a WXParamEntity into one
 * reusable PayReq and handing that request to the WeChat SDK. sendPayReq registers the app id
 * carried by the entity just before sending, so the registration matches the request. genPayReq
 * fills the same fields but sends nothing.
 */
package com.calmenia.health.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPay {
    final IWXAPI msgApi;
    /**
     * Reused across calls, and each call overwrites all seven fields it sets.
     */
    PayReq req;
    Context context;

    public WXPay(Context context){
        this.context=context;
        // Created with a null app id because registration happens later, in sendPayReq.
        msgApi = WXAPIFactory.createWXAPI(context, null);
        req = new PayReq();
    }

    public void genPayReq(WXParamEntity wp){
        req.appId = wp.getAppid();
        req.partnerId = wp.getPartnerid();
        req.prepayId = wp.getPrepayid();
        req.packageValue = wp.getPackageValue();
        req.nonceStr = wp.getNoncestr();
        req.timeStamp = wp.getTimestamp();
        req.sign = wp.getSign();
    }

    public void sendPayReq(WXParamEntity wp){
        req.appId = wp.getAppid();
        req.partnerId = wp.getPartnerid();
        req.prepayId = wp.getPrepayid();
        req.packageValue = wp.getPackageValue();
        req.nonceStr = wp.getNoncestr();
        req.timeStamp = wp.getTimestamp();
        req.sign = wp.getSign();
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }
}
