/*
 * Holds a sign-in status: a boolean for whether today is signed, plus coupon text, amounts and a
 * day count kept as strings with no parsing. Unlike Order, Store and User, it does not implement
 * Serializable.
 */
package com.calmenia.health.model;

public class Sign {
    private boolean IsSign;//	当天是否签到
    private String CouponDesc;//	String	优惠券描述

    private String Signmoney;//	String	今日签到获取的积分
    private String KeepCount;//	String	签到天数

    private String Accumulatemoney;

    public String getKeepCount() {
        return KeepCount;
    }

    public void setKeepCount(String keepCount) {
        KeepCount = keepCount;
    }

    public String getSignmoney() {
        return Signmoney;
    }

    public void setSignmoney(String signmoney) {
        Signmoney = signmoney;
    }

    public String getAccumulatemoney() {
        return Accumulatemoney;
    }

    public void setAccumulatemoney(String accumulatemoney) {
        Accumulatemoney = accumulatemoney;
    }

    public String getCouponDesc() {
        return CouponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        CouponDesc = couponDesc;
    }

    /**
     * The boolean IsSign gets the bean getter name isIsSign, which is "is" placed before the field
     * name.
     */
    public boolean isIsSign() {
        return IsSign;
    }

    public void setIsSign(boolean isSign) {
        IsSign = isSign;
    }
}
