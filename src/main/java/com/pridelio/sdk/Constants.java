package com.pridelio.sdk;

import com.pridelio.sdk.bean.User;
import com.pridelio.sdk.bean.WXAccessToken;

/**
 * Values kept across the SDK's login steps.
 */
public class Constants {
    /**
     * WeChat login state: the last auth code and state, the saved token and the user it gave.
     */
    public static class WXConstants {
        public static String code;
        public static String state;
        public static WXAccessToken token;
        public static User user;
    }
}
