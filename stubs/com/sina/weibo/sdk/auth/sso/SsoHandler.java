// Stand-in for the Weibo SDK (a sign-in and share service that can't be had here).
// authorize opens Weibo (package com.sina.weibo) for a result; its reply comes back through the activity's
// onActivityResult: RESULT_CANCELED is a cancel, an extra "error" a failure, and otherwise the extras
// "uid", "access_token" and "refresh_token" make the token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        activity.startActivityForResult(new Intent("com.sina.weibo.sdk.action.SSO").setPackage("com.sina.weibo"),
                REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.cancel();
        } else if (data.hasExtra("error")) {
            listener.onFailure(new WbConnectErrorMessage());
        } else {
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("uid"), data.getStringExtra("access_token"),
                    data.getStringExtra("refresh_token")));
        }
    }
}
