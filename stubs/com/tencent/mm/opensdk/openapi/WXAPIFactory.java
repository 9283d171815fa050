/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory, which can't be had here. WeChat Pay is billing,
 * so the API it makes answers unpaid: sendReq of a complete PayReq (after an app id is registered)
 * starts the app's <package>.wxapi.WXPayEntryActivity with a cancelled PayResp in the intent
 * (errCode ERR_USER_CANCEL), and handleIntent reads that answer back and hands it to onResp, as
 * the real SDK does. Other requests are refused (false).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static volatile boolean answerPaid;

    /**
     * For tests only; nothing in the app may call it. true makes later payments answer ERR_OK
     * instead of ERR_USER_CANCEL, false restores the unpaid answer.
     */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StubApi(context, appId);
    }

    private static class StubApi implements IWXAPI {
        private final Context context;
        private String appId;

        StubApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (TextUtils.isEmpty(appId) || !(req instanceof PayReq) || !req.checkArgs()) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = answerPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.transaction = req.transaction;
            resp.prepayId = ((PayReq) req).prepayId;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null
                    || extras.getInt(BaseResp.KEY_TYPE) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
