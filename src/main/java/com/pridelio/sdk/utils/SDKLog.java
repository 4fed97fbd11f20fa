/*
 * Writes info-level logs under a fixed tag, or under the caller's tag with the two-argument form.
 */
package com.pridelio.sdk.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class SDKLog {
    private static final String TAG = "PridelioSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
