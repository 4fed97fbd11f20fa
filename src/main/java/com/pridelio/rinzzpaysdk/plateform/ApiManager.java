/*
 * initApi creates the WeChat API and registers it under WXConstants.APP_ID, and it must run before
 * getInstance. Until then getInstance returns null, and each later initApi call replaces the held
 * instance.
 */
package com.pridelio.rinzzpaysdk.plateform;

import android.content.Context;

import com.pridelio.rinzzpaysdk.constants.WXConstants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Holds the WeChat API object that pay uses.
 */
public class ApiManager {
    private static ApiManager instance;
    private IWXAPI wxapi;

    public static void initApi(Context context) {
        instance = new ApiManager();
        instance.wxapi = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID);
        instance.wxapi.registerApp(WXConstants.APP_ID);
    }

    public static ApiManager getInstance() {
        return instance;
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }
}
