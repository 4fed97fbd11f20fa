/*
 * Static bridge between script code and OpenAdsMgr. Each show or hide call is posted to the UI
 * thread of the Activity saved by init, and ad completion is reported back to script code on the
 * GL thread. init must run before any method that posts to the UI thread, since those dereference
 * _activity. Readiness checks return true for interstitials and splash, and ask OpenAdsMgr only
 * for videos.
 */
package com.pridelio.common;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ae.libpangolin.OpenAdsMgr;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdsMgr {
    private final static String VIDEO_MIDIE = "LanMei";
    private final static String VIDEO_UNITY = "Unity";
    private final static String VIDEO_ONEWAY = "OneWay";
    private final static String AD_GDT = "GDT";
    private final static String AD_ADMOB = "Admob";
    private final static String VIDEO_VUNGLE = "Vungle";

    private static Activity _activity;

    public static void init(Activity activity, RelativeLayout bannerAdParent) {
        _activity = activity;
        // The OpenAdsMgr calls run later on the UI thread, so init returns before preloading has
        // begun.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAdsMgr.init(_activity);
                // bannerAdParent is captured by the inner Runnable; Java allows this because the
                // parameter is effectively final.
                OpenAdsMgr.preloadAllAds("YOUR_AD_CODE_ID_1", "YOUR_AD_CODE_ID_2", "YOUR_AD_CODE_ID_3", "YOUR_AD_CODE_ID_4", true,
                        bannerAdParent, new OpenAdsMgr.OnCompletedCallBack() {
                            @Override
                            public void onCompleted(int type, boolean completed) {
                                // Every completion becomes a videoClose, whatever its type;
                                // completed decides whether the reward callback also fires.
                                videoClose(completed);
                            }

                            @Override
                            public void onADClick(int type) {
                            }
                        });
            }
        });
    }

    public static void showBanner(boolean flag, String placement) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAdsMgr.showBanner();
            }
        });
    }

    public static void hideBanner(String placement) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAdsMgr.hideBanner();
            }
        });
    }

    public static boolean interstitialReady(String placement) {
        return true;
    }

    public static void showInterstitial(String placement) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAdsMgr.showInteraction();
            }
        });
    }

    public static boolean isSplashReady(String placement) {
        return true;
    }

    public static void showSplash(String placement) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAdsMgr.loadSplashAd();
            }
        });
    }

    public static boolean isVideoReady(String placement) {
        // Unlike the other show and hide methods, this runs on the caller's thread instead of
        // being posted to the UI thread.
        return OpenAdsMgr.isReady();
    }

    public static void showVideo(String placement, boolean repeatable) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAdsMgr.showVideo();
            }
        });
    }

    private static void videoClose(final boolean rewarded) {
        // evalString calls go to the GL thread, where the script engine runs, so the result is
        // reposted there from the callback thread.
        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // videoClose() is always evaluated first, and videoCompleted() follows only for a
                // rewarded view, so script code sees the close before the reward.
                Cocos2dxJavascriptJavaBridge.evalString("AdsMgr.videoClose()");
                if (rewarded) {
                    Cocos2dxJavascriptJavaBridge.evalString("AdsMgr.videoCompleted()");
                }
            }
        });
    }

    public static void onResume() {
    }

    public static void onPause() {

    }

    public static void onDestroy() {
    }

    static String getAVOSConfig(String key) {
        return "";
    }
}
