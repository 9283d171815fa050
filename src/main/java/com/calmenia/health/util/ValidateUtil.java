/*
 * Validates mainland mobile numbers against TEL_NUMBER, treating null as invalid.
 */
package com.calmenia.health.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtil {

    // 大陆手机号：11位，以13~19开头
    private static final Pattern TEL_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidTelNumber(String tel) {
        // matches() needs the whole string to fit, so spaces or a +86 prefix fail.
        return tel != null && TEL_NUMBER.matcher(tel).matches();
    }
}
