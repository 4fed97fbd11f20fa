// Stand-in for Umeng statistics (a statistics service that can't be had here): it logs each event it is given (tag UMGameAgent).
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    private static void log(String event) {
        Log.i("UMGameAgent", event);
    }

    public static void setDebugMode(boolean debug) {
        log("setDebugMode " + debug);
    }

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void startWithConfigure(MobclickAgent.UMAnalyticsConfig config) {
        log("start " + config.appKey + " " + config.channelId + " " + config.scenarioType);
    }

    /**
     * Unlike the Umeng SDK, nothing is stored or sent to a server, and onResume/onPause time no
     * sessions.
     */
    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void startLevel(String level) {
        log("startLevel " + level);
    }

    public static void finishLevel(String level) {
        log("finishLevel " + level);
    }

    public static void failLevel(String level) {
        log("failLevel " + level);
    }

    public static void onProfileSignIn(String uid) {
        log("onProfileSignIn " + uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        log("onProfileSignIn " + provider + " " + uid);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel " + level);
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }
}
