// Stand-in for the WeChat open SDK (a sign-in and share service that can't be had here).
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public WXImageObject(Bitmap bitmap) {
    }
}
