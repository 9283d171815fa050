/*
 * Stand-in for the afinal library's AjaxCallBack, which can't be had here: what FinalHttp reports
 * about a transfer, always on the main thread. Every method does nothing unless overridden.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    /** count: the whole size in bytes (the bytes so far when the server does not say); current: the bytes so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status of a refused request, 0 when the transfer itself failed. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
