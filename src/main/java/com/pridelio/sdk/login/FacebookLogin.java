/*
 * Runs a Facebook login and reports the outcome through a SdkLogin callback. initSdk, called from
 * SdkApplication.onCreate, initializes the SDK and creates the shared CallbackManager that login
 * registers its callback with and that getCallbackManager exposes, so it must run before login.
 * login starts the permission request from PridelioUtilSDK.getActivity(). On success a Graph me
 * request fetches the user's name before a User with id, name and access token is delivered.
 */
package com.pridelio.sdk.login;

import android.app.Application;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pridelio.sdk.PridelioUtilSDK;
import com.pridelio.sdk.bean.User;
import com.pridelio.sdk.utils.SDKLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookLogin {

    /**
     * Null until initSdk runs; login registers with whatever this holds at call time.
     */
    private static CallbackManager mCallbackManager = null;

    public static void initSdk(Application application){
        FacebookSdk.sdkInitialize(application.getApplicationContext());
        AppEventsLogger.activateApp(application);
        mCallbackManager = CallbackManager.Factory.create();
    }

    public static CallbackManager getCallbackManager(){
        return mCallbackManager;
    }

    public static void login(final SdkLogin sdkLogin){
        // The same three read permissions are requested on every login call.
        List<String> permissions = Arrays.asList("public_profile","user_friends","user_status");
        LoginManager.getInstance().logInWithReadPermissions(PridelioUtilSDK.getActivity(), permissions);
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        SDKLog.i("--------------------facebook登录成功：");
                        final AccessToken token = loginResult.getAccessToken();
                        final String userId = token.getUserId();
                        final String accessToken = token.getToken();
                            GraphRequest request = GraphRequest.newMeRequest(
                                    token,
                                    new GraphRequest.GraphJSONObjectCallback() {

                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            try {
                                                User user = new User();
                                                user.setUserid(userId);
                                                // getString throws if the Graph response has no name
                                                // field, and a null object throws as well; both
                                                // cases land in the catch below.
                                                user.setNickname(object.getString("name"));
                                                user.setAccessToken(accessToken);
                                                // Result codes used here: 0 is success with the
                                                // User, 3 means the profile response could not be
                                                // read, -1 is cancelled and 1 is a Facebook error;
                                                // the third argument is 4 in every call.
                                                sdkLogin.loginResult(0,"",4,user,"");
                                            } catch (Exception e) {
                                                sdkLogin.loginResult(3,"",4,null,"");
                                            }
                                        }
                                    });
                            // Sends the request asynchronously, so a successful login's
                            // loginResult arrives later from onCompleted, not from onSuccess
                            // itself.
                            request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        SDKLog.i("--------------------facebook登录取消：");
                        sdkLogin.loginResult(-1,"",4,null,"");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        SDKLog.i("--------------------facebook登录错误：");
                        sdkLogin.loginResult(1,"",4,null,"");
                    }
                });
    }
}
