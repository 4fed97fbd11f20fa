/*
 * Bridges image picking to the JavaScript side. init binds the ImgSelectorApi singleton to the
 * activity, openAlbum or openCapture start the pick, and the activity forwards its results to
 * onActivityResult. When a cropped image path comes back, it is stored and the image is downscaled
 * and saved over the same path. The path is then handed to a script callback on the GL thread.
 */
package com.pridelio.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.pridelio.imageselectorlib.ImgBack;
import com.pridelio.imageselectorlib.ImgSelectorApi;
import com.pridelio.tool.CompressedImg;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UserImgUtil {
    private static AppActivity activity;
    private static String mImgPath;

    public static void init(AppActivity _activity) {
        ImgSelectorApi.init(_activity);
        activity = _activity;
    }

    public static void openAlbum() {
        ImgSelectorApi.getInstance().startAlbum();
    }

    public static void openCapture() {
        ImgSelectorApi.getInstance().startCapture();
    }

    public static void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        ImgSelectorApi.getInstance().onActivityResult(requestCode, resultCode, data, new ImgBack() {
            @Override
            public void imgResult(String imagePath) {
                Log.i("获取图像的地址：", imagePath);
                mImgPath = imagePath;
                Bitmap bitmap = CompressedImg.getimage(imagePath, 150.0F, 150.0F);
                CompressedImg.saveBitmap(bitmap, imagePath);
                final String jsData = String.format("OtherCallbackJSMgr.selectImageWithPhotoComplete('%s')", imagePath);
                // The script is evaluated through runOnGLThread rather than directly, because this
                // result callback runs on the UI thread where activity results are delivered.
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(jsData);
                    }
                });
            }
        });
    }

    /**
     * Returns null until the first crop result has arrived.
     */
    public static String getImagePath() {
        return mImgPath;
    }
}
