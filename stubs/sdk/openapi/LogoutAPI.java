// Stand-in for the Weibo SDK (a sign-in and share service that can't be had here).
// Nothing is signed in with Weibo's servers here, so a logout completes at once.
package sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {
    public LogoutAPI(Context context, String appKey, Oauth2AccessToken token) {
    }

    public void logout(RequestListener listener) {
        listener.onComplete("");
    }
}
