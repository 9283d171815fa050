/*
 * Holds the WeChat Pay prepay fields that Gson fills from JSON keys matching the field names.
 * There are only getters, so the values come from deserialisation alone.
 */
package com.calmenia.health.wxapi;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付的预支付参数（OrderPaying 返回的 Data）
 */
public class WXParamEntity {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field takes another name and SerializedName maps the JSON
     * key package to it.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Prints every field, sign included.
        return "WXParamEntity{appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
                + ", package=" + packageValue + ", noncestr=" + noncestr + ", timestamp=" + timestamp
                + ", sign=" + sign + "}";
    }
}
