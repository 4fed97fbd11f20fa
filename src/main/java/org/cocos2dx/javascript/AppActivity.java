package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. It creates what the script entry points need and calls each part's
 * init, and forwards the activity's events to the parts that take them.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity sAppActivity;

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sAppActivity = this;
    }
}
