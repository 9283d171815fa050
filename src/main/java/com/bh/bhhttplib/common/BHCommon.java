/*
 * Holds two service base addresses, each read once from a system property with a built-in
 * fallback; GetUrl returns the first.
 */
package com.bh.bhhttplib.common;

public class BHCommon {
    public static final String WEB_URL = System.getProperty("WEB_URL", "http://api.service.example");
    public static final String WEB_URL_NEW = System.getProperty("WEB_URL_NEW", "http://appapi.service.example");

    public static String GetUrl()
    {
        return WEB_URL;
    }
}
