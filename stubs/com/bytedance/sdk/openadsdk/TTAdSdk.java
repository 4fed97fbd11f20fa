// Stand-in for the Pangolin ad SDK (an ad service that can't be had here).
// Its ads are plain coloured views; an express ad's view takes the size, in dp, that its AdSlot asks for (a
// height of 0 follows the aspect ratio of the image size), and a splash fills its container. Each load is
// answered through the listener that the load passed, LOAD_MILLIS later on the main thread (an empty code id
// gets a load error); a rendered express ad reports its view; a rewarded video is cached LOAD_MILLIS after it
// loads, and a show plays it to its end and closes it; an interstitial shows in a dialog; a splash view is
// skipped by a tap, or times over after SPLASH_MILLIS.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every ad is a plain coloured view built on the device and answered on the main thread after
 * fixed delays, unlike the SDK, which fetches its ads over the network.
 */
public class TTAdSdk {
    public static final long LOAD_MILLIS = 500;
    public static final long SPLASH_MILLIS = 3000;
    public static final int ERROR_NO_CODE_ID = 40004;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new StandInAdNative(context);
            }
        };
    }

    private static void later(long delay, Runnable runnable) {
        MAIN.postDelayed(runnable, delay);
    }

    private static View plainView(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }

    private static class StandInAdNative implements TTAdNative {
        private final Context context;

        StandInAdNative(Context context) {
            this.context = context;
        }

        private boolean failed(final AdSlot slot, final Object listener) {
            if (slot.getCodeId() != null && !slot.getCodeId().isEmpty()) {
                return false;
            }
            later(LOAD_MILLIS, new Runnable() {
                @Override
                public void run() {
                    String message = "code id is empty";
                    if (listener instanceof RewardVideoAdListener) {
                        ((RewardVideoAdListener) listener).onError(ERROR_NO_CODE_ID, message);
                    } else if (listener instanceof NativeExpressAdListener) {
                        ((NativeExpressAdListener) listener).onError(ERROR_NO_CODE_ID, message);
                    } else {
                        ((SplashAdListener) listener).onError(ERROR_NO_CODE_ID, message);
                    }
                }
            });
            return true;
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
            if (failed(slot, listener)) {
                return;
            }
            later(LOAD_MILLIS, new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVideoAdLoad(new RewardVideo());
                    // The cache callback comes a fixed LOAD_MILLIS after the load, and no video is
                    // downloaded.
                    later(LOAD_MILLIS, new Runnable() {
                        @Override
                        public void run() {
                            listener.onRewardVideoCached();
                        }
                    });
                }
            });
        }

        private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final int color) {
            if (failed(slot, listener)) {
                return;
            }
            later(LOAD_MILLIS, new Runnable() {
                @Override
                public void run() {
                    List<TTNativeExpressAd> ads = new ArrayList<>();
                    float width = slot.getExpressViewAcceptedWidth();
                    float height = slot.getExpressViewAcceptedHeight();
                    if (height == 0 && slot.getImgAcceptedWidth() > 0) {
                        height = width * slot.getImgAcceptedHeight() / slot.getImgAcceptedWidth();
                    }
                    float density = context.getResources().getDisplayMetrics().density;
                    for (int i = 0; i < slot.getAdCount(); i++) {
                        View view = plainView(context, color);
                        view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(width * density), Math.round(height * density)));
                        ads.add(new ExpressAd(view, width, height));
                    }
                    listener.onNativeExpressAdLoad(ads);
                }
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener, Color.rgb(255, 193, 7));
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener, Color.rgb(156, 39, 176));
        }

        @Override
        public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener, Color.rgb(0, 150, 136));
        }

        @Override
        public void loadSplashAd(AdSlot slot, final SplashAdListener listener) {
            if (failed(slot, listener)) {
                return;
            }
            later(LOAD_MILLIS, new Runnable() {
                @Override
                public void run() {
                    listener.onSplashAdLoad(new Splash(plainView(context, Color.rgb(233, 30, 99))));
                }
            });
        }
    }

    private static class ExpressAd implements TTNativeExpressAd {
        private final View view;
        private final float width;
        private final float height;
        private ExpressAdInteractionListener listener;
        private ExpressVideoAdListener videoListener;

        ExpressAd(View view, float width, float height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        @Override
        public void render() {
            // Reports success on the next main-loop turn without rendering anything. It calls
            // onVideoLoad for banner, interstitial and draw ads alike, whereas the SDK reports
            // video loading only for ads that carry video.
            later(0, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRenderSuccess(view, width, height);
                    }
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }
            });
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setVideoAdListener(ExpressVideoAdListener listener) {
            videoListener = listener;
        }

        /**
         * Ignored here, though in the SDK it decides whether video playback can be interrupted.
         */
        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        /**
         * Ignored, so a banner never rotates to another slide.
         */
        @Override
        public void setSlideIntervalTime(int intervalTime) {
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            // Shows the bare view in a plain Dialog and reports onAdShow at once with type 0,
            // instead of opening the SDK's own interstitial screen.
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(view);
            dialog.show();
            if (listener != null) {
                listener.onAdShow(view, 0);
            }
        }
    }

    private static class RewardVideo implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            // All four callbacks run together on the next main-loop turn and no video is shown.
            // The reward always verifies, with amount 0 and an empty name.
            later(0, new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 0, "");
                    listener.onAdClose();
                }
            });
        }
    }

    private static class Splash implements TTSplashAd {
        private final View view;
        private boolean over;

        Splash(View view) {
            this.view = view;
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(final AdInteractionListener listener) {
            // onAdShow fires as soon as the listener is set, even before the view is attached, and
            // the timeout counts from this call.
            listener.onAdShow(view, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!over) {
                        over = true;
                        listener.onAdSkip();
                    }
                }
            });
            later(SPLASH_MILLIS, new Runnable() {
                @Override
                public void run() {
                    if (!over) {
                        over = true;
                        listener.onAdTimeOver();
                    }
                }
            });
        }
    }
}
