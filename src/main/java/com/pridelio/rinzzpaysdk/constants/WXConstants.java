/*
 * The app id, merchant id and API key that WeChat registration and order signing read.
 */
package com.pridelio.rinzzpaysdk.constants;

/**
 * WeChat Pay's merchant settings.
 */
public class WXConstants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
    public static final String API_KEY = "YOUR_WECHAT_API_KEY";
}
