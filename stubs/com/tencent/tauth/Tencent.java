// Stand-in for the QQ connect SDK (a sign-in and share service that can't be had here). Login and share
// open QQ (package com.tencent.mobileqq) for a result; QQ's reply comes back through the activity's
// onActivityResult: RESULT_CANCELED is a cancel, an extra "error" an error, and otherwise the extra
// "key_response" holds the reply's JSON. A login reply's JSON is also the profile that UserInfo answers with.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static JSONObject lastLoginReply = new JSONObject();
    private final String appId;
    private String accessToken;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken, lastLoginReply);
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        open(activity, "login", new Bundle(), REQUEST_LOGIN);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        open(activity, "shareToQQ", params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        open(activity, "shareToQzone", params, REQUEST_QZONE_SHARE);
    }

    private void open(Activity activity, String action, Bundle params, int requestCode) {
        Intent intent = new Intent("com.tencent.connect." + action).setPackage(QQ_PACKAGE)
                .putExtra("appid", appId).putExtras(params);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Hands QQ's reply to the listener; false when the result is not one of QQ's requests. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error")) {
            listener.onError(new UiError());
        } else {
            try {
                JSONObject reply = new JSONObject(String.valueOf(data.getStringExtra("key_response")));
                if (requestCode == REQUEST_LOGIN) {
                    lastLoginReply = reply;
                }
                listener.onComplete(reply);
            } catch (JSONException e) {
                listener.onError(new UiError());
            }
        }
        return true;
    }
}
