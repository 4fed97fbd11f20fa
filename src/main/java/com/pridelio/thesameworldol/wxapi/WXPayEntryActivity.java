/*
 * WeChat Pay opens this activity with the payment result. onCreate, or onNewIntent for an instance
 * already running, hands the intent to the WeChat API held by the pay SDK's own ApiManager, which
 * calls onResp with the parsed reply for PayApi.WXPayBack. Its handler types come from
 * com.tencent.mm.sdk, not the opensdk package the login and share entry uses.
 */
package com.pridelio.thesameworldol.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pridelio.rinzzpaysdk.PayApi;
import com.pridelio.rinzzpaysdk.plateform.ApiManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat Pay's reply activity: hands each reply on to PayApi and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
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
        PayApi.WXPayBack(resp);
    }
}
