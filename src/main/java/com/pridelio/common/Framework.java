/*
 * Defers a script call that arrives before the script side is ready. While mIsInit is false,
 * doLandPage stores the string, and init later replays it. Once init has set mIsInit, doLandPage
 * clears the pending state and evaluates the string on the GL thread right away.
 */
package com.pridelio.common;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Framework {

    public static boolean mIsInit = false;
    public static boolean mIsNeedLandPage = false;
    public static String mLandPageData = "";

    public static void init() {
        mIsInit = true;
        // Nothing is pending unless doLandPage ran before init with a non-empty string.
        if (!mIsNeedLandPage) return;
        if (mLandPageData.equals("")) return;

        mIsNeedLandPage = false;
        // Kept here, since a doLandPage call during the wait below clears the field.
        final String landPageData = mLandPageData;
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep blocks the UI thread for 500 ms before the replay; doLandPage then
                    // reposts the evaluation to the GL thread.
                    Thread.sleep(500);
                    doLandPage(landPageData);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void doLandPage(final String dataString) {
        if (mIsInit) {
            mIsNeedLandPage = false;
            mLandPageData = "";
            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(dataString);
                }
            });
        } else {
            mIsNeedLandPage = true;
            mLandPageData = dataString;
        }

    }
}
