// Stand-in for the Pangolin ad SDK (an ad service that can't be had here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
