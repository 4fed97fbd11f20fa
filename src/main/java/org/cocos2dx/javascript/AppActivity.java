/*
 * onCreate stores the activity in a static field that getAppActivity returns, then initialises
 * login, share, pay, ads, recorder, user image, chat and statistics in turn. The ads get a
 * container that lies over the game. Each lifecycle, permission, activity-result and new-intent
 * event runs the super call first and then goes to the parts that take it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pridelio.common.AdsMgr;
import com.pridelio.common.Login;
import com.pridelio.common.PayUtil;
import com.pridelio.common.Share;
import com.pridelio.common.SoundRecorderUtil;
import com.pridelio.common.UserImgUtil;
import com.pridelio.libsoundrecorder.RecorderApi;
import com.pridelio.libumengstatistical.LibUmengSdk;
import com.pridelio.rinzzpaysdk.PayApi;
import com.pridelio.rinzzrongcloudsdk.PridelioRC;
import com.pridelio.sdk.PridelioUtilSDK;
import com.pridelio.sdk.login.FacebookLogin;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. It creates what the script entry points need and calls each part's
 * init, and forwards the activity's events to the parts that take them.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Holds the last activity to pass onCreate; it is never cleared, so after onDestroy it still
     * points at the destroyed activity.
     */
    private static AppActivity sAppActivity;

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the inits below, so any code they run that reads getAppActivity already sees
        // this activity rather than null.
        sAppActivity = this;
        Login.init(this);
        Share.init();
        PayUtil.init(this);
        // The banner and splash container lies over the game's view.
        RelativeLayout bannerContainer = new RelativeLayout(this);
        // Added after the game's view, so it is drawn on top of it; AdsTest reaches it as the
        // second child of the frame.
        mFrameLayout.addView(bannerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        AdsMgr.init(this, bannerContainer);
        SoundRecorderUtil.init(this);
        UserImgUtil.init(this);
        PridelioRC.init(this);
        LibUmengSdk.setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayApi.Resume();
        AdsMgr.onResume();
        LibUmengSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsMgr.onPause();
        LibUmengSdk.onPause(this);
        // RecorderApi gets pause and destroy but no resume call.
        RecorderApi.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsMgr.onDestroy();
        RecorderApi.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to the recorder.
        RecorderApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to all four handlers in turn, whatever its request code, so each one
        // has to ignore the codes it did not start.
        PridelioUtilSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        PayApi.onActivityResult(requestCode, resultCode, data);
        UserImgUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo's share reply reaches Share this way, as LoginShareTest's
        // weiboShareReportsThroughNewIntent drives it.
        Share.onNewIntent(intent);
    }
}
