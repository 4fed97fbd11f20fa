package com.pridelio.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * Reads images scaled down and writes them back.
 */
public class CompressedImg {
    /**
     * The image at path, scaled down to fit about width by height; null when it can't be read.
     */
    public static Bitmap getimage(String path, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Writes the bitmap to path as JPEG; false when it can't.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
