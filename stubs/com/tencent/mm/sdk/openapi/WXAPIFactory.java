// Stand-in for the older WeChat SDK that pay uses (a billing service that can't be had here).
// "Installed" is answered by Android's package manager; a pay request opens WeChat (package com.tencent.mm)
// with the request in the intent's extras; WeChat's reply is read from the extras of the intent that starts
// the app's WXPayEntryActivity (written by BaseResp.toBundle).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                context.startActivity(new Intent("com.tencent.mm.sdk.PAY").setPackage("com.tencent.mm")
                        .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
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
