package com.pridelio.common;

import android.util.Log;

import com.pridelio.tool.L;

import io.rong.imlib.model.UserInfo;

/**
 * Chat entry points called from JavaScript. They log their input.
 */
public class RongCloud {

    /**
     * Initialising also triggers getMessageResult right away.
     */
    public static void initRong(String appKey) {
        Log.i("融云AppKey：", appKey);
        getMessageResult();
    }

    public static void connectRong(final String token) {
        L.i("融云token：" + token);
    }

    public static void setCurrentUserInfo(final String Data) {
        L.i("融云缓存用户信息：" + Data);
    }

    public static void refreshUserInfoCache(final String Data) {
        L.i("融云更新用户信息：" + Data);
    }

    public static void getUnreadCount(final String targetID) {
        L.i("融云用户信息条目：" + targetID);
    }

    public static void disconnect(String Data) {
        L.i("---------disconnect", "" + Data);
    }

    public static void getChatListData() {
    }

    public static void getMessageResult() {
    }

    public static void getPrivateUnreadCount() {
    }

    /**
     * Always returns null. Callers must handle that.
     */
    public static UserInfo getUserInfo(final String targetID) {
        return null;
    }

    public static void openChat(final String Data) {
    }

    public static void removeConversation(final int typeName, final String Id) {
    }

    public static void showChatList() {
    }
}
