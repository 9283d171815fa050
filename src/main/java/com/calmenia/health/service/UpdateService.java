/*
 * Downloads a file from a URL to a local path with FinalHttp. A start intent carrying "url" and
 * "path" extras begins the download, and progress and outcome are relayed to an optional
 * DownLoadCallBack. Bound clients reach the service through LocalBinder and register that callback
 * with setDownLoadCallBack. The isDowning flag keeps a second download from starting while one
 * runs; it is cleared on success, on failure, or when starting throws, and the service stops
 * itself after success.
 */
package com.calmenia.health.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.calmenia.health.util.LogUtil;

import java.io.File;
import java.text.DecimalFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 下载安装包的服务
 */
public class UpdateService extends Service {
    /**
     * True from the start of a download until it succeeds or fails; while it is set, DownNewApk
     * ignores new requests.
     */
    private boolean isDowning;

    /**
     * Optional listener set by a bound client; every use checks it for null.
     */
    private DownLoadCallBack downLoadCallBack;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder, and every one leads back to this same service
        // instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as Android sends when it restarts a sticky service, stops the service; a
        // non-null intent with an empty url or path does nothing and leaves the service running.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String path = intent.getStringExtra("path");
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
                DownNewApk(url, path);
            }
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    public class LocalBinder extends Binder {

        /**
         * Lets a bound client call setDownLoadCallBack or DownNewApk on the running service
         * directly.
         */
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    /**
     * Checks and sets isDowning before starting, so a call made while a download is in progress
     * only logs and returns; the transfer then runs asynchronously and reports through FinalHttp's
     * callbacks.
     */
    public void DownNewApk(String url, String path) {
        LogUtil.log("~~~~~~~~~~~开始下载：isDowning:" + isDowning);
        if (!isDowning) {
            isDowning = true;
            try {

                FinalHttp fh = new FinalHttp();

                LogUtil.log(url);
                fh.download(url, path,
                        new AjaxCallBack<File>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                LogUtil.log(" 服务 下载：  onStart()");
                                if (downLoadCallBack != null) {
                                    downLoadCallBack.onStart();
                                }
                            }

                            @Override
                            public void onLoading(long count, long current) {
                                LogUtil.log(" 服务 下载：  onLoading()");
                                super.onLoading(count, current);
                                try {
                                    // Formats to one decimal place: current 512 of count 2048
                                    // gives 25.0, which becomes "25.0%" after the append.
                                    DecimalFormat df = new DecimalFormat("0.0");
                                    double percent = ((double) current / (double) count) * 100;
                                    String progress = String.valueOf(df
                                            .format(percent));
                                    progress = new StringBuilder(progress).append("%").toString();
                                    if (downLoadCallBack != null) {
                                        // The listener receives the raw total and received byte
                                        // counts.
                                        downLoadCallBack.onLoading(count, current);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess(File t) {
                                LogUtil.log(" 服务 下载：  onSuccess()");
                                super.onSuccess(t);
                                if (downLoadCallBack != null) {
                                    downLoadCallBack.onSuccess(t);
                                }
                                // Clears the flag after the listener runs, then stops the service;
                                // a bound client still keeps it alive until it unbinds.
                                isDowning = false;
                                stopSelf();
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                // Clears the flag before notifying the listener, so the listener
                                // can start a new download at once; unlike success, failure leaves
                                // the service running.
                                isDowning = false;
                                if (downLoadCallBack != null) {
                                    downLoadCallBack.onFailure(t, errorNo, strMsg);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while starting the request also clears the flag, so a later call
                // can retry.
                isDowning = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener so callbacks that arrive after destruction reach no one.
        downLoadCallBack = null;
    }

    public DownLoadCallBack getDownLoadCallBack() {
        return downLoadCallBack;
    }

    public void setDownLoadCallBack(DownLoadCallBack downLoadCallBack) {
        this.downLoadCallBack = downLoadCallBack;
    }

    /**
     * Receives the same events and parameters that FinalHttp's AjaxCallBack reports, relayed by
     * the service.
     */
    public interface DownLoadCallBack {

        public void onSuccess(File t);

        public void onStart();

        public void onLoading(long count, long current);

        public void onFailure(Throwable t, int errorNo, String strMsg);
    }

}
