// Stand-in for the QQ connect SDK (a sign-in and share service that can't be had here).
package com.tencent.connect.auth;

import org.json.JSONObject;

/** The signed-in user's token, with the profile that QQ's login reply carried. */
public class QQToken {
    private final String openId;
    private final String accessToken;
    private final JSONObject profile;

    public QQToken(String openId, String accessToken, JSONObject profile) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.profile = profile;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public JSONObject getProfile() {
        return profile;
    }
}
