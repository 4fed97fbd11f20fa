// Stand-in for the Facebook SDK (a sign-in service that can't be had here).
// The "me" request answers, on the main thread, with the profile that the login reply carried.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = token == null ? null : token.profile;
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
