package com.pridelio.rinzzrongcloudsdk.utils;

import android.content.Context;

/**
 * Keeps the application context for the chat SDK.
 */
public class DemoContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
