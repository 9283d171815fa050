/*
 * Stand-in for the WeChat OpenSDK's PayReq, which can't be had here: a payment request, with the
 * fields the app's backend signed.
 */
package com.tencent.mm.opensdk.modelpay;

import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId)
                && !TextUtils.isEmpty(packageValue) && !TextUtils.isEmpty(nonceStr)
                && !TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(sign);
    }
}
