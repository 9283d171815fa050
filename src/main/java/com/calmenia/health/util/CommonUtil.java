/*
 * Collects static helpers: toasts that tolerate a null context, dp-to-pixel and screen-size
 * lookups, date strings and day differences, a dial intent, and a QR code with a logo in the
 * centre. getFromtTime() and comparePastDate share DATE_FORMAT, so strings from the one can be
 * passed straight to the other. Apart from the two toast methods, the helpers that take a context
 * use it without a null check.
 */
package com.calmenia.health.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calmenia.health.R;
import com.example.zxingtest.zxing.encoding.EncodingUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具：提示、尺寸、日期、拨号、二维码
 */
public class CommonUtil {

    /** getFromtTime() 与 comparePastDate() 共用的日期格式 */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Milliseconds in a 24-hour day: 86,400,000.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 短提示。context 为空时（如页面已销毁）不提示
     */
    public static void toast(Context context, String text) {
        if (context == null) {
            LogUtil.log("toast: " + text);
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示指定时长（毫秒）的提示：每 3 秒重新显示一次，到时取消
     */
    public static void showMyToast(Context context, String text, final int ms) {
        if (context == null) {
            LogUtil.log("toast: " + text);
            return;
        }
        // One Toast is reused. It is shown now, shown again every 3000 ms while that time is below
        // ms, then cancelled at ms. For example, ms 7000 reposts at 3000 and 6000 and cancels at
        // 7000; with ms of 3000 or less there is no repost.
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // A main-looper Handler makes the posts run on the UI thread, whichever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable show = new Runnable() {
            @Override
            public void run() {
                toast.show();
            }
        };
        toast.show();
        for (int t = 3000; t < ms; t += 3000) {
            handler.postDelayed(show, t);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, ms);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 150dp at density 2.75 is 412.5 + 0.5, which
        // becomes 413.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 今天的日期，格式 DATE_FORMAT
     */
    public static String getFromtTime() {
        return getFromtTime(DATE_FORMAT);
    }

    /**
     * 当前时间，按给定格式
     */
    public static String getFromtTime(String format) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 两个日期（格式 DATE_FORMAT）相差的天数：later - earlier。无法解析时为 0
     */
    public static int comparePastDate(String earlier, String later) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        try {
            long diff = sdf.parse(later).getTime() - sdf.parse(earlier).getTime();
            // Integer division drops partial days, and the result is negative when later falls
            // before earlier; two dates three days apart give 3.
            return (int) (diff / DAY_MILLIS);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 打开拨号界面
     */
    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialler with the number filled in. It places no call and
        // needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 生成 150dp 见方、中间带 logo 的二维码
     */
    public static Bitmap createQX(String content, Context context) {
        // The square's side in pixels; for example, 150dp at density 3 is 450px.
        int width = dip2px(context, 150);
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.test_logo01);
        return EncodingUtils.createQRCode(content, width, width, logo);
    }
}
