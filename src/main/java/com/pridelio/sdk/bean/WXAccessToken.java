/*
 * Holds a token, refresh token and openid that can't change after construction; the field names
 * match WeChat's JSON keys. ParseJson fills refresh_token and openid with empty strings when the
 * answer lacks them.
 */
package com.pridelio.sdk.bean;

/**
 * WeChat's OAuth token, as its token and refresh answers give it.
 */
public class WXAccessToken {
    private final String access_token;
    private final String refresh_token;
    private final String openid;

    public WXAccessToken(String access_token, String refresh_token, String openid) {
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
