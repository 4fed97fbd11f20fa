/*
 * Info-level logging through android.util.Log, under the fixed tag "L" or under a caller's tag.
 */
package com.pridelio.tool;

import android.util.Log;

/**
 * Log helper.
 */
public class L {
    private static final String TAG = "L";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
