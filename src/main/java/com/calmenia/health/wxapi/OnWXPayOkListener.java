/*
 * Callback contract with a single method for reporting a successful WeChat payment.
 */
package com.calmenia.health.wxapi;

public interface OnWXPayOkListener {
    void onWXPayOk();
}
