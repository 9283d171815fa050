/*
 * Stand-in for the afinal library's FinalHttp, which can't be had here: download only. It fetches
 * a URL over HttpURLConnection on a background thread into the target file and reports to the
 * callback on the main thread: onStart, onLoading(count, current) as the bytes arrive (at most
 * every 200 ms, and once at the end), then onSuccess(file), or onFailure(error, HTTP status or 0,
 * message) after removing what was written.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private static final long LOADING_EVERY_NANOS = 200_000_000L;

    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final AjaxCallBack<File> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, new File(target), callback);
            }
        }, "FinalHttp download").start();
    }

    private void fetch(String url, final File file, final AjaxCallBack<File> callback) {
        HttpURLConnection conn = null;
        int status = 0;
        boolean writing = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            status = conn.getResponseCode();
            if (status >= 300) {
                throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
            }
            status = 0;
            long length = conn.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long current = 0;
            long last = System.nanoTime();
            writing = true;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    if (System.nanoTime() - last >= LOADING_EVERY_NANOS) {
                        last = System.nanoTime();
                        loading(callback, length, current);
                    }
                }
            }
            loading(callback, length, current);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(file);
                }
            });
        } catch (final Exception e) {
            if (writing) {
                file.delete();
            }
            final int errorNo = status;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, errorNo, e.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void loading(final AjaxCallBack<File> callback, long length, final long current) {
        final long count = length > 0 ? length : current;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(count, current);
            }
        });
    }
}
