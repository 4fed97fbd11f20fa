/*
 * Drives AdsMgr under Robolectric, moving the main looper's clock on by hand. It checks what lands
 * in the container that AppActivity lays over the game, which dialog shows, and which scripts the
 * game receives. Before each test the ad library's static ad fields are cleared and a fresh
 * AppActivity is started, so an ad loaded in one test can't make the next one pass.
 */
package com.pridelio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ae.libpangolin.OpenAdsMgr;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** Ads: banner, interstitial, splash and rewarded video, from AdsMgr to what shows and what the script receives. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private RelativeLayout container;

    @Before
    public void start() {
        // The ads manager keeps its ads in static fields, as one process does; each test starts afresh.
        for (String field : new String[]{"mttBannerAd", "mBannerView", "mttRewardVideoAd"}) {
            // Clears the banner, its view and the rewarded video; _isReady is cleared on the next
            // line.
            ReflectionHelpers.setStaticField(OpenAdsMgr.class, field, null);
        }
        ReflectionHelpers.setStaticField(OpenAdsMgr.class, "_isReady", false);
        AppActivity activity = AppRun.start();
        ViewGroup frame = activity.findViewById(android.R.id.content);
        // The content view's first child is the activity's frame layout. Its child 0 is the game
        // view and its child 1 is the container added in AppActivity.onCreate.
        container = (RelativeLayout) ((ViewGroup) frame.getChildAt(0)).getChildAt(1);
    }

    /** Lets the ad service answer: its loads take half a second. */
    private static void wait(int millis) {
        // idleFor moves the paused main looper's clock on by millis and runs every task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerShowsAtTheBottomCentreOnceRendered() {
        // Before any waiting, no banner has rendered, so this call adds nothing. After a second
        // the banner has rendered, and the next call shows it.
        AdsMgr.showBanner(true, "");
        AppRun.idle();
        assertEquals(0, container.getChildCount());
        wait(1000);
        AdsMgr.showBanner(true, "");
        AppRun.idle();
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertTrue(banner.getHeight() > 0 && banner.getHeight() < container.getHeight());
        // A bottom equal to the container's height puts the banner flush with the bottom edge.
        assertEquals(container.getHeight(), banner.getBottom());
        // Equal margins make left + right equal the width. For example, in a container 480 wide, a
        // banner spanning 40 to 440 gives 40 + 440 = 480.
        assertEquals(container.getWidth(), banner.getLeft() + banner.getRight());
        AdsMgr.hideBanner("");
        AppRun.idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsOnceRendered() {
        // The interstitial needs only this one call: it shows by itself once its load finishes
        // during the wait.
        AdsMgr.showInterstitial("");
        AppRun.idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        wait(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashGoesOnSkipOrTimeOver() {
        AdsMgr.showSplash("");
        wait(1000);
        assertEquals(1, container.getChildCount());
        // A click on the splash view skips it and takes it out of the container at once.
        container.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());

        AdsMgr.showSplash("");
        wait(1000);
        assertEquals(1, container.getChildCount());
        // Left alone, the splash removes itself within the next three seconds.
        wait(3000);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardedVideoClosesCompletedAndReloads() {
        // The video is not ready until its load has run, and 1500 ms covers that. showVideo posts
        // close and then completed to the script synchronously, in that order. A new load then
        // starts and is ready again after another 1500 ms.
        assertFalse(AdsMgr.isVideoReady(""));
        wait(1500);
        assertTrue(AdsMgr.isVideoReady(""));
        AdsMgr.showVideo("", false);
        assertEquals(Arrays.asList("AdsMgr.videoClose()", "AdsMgr.videoCompleted()"), AppRun.scripts());
        wait(1500);
        assertTrue(AdsMgr.isVideoReady(""));
    }

    @Test
    public void drawFeedReadinessIsNotTheVideos() {
        // 600 ms is past the half-second load but short of the 1500 ms the rewarded video needs to
        // be ready, so the two readiness checks can differ.
        assertFalse(OpenAdsMgr.nativeExpressIsReady());
        wait(600);
        assertTrue(OpenAdsMgr.nativeExpressIsReady());
        // the rewarded video has loaded by now, but it is not cached yet
        assertFalse(AdsMgr.isVideoReady(""));
    }
}
