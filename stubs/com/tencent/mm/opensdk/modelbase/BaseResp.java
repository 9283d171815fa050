/*
 * Stand-in for the WeChat OpenSDK's BaseResp, which can't be had here: WeChat's answer to a
 * request. It travels to the app's entry activity in the extras of the intent that starts it.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public static final String KEY_TYPE = "stub_wx_command_type";
    private static final String KEY_ERR_CODE = "stub_wx_err_code";
    private static final String KEY_ERR_STR = "stub_wx_err_str";
    private static final String KEY_TRANSACTION = "stub_wx_transaction";

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
