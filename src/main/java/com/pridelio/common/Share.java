/*
 * Shares content to WeChat, QQ, QQ Zone and Weibo through PridelioUtilSDK, or through the Android
 * share sheet. init must run first. It initializes the SDK, creates and registers the WeChat
 * IWXAPI in mWxapi, and saves the launcher icon to a file whose path shareToQQ uses. The WeChat
 * methods fall back to systemShare when WeChat is not installed. A successful SDK result shows a
 * toast and calls shareSuccessCallback, which notifies the script on the GL thread, while a
 * failure only shows a toast.
 */
package com.pridelio.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.pridelio.sdk.PridelioUtilSDK;
import com.pridelio.sdk.share.SdkShare;
import com.pridelio.sdk.share.ShareInfo;
import com.pridelio.sdk.utils.UriToPathUtil;
import com.pridelio.thesameworldol.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Share {
    private static IWXAPI mWxapi;
    /**
     * Request code passed to startActivityForResult for the share chooser.
     */
    public static final int SHARE_REQUEST_CODE = 99;
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * File path of the saved launcher icon; init sets it and shareToQQ uses it as the image.
     */
    public static String path;

    /**
     * 初始化运行时必须调用
     */
    public static void init() {
        PridelioUtilSDK.init(AppActivity.getAppActivity());
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxapi = WXAPIFactory.createWXAPI(AppActivity.getAppActivity(), APP_ID, true);
        mWxapi.registerApp(APP_ID);
        Resources r = AppActivity.getAppActivity().getResources();
        // Decodes the launcher icon and writes it to a file, so a file path exists before
        // shareToQQ runs.
        Bitmap bmp = BitmapFactory.decodeResource(r, R.mipmap.ic_launcher);
        path = UriToPathUtil.saveBitmap(AppActivity.getContext(), bmp);
    }

    /**
     * 把app内的文件内容复制到外存储
     */
    static File copyFileFromInternalToExternal(String fileName) {

        // fileName is both the source path and the name under the external storage root; for
        // example a.png is read as given and written to that root plus /a.png.
        File fileFrom = new File(fileName);
        File fileTo = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + fileName);

        try (InputStream is = new FileInputStream(fileFrom); // 读入原文件
             OutputStream os = new FileOutputStream(fileTo)) {
            // Copies in 1024-byte chunks until read signals end of stream, and try-with-resources
            // closes both streams even when an error occurs.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // Errors are only printed, and the target File is returned either way.
            e.printStackTrace();
        }

        return fileTo;
    }


    /**
     * 将图片插入系统图库
     *
     * @param context 上下文
     * @param imgPath 图片路径
     */
    private static String insertImageToSystem(Context context, String imgPath) {
        String path = "";
        try {
            // 保存图片到系统数据库的方法
            path = MediaStore.Images.Media.insertImage(context.getContentResolver(), imgPath, "分享", "分享的图片");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 系统分享
     */
    public static void systemShare(final String title, final String msg, final String url, final String fileName) {

        // The copy and the intent setup run on a new thread, so the file work stays off the
        // calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File textFile = copyFileFromInternalToExternal(fileName);
                Uri uri = Uri.fromFile(textFile);//获取uri

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Sent as plain text: the subject is title and the body joins msg and url with no
                // separator, so msg "Join " and url "abc" give "Join abc".
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg + url);
                shareIntent.putExtra("Kdescription", msg + url);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser uses title as its heading and reports back under SHARE_REQUEST_CODE.
                AppActivity.getAppActivity().startActivityForResult(Intent.createChooser(shareIntent, title), SHARE_REQUEST_CODE);
            }
        }).start();
    }

    /**
     * 分享网页到微信
     */
    public static void shareToWXWithWebpage(final String shareUrl, final String titleShare, final String context, final String iconPath, final String scene) {

        // mWxapi must already be set by init. Without WeChat installed, this falls back to the
        // system share sheet and uses iconPath as the file to copy.
        if (!mWxapi.isWXAppInstalled()) {
            systemShare(titleShare, context, shareUrl, iconPath);
            return;
        }

        ShareInfo shareInfo = null;
        // A scene of "0" sets the second ShareInfo argument to 0; any other value, null included,
        // sets it to 1.
        if ("0".equals(scene)) {
            shareInfo = new ShareInfo(1, 0, titleShare, iconPath, shareUrl, context);
        } else {
            shareInfo = new ShareInfo(1, 1, titleShare, iconPath, shareUrl, context);
        }

        // Channel code 1 is used with this ShareInfo; result 0 is success, and any other value
        // only shows the failure toast.
        PridelioUtilSDK.Share(1, shareInfo, new SdkShare() {
            @Override
            public void shareResult(int result, int platform) {
                if (result == 0) {
                    Toast.makeText(AppActivity.getContext(), "微信分享成功", Toast.LENGTH_SHORT).show();

                    ///具体的分享完成回调
                    shareSuccessCallback();
                } else {
                    Toast.makeText(AppActivity.getContext(), "微信分享失败", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * 分享微信图片
     *
     * @param shareUrl
     */
    public static void wechatImage(final String shareUrl, final String titleShare, final String context, final String iconPath, final String scene) {
        // Same installed check and fallback as shareToWXWithWebpage.
        if (!mWxapi.isWXAppInstalled()) {
            systemShare(titleShare, context, shareUrl, iconPath);
            return;
        }

        ShareInfo shareInfo = null;
        if ("0".equals(scene)) {
            shareInfo = new ShareInfo(3, 0, titleShare, iconPath, shareUrl, context);
            // The image is decoded from iconPath and attached; BitmapFactory.decodeFile returns
            // null when the file is missing or cannot be decoded.
            shareInfo.setBitmap(BitmapFactory.decodeFile(iconPath));
        } else {
            shareInfo = new ShareInfo(3, 1, titleShare, iconPath, shareUrl, context);
            shareInfo.setBitmap(BitmapFactory.decodeFile(iconPath));
        }

        PridelioUtilSDK.Share(1, shareInfo, new SdkShare() {
            @Override
            public void shareResult(int result, int platform) {
                if (result == 0) {
                    Toast.makeText(AppActivity.getContext(), "微信分享成功", Toast.LENGTH_SHORT).show();

                    ///具体的分享完成回调
                    shareSuccessCallback();
                } else {
                    Toast.makeText(AppActivity.getContext(), "微信分享失败", Toast.LENGTH_SHORT).show();
                }
            }

        });


    }

    /**
     * 分享到QQ
     */
    @RequiresApi(api = 19)
    public static void shareToQQ(String shareUrl, String titleShare, String context, String iconPath) {

        // Uses the icon path stored by init rather than the iconPath argument, so init must have
        // run; the second ShareInfo argument is 0 here and 1 in shareToQQZone.
        PridelioUtilSDK.Share(2, new ShareInfo(2, 0, titleShare, path, shareUrl, context), new SdkShare() {
            @Override
            public void shareResult(int result, int platform) {
                if (result == 0) {
                    Toast.makeText(AppActivity.getContext(), "qq分享成功", Toast.LENGTH_SHORT).show();

                    ///具体的分享完成回调
                    shareSuccessCallback();
                } else {
                    Toast.makeText(AppActivity.getContext(), "qq分享失败", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * 分享到QQ空间
     */
    public static void shareToQQZone(String shareUrl, String titleShare, String context, String iconPath) {
        PridelioUtilSDK.Share(2, new ShareInfo(2, 1, titleShare, iconPath, shareUrl, context), new SdkShare() {
            @Override
            public void shareResult(int result, int platform) {
                if (result == 0) {
                    Toast.makeText(AppActivity.getContext(), "qq分享成功", Toast.LENGTH_SHORT).show();

                    ///具体的分享完成回调
                    shareSuccessCallback();
                } else {
                    Toast.makeText(AppActivity.getContext(), "qq分享失败", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 分享到微博
     */
    public static void shareToWeibo(String shareUrl, String titleShare, String context, String iconPath) {
        // Passes no result listener; in this class, the result toasts labelled for Weibo come from
        // the handler in onNewIntent.
        PridelioUtilSDK.Share(3, new ShareInfo(2, 0, titleShare, iconPath, shareUrl, context), null);
    }

    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享之后的回调
     */
    public static void shareSuccessCallback() {
        // Posts shareSuccessful() to the GL thread, so evalString runs there whichever thread
        // reports the share result.
        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("OtherCallbackJSMgr.shareSuccessful()");
            }
        });
    }

    public static void onNewIntent(Intent intent) {
        // Hands an intent delivered to the activity to the SDK; result 0 shows a success toast and
        // notifies the script, and any other result shows a failure toast.
        PridelioUtilSDK.onNewIntent(intent, new SdkShare() {
            @Override
            public void shareResult(int result, int platform) {
                if (result == 0) {
                    Toast.makeText(AppActivity.getContext(), "微博分享成功", Toast.LENGTH_SHORT).show();

                    ///具体的分享完成回调
                    shareSuccessCallback();
                } else {
                    Toast.makeText(AppActivity.getContext(), "微博分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
