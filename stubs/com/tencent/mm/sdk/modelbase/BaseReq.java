// Stand-in for the older WeChat SDK that pay uses (a billing service that can't be had here).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("wx_transaction", transaction);
    }
}
