/*
 * Exercises the RongCloud and Umeng statistics bridges through their static entry points and
 * compares the script strings they post to the game. Each test starts an AppActivity and
 * initialises RongCloud. Incoming messages are pushed through RongIM.deliver as if the server had
 * sent them. Statistics are checked against the lines the game agent logs under its tag, and
 * config answers against values set on OnlineConfigAgent.
 */
package com.pridelio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.pridelio.libumengstatistical.LibUmengSdk;
import com.pridelio.rinzzrongcloudsdk.PridelioRC;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

/** Chat through RongCloud and game statistics, from the script's entry points. */
@RunWith(RobolectricTestRunner.class)
public class ChatStatsTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = AppRun.start();
        // Init runs before any connect; the first test shows that a connect on an uninitialised
        // RongIM reports '-1'.
        RongCloud.initRong("app-key");
    }

    private static void arrives(String from, MessageContent content) {
        // Fails at once if deliver does not report the message as handed on, before any script
        // comparison.
        assertTrue(RongIM.deliver(Message.obtain(from, content)));
    }

    @Test
    public void connectReportsItsState() {
        // Three connects give three results, in order: "u1:secret" gives '1', "no-user-in-token"
        // gives '2', and with RongIM's instance cleared the third gives '-1'.
        RongCloud.connectRong("u1:secret");
        RongCloud.connectRong("no-user-in-token");
        // a connection that the chat service can't make: it was never initialised
        ReflectionHelpers.setStaticField(RongIM.class, "instance", null);
        RongCloud.connectRong("u1:secret");
        assertEquals(Arrays.asList("OtherCallbackJSMgr.rongConnectResult('1')", "OtherCallbackJSMgr.rongConnectResult('2')",
                "OtherCallbackJSMgr.rongConnectResult('-1')"), AppRun.scripts());
    }

    @Test
    public void receivedMessagesReachTheScript() {
        RongCloud.connectRong("u1:secret");
        // The sender's name comes from the user info cache: u2 was added through
        // refreshUserInfoCache. A single quote in a name is sent with a backslash before it, so
        // the quoted script argument stays whole; for example Bo'b becomes Bo\'b.
        RongCloud.setCurrentUserInfo("{\"userId\":\"u1\",\"userName\":\"Ann\",\"userImg\":\"http://img/a\"}");
        RongCloud.refreshUserInfoCache("{\"userId\":\"u2\",\"userName\":\"Bo'b\",\"userImg\":\"http://img/b\"}");
        arrives("u2", TextMessage.obtain("hi"));
        // a user that nobody described: not the current user's name, and no user info at all
        arrives("u3", TextMessage.obtain("yo"));
        // Command data keeps its JSON, with each double quote escaped. Content that is neither
        // text nor command is reported through the command callback, with 'Failed' and an error
        // JSON.
        arrives("u2", CommandMessage.obtain("invite", "{\"room\":7}"));
        arrives("u2", new MessageContent() { });
        List<String> scripts = AppRun.scripts();
        assertEquals(Arrays.asList("OtherCallbackJSMgr.rongConnectResult('1')",
                "OtherCallbackJSMgr.rongTextMessage('u2', 'Bo\\'b', 'hi')",
                "OtherCallbackJSMgr.rongTextMessage('u3', '', 'yo')",
                "OtherCallbackJSMgr.rongCommandMessage('invite', '{\\\"room\\\":7}')",
                "OtherCallbackJSMgr.rongCommandMessage('Failed', '{\\\"sourceId\\\":\\\"message type error!\\\"}')"), scripts);
    }

    @Test
    public void unreadCountAndChatScreens() {
        // Asked before any connect, the unread count fails with 30001.
        RongCloud.getUnreadCount("u2");
        RongCloud.connectRong("u1:secret");
        RongCloud.setCurrentUserInfo("{\"userId\":\"u1\",\"userName\":\"Ann\",\"userImg\":\"http://img/a\"}");
        arrives("u2", TextMessage.obtain("one"));
        arrives("u2", TextMessage.obtain("two"));
        // Two texts from u2 make its count 2.
        RongCloud.getUnreadCount("u2");
        // openChat takes the target as JSON. The started intent has the target id as a URI query
        // parameter, and both names as extras; the own name comes from setCurrentUserInfo.
        RongCloud.openChat("{\"userId\":\"u2\",\"userName\":\"Bob\",\"userImg\":\"http://img/b\"}");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("u2", chat.getData().getQueryParameter("targetId"));
        assertEquals("Ann", chat.getStringExtra("userName"));
        assertEquals("Bob", chat.getStringExtra("targetName"));
        // showConversationActivity puts the id and the title in the URI query instead.
        PridelioRC.showConversationActivity("u3", "Cy");
        Uri byId = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals(Arrays.asList("u3", "Cy"), Arrays.asList(byId.getQueryParameter("targetId"), byId.getQueryParameter("title")));
        // Reads 0 after u2's chat was opened, even though the two messages arrived before.
        RongCloud.getUnreadCount("u2");
        RongCloud.showChatList();
        assertEquals("/conversationlist", shadowOf(activity).getNextStartedActivity().getData().getPath());
        RongCloud.disconnect("");
        // After disconnect the count fails again with 30001.
        RongCloud.getUnreadCount("u2");
        List<String> scripts = new ArrayList<>(AppRun.scripts());
        // Keeps only the unread callbacks, dropping the connect result and message scripts this
        // test also posted.
        scripts.removeIf(s -> !s.contains("Unread"));
        assertEquals(Arrays.asList("OtherCallbackJSMgr.rongUnreadCountFail('u2', '30001')", "OtherCallbackJSMgr.rongUnreadCount('u2', '2')",
                "OtherCallbackJSMgr.rongUnreadCount('u2', '0')", "OtherCallbackJSMgr.rongUnreadCountFail('u2', '30001')"), scripts);
    }

    @Test
    public void statisticsReachTheServiceAndConfigAnswers() {
        // Cleared so that only this test's agent lines are searched.
        ShadowLog.clear();
        LibUmengSdk.init("umeng-key", "store");
        LibUmengSdk.startLevel("1-1");
        LibUmengSdk.finishLevel("1-1");
        LibUmengSdk.failLevel("1-2");
        LibUmengSdk.onProfileSignIn("wx", "u1");
        LibUmengSdk.setPlayerLevel(3);
        LibUmengSdk.onEvent("share");
        // Runs the activity's onPause then onResume, which the agent logs with the activity's
        // class name.
        AppRun.pauseResume();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMGameAgent")) {
            events.add(item.msg);
        }
        // containsAll, not equality: the order and any other agent lines are not checked.
        assertTrue(events.containsAll(Arrays.asList("start umeng-key store E_UM_GAME", "startLevel 1-1", "finishLevel 1-1",
                "failLevel 1-2", "onProfileSignIn wx u1", "setPlayerLevel 3", "onEvent share", "onPause AppActivity", "onResume AppActivity")));
        OnlineConfigAgent.getInstance().setConfigParam("gift", "on");
        assertEquals("on", LibUmengSdk.getConfigParams("gift"));
        // A key never set comes back as an empty string, not null.
        assertEquals("", LibUmengSdk.getConfigParams("none"));
    }
}
