package com.pridelio.sdk.share;

/**
 * Share outcome: result 0 success, 1 failure, -1 cancel, 3 app not installed; platform 1 WeChat, 2 QQ,
 * 3 Weibo.
 */
public interface SdkShare {
    void shareResult(int result, int platform);
}
