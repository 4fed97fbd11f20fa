package com.pridelio.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class UriToPathUtil {
    /**
     * Saves the bitmap as a PNG file in the app's external cache and returns its path, or null.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "share_icon.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            SDKLog.i(e.toString());
            return null;
        }
    }
}
