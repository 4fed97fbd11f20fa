/*
 * initApi creates the WeChat and QQ API objects and keeps them in one static instance. getInstance
 * returns null until initApi has run, and each initApi call starts a fresh instance. The Weibo
 * SsoHandler isn't built here; a caller stores it with setmSsoHandler so it can be fetched later.
 */
package com.pridelio.sdk.plateform;

import android.content.Context;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * Holds the platform API objects that login and share use.
 */
public class ApiManager {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static ApiManager instance;

    private IWXAPI wxapi;
    private Tencent tencent;
    private SsoHandler mSsoHandler;

    public static void initApi(Context context) {
        instance = new ApiManager();
        // The third argument turns on WeChat's check of the app's signature.
        instance.wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        instance.wxapi.registerApp(WX_APP_ID);
        instance.tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
    }

    public static ApiManager getInstance() {
        return instance;
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }

    public Tencent getTencent() {
        return tencent;
    }

    public SsoHandler getmSsoHandler() {
        return mSsoHandler;
    }

    public void setmSsoHandler(SsoHandler ssoHandler) {
        mSsoHandler = ssoHandler;
    }
}
