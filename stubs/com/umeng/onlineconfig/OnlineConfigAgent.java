// Stand-in for Umeng's online parameters (a statistics service that can't be had here): it answers the
// parameters it holds, which a run sets with setConfigParam; an unknown key answers "".
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private final Map<String, String> params = new HashMap<>();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setConfigParam(String key, String value) {
        params.put(key, value);
    }

    public void updateOnlineConfig(Context context, String appKey, String channel) {
        Log.i("UMGameAgent", "updateOnlineConfig " + appKey + " " + channel);
    }

    public void updateOnlineConfig(Context context) {
        Log.i("UMGameAgent", "updateOnlineConfig");
    }

    public String getConfigParams(Context context, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
