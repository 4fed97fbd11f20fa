// Stand-in for the RongCloud IM SDK (a chat service that can't be had here).
package io.rong.imageloader.utils;

import android.util.Log;

public final class L {
    public static void i(String message) {
        Log.i("RongIM", message);
    }
}
