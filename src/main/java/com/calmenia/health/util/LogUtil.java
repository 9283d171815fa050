/*
 * Writes any value, including null, to the info log under tag "my".
 */
package com.calmenia.health.util;

import android.util.Log;

public class LogUtil {
    public static void log(Object o){
        Log.i("my",String.valueOf(o));
    }
}
