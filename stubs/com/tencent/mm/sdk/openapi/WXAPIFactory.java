// Stand-in for the older WeChat SDK that pay uses (a billing service that can't be had here), built on the
// stand-in for the newer WeChat open SDK.
// "Installed" and the pay request are as in the newer SDK's stand-in; WeChat's pay reply is read from the
// extras of the intent that starts the app's WXPayEntryActivity (written by BaseResp.toBundle).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, false);
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return api.isWXAppInstalled();
            }

            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return api.sendReq(req);
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle bundle = intent == null ? null : intent.getExtras();
                if (bundle == null || bundle.getInt("wx_command") != PayResp.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.fromBundle(bundle);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
