// Stand-in for the WeChat open SDK (a sign-in and share service that can't be had here).
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /** Writes the request into the bundle that is handed to WeChat. */
    public void toBundle(Bundle bundle) {
        bundle.putString("wx_transaction", transaction);
        bundle.putString("wx_req", getClass().getName());
    }
}
