package com.pridelio.sdk.utils;

import android.graphics.Bitmap;

public class ShareUtils {
    /**
     * The bitmap's bytes for a share's thumbnail.
     */
    public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        return Util.bmpToByteArray(bitmap, needRecycle);
    }
}
