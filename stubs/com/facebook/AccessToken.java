// Stand-in for the Facebook SDK (a sign-in service that can't be had here).
package com.facebook;

import org.json.JSONObject;

/** The signed-in user's token, with the profile that Facebook's login reply carried. */
public class AccessToken {
    private final String token;
    private final String userId;
    final JSONObject profile;

    public AccessToken(String token, String userId, JSONObject profile) {
        this.token = token;
        this.userId = userId;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
