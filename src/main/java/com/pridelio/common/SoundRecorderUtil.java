/*
 * Static facade over the RecorderApi singleton. init must run first so the singleton is bound to
 * the activity, and the other calls are forwarded to it.
 */
package com.pridelio.common;

import android.util.Log;

import com.pridelio.libsoundrecorder.RecorderApi;

import org.cocos2dx.javascript.AppActivity;

public class SoundRecorderUtil {

    private static AppActivity activity;

    public static void init(AppActivity _activity) {
        RecorderApi.init(_activity);
        activity = _activity;
    }
    public static void startRecord() {
        // Permissions are only requested here, not waited for, so recording starts in the same
        // call whether or not they have been granted yet.
        RecorderApi.getInstance().checkPermission();
        RecorderApi.getInstance().startRecord();
    }

    public static void endRecord() {
        RecorderApi.getInstance().endRecord();
    }

    public static String getRecorderPath() {
        String recorderPath = RecorderApi.getInstance().getRecorderPath();
        Log.i("录音文件路径：",recorderPath);
        return recorderPath;
    }

    public static void startPlaying() {
        RecorderApi.getInstance().startPlaying();
    }

    public static void stopPlaying() {
        RecorderApi.getInstance().stopPlaying();
    }
}
