package com.pridelio.sdk.utils;

import android.content.Context;

import com.pridelio.sdk.bean.WXAccessToken;

/**
 * Reads the WeChat token saved in the app's preferences, as WeChat's token answer gave it.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "wx_access_token";

    /**
     * Null when no token is saved.
     */
    public static WXAccessToken readWXAccessToken(Context context) {
        String json = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString("token", null);
        return json == null ? null : ParseJson.getAccessToken(json);
    }
}
