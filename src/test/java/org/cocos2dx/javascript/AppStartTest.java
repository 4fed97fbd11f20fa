/*
 * Starts the launcher activity through AppRun and checks that it is shown and resumed, that
 * AppActivity.getContext returns this same instance, and that it runs under the package
 * com.pridelio.thesameworldol.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts: the README's start command runs this test and prints the log. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherActivityStartsAndAnswers() {
        AppActivity activity = AppRun.start();
        assertTrue(activity.getWindow().getDecorView().isShown());
        assertTrue(activity.isResumed());
        assertSame(activity, AppActivity.getContext());
        assertEquals("com.pridelio.thesameworldol", activity.getPackageName());
    }
}
