// Stand-in for the Pangolin ad SDK (an ad service that can't be had here).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;
}
