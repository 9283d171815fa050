/*
 * Holds the fixed app id that WXPayEntryActivity uses when it creates its WeChat API object.
 */
package com.calmenia.health.wxapi;

public class Constants {

    /** 微信支付唯一APPID **/
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
