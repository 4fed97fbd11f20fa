package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Test helper: starts the app as Android does and reads what the engine bridge received. */
public final class AppRun {
    private static ActivityController<AppActivity> controller;

    private AppRun() {
    }

    /** Starts the launcher activity that the manifest names, after the application class. */
    public static AppActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ShadowLog.clear();
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        idle();
        return AppActivity.getAppActivity();
    }

    /** Hands an intent to the running activity as Android does for a singleTask activity. */
    public static void newIntent(Intent intent) {
        controller.newIntent(intent);
        idle();
    }

    /** Pauses and resumes the activity, as when the player comes back from another app. */
    public static void pauseResume() {
        controller.pause().resume();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scripts that the engine bridge received so far, after the main thread has run its queue. */
    public static List<String> scripts() {
        idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    /** Waits up to ten seconds, running the main thread's queue, for a script to arrive. */
    public static List<String> awaitScripts(int count) throws InterruptedException {
        for (int i = 0; i < 200 && scripts().size() < count; i++) {
            Thread.sleep(50);
        }
        return scripts();
    }

    /** Installs an app with a launcher activity in Robolectric's package manager. */
    public static void install(String pkg) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        spm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        spm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, filter);
    }
}
