/*
 * Calls the static helpers in Common, PackageUtil, Framework, Purchase and OSSUtil on a started
 * AppActivity. It reads their effects back from Robolectric: started intents, clipboard and
 * vibrator state, toasts, files, and the script strings collected by AppRun. Packages become
 * present only through AppRun.install, so every app check starts out false.
 */
package com.pridelio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Device and app helpers, the land page script, and the store and storage hooks. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    private AppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        activity = AppRun.start();
        shadow = shadowOf(activity);
    }

    @Test
    public void intentsForUrlMailAndApps() {
        // openUrl starts ACTION_VIEW with the URL as its data.
        Common.openUrl("https://example.com/a");
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        // The arguments are subject, address and body. The mail intent is wrapped in a chooser and
        // carries the address as the first entry of EXTRA_EMAIL.
        Common.emailUs("subject", "us@example.com", "body");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("us@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("body", mail.getStringExtra(Intent.EXTRA_TEXT));

        // openApp returns false while the package has no launch intent. Once installed, the app is
        // started from the application context, so it is read from the application's shadow and
        // not the activity's.
        assertFalse(Common.openApp("com.example.game"));
        AppRun.install("com.example.game");
        assertTrue(Common.openApp("com.example.game"));
        assertEquals("com.example.game", shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void qqGroupAndWechatOpenOnlyTheirInstalledApp() {
        // Each check looks at its own package: QQ being installed does not let followWechat
        // succeed.
        assertFalse(Common.addQQGroup());
        assertFalse(Common.followWechat());

        AppRun.install("com.tencent.mobileqq");
        assertFalse(Common.followWechat());
        assertTrue(Common.addQQGroup());
        assertEquals("com.tencent.mobileqq", shadow.getNextStartedActivity().getComponent().getPackageName());

        AppRun.install("com.tencent.mm");
        assertTrue(Common.followWechat());
        assertEquals("com.tencent.mm", shadow.getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void clipboardVibrationAndScript() {
        // The copied text becomes the clipboard's primary clip, the vibration lasts 300 ms, and
        // the script string is passed through unchanged.
        Common.copyMgr("invite code 42");
        Common.doDeviceShake();
        Common.doJsBridgeEvalString("Game.ping()");
        assertEquals(Arrays.asList("Game.ping()"), AppRun.scripts());
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void urlParamsNeedAValueForEveryPair() throws Exception {
        // Values stay strings ("7"). A pair with no '=' turns the whole result into null, not into
        // a partial object.
        JSONObject obj = Common.urlToParamsObj("room=7&name=abc");
        assertEquals("7", obj.getString("room"));
        assertEquals("abc", obj.getString("name"));
        assertNull(Common.urlToParamsObj("room=7&name"));
    }

    @Test
    public void deleteFileRemovesAFolderTree() throws Exception {
        // A tree with files at two levels is removed in one call. A path naming nothing (" ")
        // still returns true.
        File top = new File(activity.getCacheDir(), "tree");
        File sub = new File(top, "sub");
        assertTrue(sub.mkdirs());
        assertTrue(new File(sub, "a.txt").createNewFile());
        assertTrue(new File(top, "b.txt").createNewFile());
        assertTrue(Common.deleteFile(top.getPath()));
        assertFalse(top.exists());
        assertTrue(Common.deleteFile(" "));
    }

    @Test
    public void identifierAndUuidAreKept() {
        // Both values stay the same across calls in one run, and the identifier begins with "a".
        String uuid = Common.getUUID();
        assertEquals(uuid, Common.getUUID());
        String id = Common.getIdentifierForIdentifier();
        assertTrue(id.startsWith("a"));
        assertEquals(id, Common.getIdentifierForIdentifier());
    }

    @Test
    public void packageFactsComeFromTheManifest() {
        // These values match the app's package name and the test manifest's version.
        assertEquals("com.pridelio.thesameworldol", PackageUtil.packageName());
        assertEquals("1.0", PackageUtil.versionName());
        assertEquals(1, PackageUtil.versionCode());
        assertFalse(PackageUtil.isInstallSinaWeibo());
        AppRun.install("com.sina.weibo");
        assertTrue(PackageUtil.isInstallSinaWeibo());
    }

    @Test
    public void landPageWaitsForInitThenRunsAtOnce() {
        // Framework's static flags are reset because they outlive a test. Before init, only the
        // last land-page script is kept, so the second replaces the first, and init runs it. After
        // init, each call runs at once.
        Framework.mIsInit = false;
        Framework.mIsNeedLandPage = false;
        Framework.mLandPageData = "";
        Framework.doLandPage("Land.first()");
        Framework.doLandPage("Land.second()");
        assertTrue(AppRun.scripts().isEmpty());
        Framework.init();
        assertEquals(Arrays.asList("Land.second()"), AppRun.scripts());
        Framework.doLandPage("Land.third()");
        assertEquals(Arrays.asList("Land.second()", "Land.third()"), AppRun.scripts());
    }

    @Test
    public void storeAndStorageHooksRunAsTheyAre() {
        // Calls that have nothing to report post no script. purchaseCallback(true, id) posts
        // completedPurchase with '1' and the escaped order id, and shows the raw id in a toast.
        Purchase.init();
        Purchase.makePayment("gem_1");
        Purchase.exitGame();
        Purchase.moreGame();
        OSSUtil.initOSS("e", "k", "s", "t", "b", "d");
        OSSUtil.uploadFileWithPath("o", "0", "/p");
        Purchase.purchaseCallback(true, "order'1");
        assertEquals(Arrays.asList("OtherCallbackJSMgr.completedPurchase('1', 'order\\'1')"), AppRun.scripts());
        assertEquals("order'1", ShadowToast.getTextOfLatestToast());
    }
}
