/*
 * Wraps the ByteDance open ad SDK (com.bytedance.sdk.openadsdk) in static methods that load and
 * show reward videos, banners, interstitial express ads, splash ads and draw-feed video ads for
 * one Activity. All state is static and shared: init must run first to store the Activity and
 * create mTTAdNative, then preloadAllAds stores the slot ids, the completion callback and the
 * container, and starts the banner and video loads. Every load is asynchronous; SDK listeners
 * store the loaded ad objects and set ready flags, which the show and readiness methods read
 * later. The reward video reloads itself each time it closes, while interstitial and splash ads
 * are fetched afresh on each call.
 */
package com.ae.libpangolin;

import android.app.Activity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.ae.libpangolin.config.TTAdManagerHolder;
import com.ae.libpangolin.config.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

public class OpenAdsMgr {
    private static String TAG = "======OpenAdsMgr";
    /**
     * Host for every show call and source of the display size; set only by init, so init must run
     * before any other method here.
     */
    private static Activity _activity;
    /**
     * Created in init from the application context; every load method uses it without a null
     * check.
     */
    private static TTAdNative mTTAdNative;
    /**
     * Type codes passed back through OnCompletedCallBack; the code shown only ever sends
     * TYPE_VIDEO.
     */
    public static int TYPE_VIDEO = 1;
    public static int TYPE_BANNER = 2;
    public static int TYPE_INTERACTION = 3;
    public static int TYPE_SPLASH = 3;

    /**
     * Slot ids stored by preloadAllAds and read by the load methods; _videoCodeId also serves the
     * draw-feed request in loadExpressDrawNativeAd.
     */
    private static String _videoCodeId;
    private static String _bannerCodeId;
    private static String _interactionCodeId;
    private static String _splashCodeId;

    //插屏
    private static TTNativeExpressAd mttInteractionAd = null;

    //视频
    private static TTRewardVideoAd mttRewardVideoAd = null;
    /**
     * Cleared by showVideo, set by onVideoComplete and reported by onAdClose, so a video closed
     * before its end reports false.
     */
    private static boolean _complete = false;
    /**
     * Picks vertical or horizontal orientation for the reward video, splash and draw-feed
     * requests.
     */
    private static boolean _videoIsVertical = false;
    /**
     * Holds the last ad of the most recent draw-feed batch; showNativeVideoAd shows this one.
     */
    private static TTNativeExpressAd mNativeVideoAd = null;

    /**
     * Set by the reward video load alone; the draw feed loads set _nativeIsReady, so neither ad is
     * reported ready because the other one loaded.
     */
    private static boolean _isReady = false;
    /**
     * True once a draw-feed ad reports its video loaded, false again after a load or video error.
     */
    private static boolean _nativeIsReady = false;

    //banner
    private static TTNativeExpressAd mttBannerAd = null;
    /**
     * Set only when the banner renders successfully; showBanner does nothing until then.
     */
    private static View mBannerView;
    /**
     * Container given to preloadAllAds and shared by the banner and the splash ad; each clears it
     * before adding its view, so showing one replaces the other.
     */
    private static RelativeLayout mBannerContainer;

    //开屏
    private static final int AD_TIME_OUT = 3000;

    /**
     * The type passed back is one of the TYPE constants; completed is true only when the video
     * played to its end before closing.
     */
    public interface OnCompletedCallBack {
        void onCompleted(int type, boolean completed);

        void onADClick(int type);
    }

    /**
     * Told true once an interstitial renders and is shown, false when rendering fails.
     */
    public interface OnInteractionCallBack {
        void onIsShow(boolean isShow);
    }

    /**
     * Told false when the splash load errors or times out; the load success path does not call it.
     */
    public interface OnSplashCallBack {
        void onIsShow(boolean isShow);
    }

    private static OnCompletedCallBack _onCompletedCallBack;
    private static OnInteractionCallBack _onInteractionCallBack;
    private static OnSplashCallBack _onSplashCallBack;

    /**
     * Must be called before any load or show method, since those read _activity and mTTAdNative.
     */
    public static void init(Activity activity) {
        _activity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
    }

    /**
     * Stores every slot id and the callback up front so later loads only read static fields;
     * interaction and splash ids are not loaded here but on demand by showInteraction and
     * loadSplashAd.
     */
    public static void preloadAllAds(String videoCodeId, String bannerCodeId, String interactionCodeId, String splashCodeId, boolean videoIsVertical, RelativeLayout container, OnCompletedCallBack onCompletedCallBack) {
        _videoCodeId = videoCodeId;
        _bannerCodeId = bannerCodeId;
        _interactionCodeId = interactionCodeId;
        _splashCodeId = splashCodeId;
        _onCompletedCallBack = onCompletedCallBack;
        mBannerContainer = container;
        // bannerCodeId must not be null; an empty id skips the banner load but is still stored.
        if (!bannerCodeId.equals("")) {
            preloadBanner();
        }
        // Set before preloadVideo runs, because preloadVideo reads it to choose the orientation.
        _videoIsVertical = videoIsVertical;
        preloadVideo();
    }

    public static void setInteractionCallBack(OnInteractionCallBack onInteractionCallBack) {
        _onInteractionCallBack = onInteractionCallBack;
    }

    public static void setSplashCallBack(OnSplashCallBack onSplashCallBack) {
        _onSplashCallBack = onSplashCallBack;
    }

    ////视频
    public static void preloadVideo() {
        // Requests a reward video sized to the full display, for example 1080 by 2340 pixels on
        // such a screen; the loaded ad goes into mttRewardVideoAd, but _isReady turns true only in
        // onRewardVideoCached, not on load.
        Display display = _activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int orientation;
        if (_videoIsVertical) {
            orientation = TTAdConstant.VERTICAL;
        } else {
            orientation = TTAdConstant.HORIZONTAL;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_videoCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("user123")
                .setOrientation(orientation)
                .build();

        // The interaction listener is attached inside onRewardVideoAdLoad, so each newly loaded ad
        // gets its own listener that reports to the shared _onCompletedCallBack.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "视频广告加载失败" + String.valueOf(code));
                _isReady = false;
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "视频广告显示成功");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Needs the callback from preloadAllAds, since it is called without a null
                        // check.
                        _onCompletedCallBack.onADClick(TYPE_VIDEO);
                    }

                    @Override
                    public void onAdClose() {
                        // Reports the completion flag first, then clears readiness and starts the
                        // next load, so a fresh ad is on its way after every viewing.
                        _onCompletedCallBack.onCompleted(TYPE_VIDEO, _complete);
                        _isReady = false;
                        preloadVideo();
                    }

                    @Override
                    public void onVideoComplete() {
                        _complete = true;
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error drops readiness so isReady starts a new load on its
                        // next call.
                        _isReady = false;
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) { }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // The only place _isReady becomes true, meaning the video is ready to show.
                _isReady = true;
            }
        });
    }

    /**
     * Starts a load when not ready and then returns the flag as it stands; since the flag is set
     * only by onRewardVideoCached, it may stay false until a later call.
     */
    public static boolean isReady() {
        if (!_isReady) {
            preloadVideo();
        }
        return _isReady;
    }

    /**
     * Expects a loaded ad in mttRewardVideoAd, such as after isReady returned true; clears
     * _complete first so the close callback reports only this viewing.
     */
    public static void showVideo() {
        _complete = false;
        mttRewardVideoAd.showRewardVideoAd(_activity);
        // The reference is dropped after showing, so a new ad must arrive through
        // onRewardVideoAdLoad, which the close handler's preloadVideo call triggers.
        mttRewardVideoAd = null;
    }

    /**
     * Asks for one express banner 350 wide; the ad is rendered on load and its view kept for
     * showBanner.
     */
    public static void preloadBanner() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_bannerCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "Banner广告code: " + code + "  message: " + message);
                // A failed load clears the container so no stale banner view stays on screen.
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result keeps any earlier banner ad and view.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching the count of one in the request.
                mttBannerAd = ads.get(0);
                mttBannerAd.render();
                mttBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i(TAG, "Banner广告成功");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.i(TAG, "Banner广告onRenderFail code: " + code + "  message: " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i(TAG, "Banner广告渲染成功");
                        // Keeping the rendered view here is what lets showBanner attach it later.
                        mBannerView = view;
                    }
                });
            }
        });
    }

    /**
     * Returns silently until both a banner ad and its rendered view exist.
     */
    public static void showBanner() {
        if (mttBannerAd == null || mBannerView == null) {
            return;
        }
        // Sets the banner carousel interval to 30 * 1000 = 30000 milliseconds.
        mttBannerAd.setSlideIntervalTime(30 * 1000);
        if(mBannerContainer != null){
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(mBannerView);
            // The cast relies on the params that the RelativeLayout gave the view when it was
            // added, so it must follow addView; the rules pin the banner to the bottom centre.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    /**
     * Only detaches views; the stored banner ad and view remain, so showBanner can put the same
     * banner back without a reload.
     */
    public static void hideBanner() {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }

    /**
     * Loads a new 300 by 300 interstitial on every call and shows it as soon as it renders, so
     * there is no separate preload step.
     */
    public static void showInteraction() {
        float width = 300;
        float height = 300;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_interactionCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error only logs, so _onInteractionCallBack hears nothing in this case.
                Log.i(TAG, "插屏广告code: " + code + "  message: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mttInteractionAd = ads.get(0);
                // Final local copy so the render callback shows the ad from this load even if a
                // later call replaces mttInteractionAd.
                final TTNativeExpressAd interactionAd = mttInteractionAd;
                mttInteractionAd.render();
                mttInteractionAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.i(TAG, "插屏显示失败code:" + code + "==" + msg);
                        if (_onInteractionCallBack != null) {
                            _onInteractionCallBack.onIsShow(false);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i(TAG, "插屏广告渲染成功");
                        // Shown straight from the render callback, then the caller is told true.
                        interactionAd.showInteractionExpressAd(_activity);
                        if (_onInteractionCallBack != null) {
                            _onInteractionCallBack.onIsShow(true);
                        }
                    }
                });
            }
        });
    }

    ////开屏
    public static void loadSplashAd() {
        // The splash view is placed in the banner container, so without one there is nowhere to
        // show it and the load is skipped.
        if (mBannerContainer == null) {
            return;
        }
        Display display = _activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int orientation;
        if (_videoIsVertical) {
            orientation = TTAdConstant.VERTICAL;
        } else {
            orientation = TTAdConstant.HORIZONTAL;
        }
        // Image size is fixed at 1080 by 1920 whatever the display size; only the orientation
        // follows _videoIsVertical.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_splashCodeId)//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, code + "==" + message);
                if (_onSplashCallBack != null) {
                    _onSplashCallBack.onIsShow(false);
                }
                // Clears the container on error, which also removes any banner shown there.
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onTimeout() {
                if (_onSplashCallBack != null) {
                    _onSplashCallBack.onIsShow(false);
                }
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null splash view still clears the container, leaving it empty rather than
                // showing an old banner.
                View view = ad.getSplashView();
                if (view != null) {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(view);
                } else {
                    mBannerContainer.removeAllViews();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip开屏广告跳过");
                        // Skipping and the countdown ending both clear the container, which ends
                        // the splash display.
                        mBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver开屏广告倒计时结束");
                        mBannerContainer.removeAllViews();
                    }
                });
            }
        });
    }

    /**
     * Requests two draw-feed express ads sized to the screen width in dp and the height from
     * UIUtils, reusing the reward video slot id and orientation.
     */
    private static void loadExpressDrawNativeAd() {
        float expressViewWidth = UIUtils.getScreenWidthDp(_activity);
        float expressViewHeight = UIUtils.getHeight(_activity);
        int orientation;
        if (_videoIsVertical) {
            orientation = TTAdConstant.VERTICAL;
        } else {
            orientation = TTAdConstant.HORIZONTAL;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_videoCodeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setOrientation(orientation)
                .setImageAcceptedSize(640, 320)
                .setAdCount(2)
                .build();
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                _nativeIsReady = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Each ad overwrites mNativeVideoAd, so with two ads returned the second one is
                // the one kept; any ad's video load sets the shared flag.
                for (TTNativeExpressAd ad : ads) {
                    mNativeVideoAd = ad;
                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                            _nativeIsReady = true;
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            _nativeIsReady = false;
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                        }

                        @Override
                        public void onVideoAdPaused() {
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                        }

                        @Override
                        public void onVideoAdComplete() {
                        }

                        @Override
                        public void onClickRetry() {
                            Log.d("drawss", "onClickRetry!");
                        }

                    });
                    ad.setCanInterruptVideoPlay(true);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                        }
                    });
                    // Rendered after both listeners are attached so the video and render events
                    // reach them.
                    ad.render();
                }
            }
        });
    }

    /**
     * When not ready, starts a draw-feed load and returns false at once; it returns true only
     * after an earlier load's video has reported loaded.
     */
    public static boolean nativeExpressIsReady() {
        if (!_nativeIsReady) {
            loadExpressDrawNativeAd();
            return false;
        }
        return _nativeIsReady;
    }

    /**
     * Shows the kept draw-feed ad if one has loaded and does nothing otherwise.
     */
    public static void showNativeVideoAd() {
        if (mNativeVideoAd != null) {
            mNativeVideoAd.showInteractionExpressAd(_activity);
        }
    }

}
