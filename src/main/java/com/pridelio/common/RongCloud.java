/*
 * Connects the game script to the chat SDK through PridelioRC. Every asynchronous answer is
 * formatted into a script call and handed to callScript, which runs it on the Cocos GL thread.
 * These answers are connection state, unread counts, and incoming text or command messages.
 * initRong both initializes PridelioRC and registers the incoming-message listener, so messages
 * are forwarded only after it has run; connectRong then opens the session with a token.
 */
package com.pridelio.common;

import android.util.Log;

import com.pridelio.rinzzrongcloudsdk.PridelioRC;
import com.pridelio.rinzzrongcloudsdk.call.CountBack;
import com.pridelio.rinzzrongcloudsdk.call.MessageBack;
import com.pridelio.rinzzrongcloudsdk.call.RongBack;
import com.pridelio.tool.L;

import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Chat entry points called from JavaScript. They log their input and run through PridelioRC; results go
 * back as calls on OtherCallbackJSMgr.
 */
public class RongCloud {
    /**
     * Every script call in this class goes through here, so evalString runs on the GL thread
     * whatever thread the SDK callback used.
     */
    private static void callScript(final String jsData) {
        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsData);
            }
        });
    }

    public static void initRong(String appKey) {
        Log.i("融云AppKey：", appKey);
        PridelioRC.RongCloudInit(appKey);
        // Registers the message listener straight after init, so messages that arrive once
        // connected reach the handlers in getMessageResult.
        getMessageResult();
    }

    public static void connectRong(final String token) {
        L.i("融云token：" + token);
        PridelioRC.connect(token, new RongBack() {
            @Override
            public void rongResult(int state) {
                // state is sent as a quoted decimal, for example rongConnectResult('0'), so the
                // script receives a string.
                callScript(String.format("OtherCallbackJSMgr.rongConnectResult('%d')", state));
            }
        });
    }

    public static void setCurrentUserInfo(final String Data) {
        L.i("融云缓存用户信息：" + Data);
        PridelioRC.setCurrentUserInfo(Data);
    }

    public static void refreshUserInfoCache(final String Data) {
        L.i("融云更新用户信息：" + Data);
        PridelioRC.refreshUserInfoCache(Data);
    }

    public static void getUnreadCount(final String targetID) {
        L.i("融云用户信息条目：" + targetID);
        PridelioRC.getUnreadCount(targetID, new CountBack() {
            @Override
            public void countResult(boolean isSuccess, int countOrError) {
                // isSuccess picks the function: rongUnreadCount on success and rongUnreadCountFail
                // otherwise, with countOrError as the count or the error value. Success with count
                // 3 for id u1 gives rongUnreadCount('u1', '3').
                callScript(String.format("OtherCallbackJSMgr.%s('%s', '%d')", isSuccess ? "rongUnreadCount" : "rongUnreadCountFail", Login.jsString(targetID), countOrError));
            }
        });
    }

    public static void disconnect(String Data) {
        L.i("---------disconnect", "" + Data);
        PridelioRC.disconnect();
    }

    public static void getChatListData() {
    }

    public static void getMessageResult() {
        PridelioRC.onReceiveMessageBack(new MessageBack() {
            @Override
            public void megResult(TextMessage textMessage) {
                // Sender id, sender name and message text are each escaped with Login.jsString
                // before they go into the quoted arguments.
                callScript(String.format("OtherCallbackJSMgr.rongTextMessage('%s', '%s', '%s')", Login.jsString(textMessage.getUserInfo().getUserId()),
                        Login.jsString(textMessage.getUserInfo().getName()), Login.jsString(textMessage.getContent())));
            }

            @Override
            public void msgResult(CommandMessage commandMessage) {
                // Command messages forward only their name and data, escaped the same way.
                callScript(String.format("OtherCallbackJSMgr.rongCommandMessage('%s', '%s')", Login.jsString(commandMessage.getName()),
                        Login.jsString(commandMessage.getData())));
            }
        });
    }

    public static void getPrivateUnreadCount() {
    }

    public static UserInfo getUserInfo(final String targetID) {
        return null;
    }

    public static void openChat(final String Data) {
        PridelioRC.showConversationActivity(Data);
    }

    public static void removeConversation(final int typeName, final String Id) {
    }

    public static void showChatList() {
        PridelioRC.showConversationListActivity();
    }
}
