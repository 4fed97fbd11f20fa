/*
 * Holds configuration identifiers in static fields, filled once by init from the map returned by
 * the native nativeGetConfig. Each field is looked up under a key equal to its own name and cast
 * to String. A missing key therefore leaves that field null, and a value that is not a String
 * throws ClassCastException. Every field except ANDROID7_APILEVEL is null until init runs.
 */
package com.pridelio.common;

import java.util.HashMap;

public class GlobalDefine {
    /**
     * 24 is the API level of Android 7.0.
     */
    public static int ANDROID7_APILEVEL = 24;
    public static String ADGDT_APP_ID;
    public static String ADGDT_INTERSTITIAL_ID;
    public static String ADGDT_BANNER_ID;
    public static String ADMOB_BANNER_ID;
    public static String ADMOB_INTERSTITIAL_ID;
    public static String BAIDU_INTERSTITIAL_ID;
    public static String BAIDU_BANNER_ID;
    public static String BAIDU_APP_ID;

    public static String CHARTBOOST_ID;
    public static String CHARTBOOST_SIGNATURE;

    public static String MOBILE_MM_APP_ID;
    public static String MOBILE_MM_APP_KEY;

    public static String WECHAT_APP_ID;
    public static String WECHAT_CP_ID;
    public static String WECHAT_API_KEY;
    public static String QIHU_INTERSTITIAL_ID;
    public static String QIHU_BANNNER_ID;
    public static String GOOGLE_PUBLIC_KEY;

    public static void init() {
        // If the map is null, the first get throws NullPointerException and every field is left
        // unset.
        HashMap hm = nativeGetConfig();
        ADGDT_APP_ID = (String) hm.get("ADGDT_APP_ID");
        ADGDT_BANNER_ID = (String) hm.get("ADGDT_BANNER_ID");
        ADGDT_INTERSTITIAL_ID = (String) hm.get("ADGDT_INTERSTITIAL_ID");
        ADMOB_BANNER_ID = (String) hm.get("ADMOB_BANNER_ID");
        ADMOB_INTERSTITIAL_ID = (String) hm.get("ADMOB_INTERSTITIAL_ID");
        CHARTBOOST_ID = (String) hm.get("CHARTBOOST_ID");
        CHARTBOOST_SIGNATURE = (String) hm.get("CHARTBOOST_SIGNATURE");

        WECHAT_APP_ID = (String) hm.get("WECHAT_APP_ID");
        WECHAT_CP_ID = (String) hm.get("WECHAT_CP_ID");
        WECHAT_API_KEY = (String) hm.get("WECHAT_API_KEY");

        MOBILE_MM_APP_ID = (String) hm.get("MOBILE_MM_APP_ID");
        MOBILE_MM_APP_KEY = (String) hm.get("MOBILE_MM_APP_KEY");

        BAIDU_APP_ID = (String) hm.get("BAIDU_APP_ID");
        BAIDU_INTERSTITIAL_ID = (String) hm.get("BAIDU_INTERSTITIAL_ID");
        BAIDU_BANNER_ID = (String) hm.get("BAIDU_BANNER_ID");

        QIHU_BANNNER_ID = (String) hm.get("QIHU_BANNNER_ID");
        QIHU_INTERSTITIAL_ID = (String) hm.get("QIHU_INTERSTITIAL_ID");
        GOOGLE_PUBLIC_KEY = (String) hm.get("GOOGLE_PUBLIC_KEY");
    }

    /**
     * Declared native, so the implementation comes from a native library through JNI; calling it
     * before that library is loaded throws UnsatisfiedLinkError.
     */
    public static native HashMap<String, Object> nativeGetConfig();
}
