/*
 * Stand-in for the Alipay SDK's PayTask, which can't be had here. Alipay is billing, so payV2
 * answers unpaid: resultStatus "6001" (the user cancelled) with an empty result. Only a test may
 * make it answer paid (answerPaidForTests): then resultStatus is "9000" and result holds an
 * alipay_trade_app_pay_response with the order string's out_trade_no and total_amount (read from
 * its fields or its biz_content), a trade_no and a timestamp.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    /**
     * For tests only; nothing in the app may call it. true makes later payments answer paid
     * ("9000"), false restores the unpaid answer ("6001").
     */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (!answerPaid) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
            return result;
        }
        try {
            Date now = new Date();
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("out_trade_no", field(orderInfo, "out_trade_no"));
            response.put("total_amount", field(orderInfo, "total_amount"));
            response.put("trade_no", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now));
            response.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            JSONObject body = new JSONObject();
            body.put("alipay_trade_app_pay_response", response);
            result.put("resultStatus", "9000");
            result.put("result", body.toString());
            result.put("memo", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** A field of the order string (key=value pairs joined by &), or of its biz_content JSON. */
    private static String field(String orderInfo, String name) {
        if (orderInfo == null) {
            return "";
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value;
            try {
                value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                value = pair.substring(eq + 1);
            }
            if (key.equals(name)) {
                return value;
            }
            if (key.equals("biz_content")) {
                try {
                    JSONObject biz = new JSONObject(value);
                    if (biz.has(name)) {
                        return biz.getString(name);
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        return "";
    }
}
