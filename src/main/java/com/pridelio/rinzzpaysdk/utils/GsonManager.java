/*
 * One shared Gson instance for every caller; Gson is thread-safe.
 */
package com.pridelio.rinzzpaysdk.utils;

import com.google.gson.Gson;

public class GsonManager {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
