/*
 * Turns WeChat OAuth JSON into a WXAccessToken or a User, using the presence of access_token or
 * openid to tell a success from an error answer.
 */
package com.pridelio.sdk.utils;

import com.pridelio.sdk.bean.User;
import com.pridelio.sdk.bean.WXAccessToken;

import org.json.JSONObject;

/**
 * Reads WeChat's OAuth answers. An error answer, or text that is no JSON, gives null.
 */
public class ParseJson {
    public static WXAccessToken getAccessToken(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // Without access_token the text is treated as an error answer and gives null.
            if (!jo.has("access_token")) {
                return null;
            }
            // optString gives an empty string when refresh_token or openid is missing.
            return new WXAccessToken(jo.getString("access_token"), jo.optString("refresh_token"), jo.optString("openid"));
        } catch (Exception e) {
            return null;
        }
    }

    public static User getWXUserINfo(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            if (!jo.has("openid")) {
                return null;
            }
            // Platform 1 marks the user as a WeChat login.
            return new User(jo.getString("openid"), jo.optString("nickname"), jo.optString("headimgurl"), 1);
        } catch (Exception e) {
            return null;
        }
    }
}
