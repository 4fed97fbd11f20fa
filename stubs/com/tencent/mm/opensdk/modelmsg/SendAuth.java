// Stand-in for the WeChat open SDK (a sign-in and share service that can't be had here).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int TYPE = 1;

    /**
     * This stub's bundle omits scope and state, which the WeChat SDK's request carries.
     */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("wx_code", code);
            bundle.putString("wx_state", state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("wx_code");
            state = bundle.getString("wx_state");
        }
    }
}
