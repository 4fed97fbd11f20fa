// Stand-in for the older WeChat SDK that pay uses (a billing service that can't be had here), built on the
// stand-in for the newer WeChat open SDK.
package com.tencent.mm.sdk.modelbase;

/** A reply from WeChat, carried in the extras of the intent that starts the app's WXPayEntryActivity. */
public abstract class BaseResp extends com.tencent.mm.opensdk.modelbase.BaseResp {
}
