/*
 * Same success and error shape as OnGetDataListener, but untyped, with Object results.
 */
package com.calmenia.health.presenter;

public interface ShopInfoDataListener {

    void onSuccess(Object obj, int type);

    void onError(Object object, int type);
}
