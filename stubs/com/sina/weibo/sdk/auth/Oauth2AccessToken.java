// Stand-in for the Weibo SDK (a sign-in and share service that can't be had here).
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;
    private final String refreshToken;

    public Oauth2AccessToken(String uid, String token, String refreshToken) {
        this.uid = uid;
        this.token = token;
        this.refreshToken = refreshToken;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }
}
