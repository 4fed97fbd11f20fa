/*
 * WeChat opens this activity with its reply in the intent. onCreate, or onNewIntent when an
 * instance already exists, passes the intent to the WeChat API held by ApiManager. That API parses
 * it and calls onResp here, and onResp forwards the response to PridelioUtilSDK.wxBack. The
 * activity finishes straight after, whatever the reply held.
 */
package com.pridelio.thesameworldol.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pridelio.sdk.PridelioUtilSDK;
import com.pridelio.sdk.plateform.ApiManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's reply activity for login and share: hands each reply on to the SDK and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiManager.getInstance().getWxapi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ApiManager.getInstance().getWxapi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PridelioUtilSDK.getInstance().wxBack(resp);
    }
}
