/*
 * Converts the screen's pixel size to dp by dividing by the display density. For example, 1080 px
 * at density 3 gives 360 dp.
 */
package com.ae.libpangolin.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in dp.
 */
public class UIUtils {
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    /**
     * Height uses the same division as width.
     */
    public static float getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
