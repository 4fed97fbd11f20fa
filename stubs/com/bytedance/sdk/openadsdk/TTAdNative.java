// Stand-in for the Pangolin ad SDK (an ad service that can't be had here).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener);

    void loadSplashAd(AdSlot slot, SplashAdListener listener);
}
