// Stand-in for the Cocos2d-x engine's activity (the engine can't be had here). It renders nothing:
// a plain view stands where the game's view would be, and the "GL thread" is the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private final Handler glHandler = new Handler(Looper.getMainLooper());
    protected FrameLayout mFrameLayout;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.BLACK);
        mFrameLayout.addView(gameView, new FrameLayout.LayoutParams(-1, -1));
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
