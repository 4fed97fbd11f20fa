// Stand-in for the older WeChat SDK that pay uses (a billing service that can't be had here).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wx_appId", appId);
        bundle.putString("wx_partnerId", partnerId);
        bundle.putString("wx_prepayId", prepayId);
        bundle.putString("wx_packageValue", packageValue);
        bundle.putString("wx_nonceStr", nonceStr);
        bundle.putString("wx_timeStamp", timeStamp);
        bundle.putString("wx_sign", sign);
    }
}
