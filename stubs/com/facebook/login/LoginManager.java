// Stand-in for the Facebook SDK (a sign-in service that can't be had here).
// Login opens Facebook (package com.facebook.katana) for a result; its reply comes back through the
// activity's onActivityResult, handed on to the CallbackManager: RESULT_CANCELED is a cancel, an extra
// "error" an error, and otherwise the extras "user_id" and "access_token" make the token, with the user's
// "name" when the reply carries one.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE_LOGIN = 64206;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.platform.LOGIN").setPackage("com.facebook.katana")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) manager).register(REQUEST_CODE_LOGIN, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED || data == null) {
                    callback.onCancel();
                } else if (data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    String userId = data.getStringExtra("user_id");
                    JSONObject profile = new JSONObject();
                    try {
                        profile.put("id", userId);
                        profile.putOpt("name", data.getStringExtra("name"));
                    } catch (JSONException e) {
                        callback.onError(new FacebookException(e.getMessage()));
                        return;
                    }
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("access_token"), userId, profile)));
                }
            }
        });
    }
}
