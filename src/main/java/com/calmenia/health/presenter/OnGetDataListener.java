/*
 * Callback pair that returns a typed result or an error, each tagged with an int type code.
 */
package com.calmenia.health.presenter;

public interface OnGetDataListener<T> {
    void onSuccess(T obj, int type);
    void onError(Object object, int type);
}
