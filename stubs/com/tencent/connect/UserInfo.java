// Stand-in for the QQ connect SDK (a sign-in and share service that can't be had here). The profile
// request answers from what QQ's login reply carried.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || token.getAccessToken() == null || token.getOpenId() == null) {
            listener.onError(new UiError());
        } else {
            listener.onComplete(token.getProfile());
        }
    }
}
