// Stand-in for the older WeChat SDK that pay uses (a billing service that can't be had here), built on the
// stand-in for the newer WeChat open SDK.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq extends com.tencent.mm.opensdk.modelbase.BaseReq {
}
