/*
 * Runs third-party sign-in through PridelioUtilSDK and reports the outcome to the game's
 * JavaScript. Each login method passes its own channel code to PridelioUtilSDK.Login with a
 * callback. On resultCode 0 the callback builds an OtherCallbackJSMgr success call from the
 * returned code or User fields; on any other code it builds thirdPartyLoginFail(). The script
 * string is built on the callback's thread, then evaluated through runOnGLThread. jsString escapes
 * every value placed inside the quoted arguments, and other classes in the package reuse it. init
 * must run before any login so the SDK is set up.
 */
package com.pridelio.common;

import com.pridelio.sdk.PridelioUtilSDK;
import com.pridelio.sdk.bean.User;
import com.pridelio.sdk.login.SdkLogin;
import com.pridelio.sdk.utils.SDKLog;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Login {
    private static AppActivity activity;

    /**
     * Initializes PridelioUtilSDK with the activity and keeps the activity in a static field; call
     * it before any login method.
     */
    public static void init(AppActivity activity) {
        PridelioUtilSDK.init(activity);
        Login.activity = activity;
    }

    static String jsString(String value) {
        // A null input goes through String.valueOf(Object) and becomes the four letters null, so
        // this method never throws on null and the script receives that text.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //微信登录
    public static void wexinLogin() {
        PridelioUtilSDK.Login(1, new SdkLogin() {
            @Override
            public void loginResult(int resultCode, final String code, int platform, User user, String msg) {
                SDKLog.i("微信返回的code：", code+"-----"+resultCode);
                final String finalData;
                // Only resultCode 0 counts as success; any other value sends the generic failure
                // call and code is not used.
                if (resultCode == 0) {
                    finalData = String.format("OtherCallbackJSMgr.wxSendAuthSuccess('%s')", jsString(code));
                } else {
                    finalData = "OtherCallbackJSMgr.thirdPartyLoginFail()";
                }
                // finalData is final so the Runnable can capture it; evalString is posted to the
                // GL thread instead of being called on the SDK callback's thread.
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(finalData);
                    }
                });
            }
        });
    }

    //QQ登录
    public static void qqLogin() {
        PridelioUtilSDK.Login(2, new SdkLogin() {
            @Override
            public void loginResult(int resultCode, String code, int platform, final User user, String msg) {
                final String finalData;
                if (resultCode == 0) {
                    // user is read only on success, so it must be non-null whenever resultCode is 0.
                    finalData = String.format("OtherCallbackJSMgr.qqSendAuthSuccess('%s','%s','%s','%s')", jsString(user.getUserid()), jsString(user.getAccessToken()), jsString(user.getNickname()), jsString(user.getHeadimgurl()));
                } else {
                    finalData = "OtherCallbackJSMgr.thirdPartyLoginFail()";
                }
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(finalData);
                    }
                });
            }
        });
    }

    //微博登录
    public static void wbLogin() {
        PridelioUtilSDK.Login(3, new SdkLogin() {
            @Override
            public void loginResult(int resultCode, String code, int platform, final User user, String msg) {
                final String finalData;
                if (resultCode == 0) {
                    // Weibo success sends id, access token and refresh token; a null field reaches
                    // the script as the string null, because jsString turns null into that text.
                    finalData = String.format("OtherCallbackJSMgr.weiboSendAuthSuccess('%s','%s','%s')", jsString(user.getUserid()), jsString(user.getAccessToken()), jsString(user.getRefreshToken()));
                } else {
                    finalData = "OtherCallbackJSMgr.thirdPartyLoginFail()";
                }
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(finalData);
                    }
                });
            }
        });
    }

    //Facebook登录
    public static void fbLogin() {

        PridelioUtilSDK.Login(4, new SdkLogin() {
            @Override
            public void loginResult(int resultCode, String code, int platform, final User user, String msg) {
                final String finalData;
                if (resultCode == 0) {
                    // Facebook success passes id, access token and nickname; as in the other
                    // channels, the User is read only when resultCode is 0.
                    finalData = String.format("OtherCallbackJSMgr.fbSendAuthSuccess('%s','%s','%s')", jsString(user.getUserid()), jsString(user.getAccessToken()), jsString(user.getNickname()));
                } else {
                    finalData = "OtherCallbackJSMgr.thirdPartyLoginFail()";
                }
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(finalData);
                    }
                });
            }
        });
    }
}
