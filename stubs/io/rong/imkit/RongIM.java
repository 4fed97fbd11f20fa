// Stand-in for the RongCloud IM SDK (a chat service that can't be had here).
// A small working replacement: init starts a fresh client; connect takes a token "<userId>:<secret>"
// (anything else is a bad token; before init it is an error) and keeps the connection; it keeps the user
// info it is given; deliver() hands it a message that arrives from another user, which it keeps, counts as
// unread for that user and passes to the listener. Its chat and list screens are intents that Android
// starts (data rong://<package>/conversation/private?targetId=… and rong://<package>/conversationlist),
// with the names that the user info gives; opening a chat reads its unread messages.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static RongIM instance;
    private String currentUserId;
    private boolean attachUserInfo;
    private UserInfoProvider userInfoProvider;
    private RongIMClient.OnReceiveMessageListener receiveListener;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();

    public static void init(Context context, String appKey) {
        Log.i("RongIM", "init " + appKey);
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (instance == null) {
            callback.onError(RongIMClient.ErrorCode.NOT_INIT);
            return;
        }
        int colon = token == null ? -1 : token.indexOf(':');
        if (colon <= 0 || colon == token.length() - 1) {
            callback.onTokenIncorrect();
            return;
        }
        instance.currentUserId = token.substring(0, colon);
        callback.onSuccess(instance.currentUserId);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveListener = listener;
    }

    /** A message arrives from another user; false when not connected. */
    public static boolean deliver(Message message) {
        if (instance == null || instance.currentUserId == null) {
            return false;
        }
        String sender = message.getSenderUserId();
        if (instance.attachUserInfo && message.getContent().getUserInfo() == null) {
            message.getContent().setUserInfo(instance.userInfo(sender));
        }
        if (!instance.messages.containsKey(sender)) {
            instance.messages.put(sender, new ArrayList<Message>());
        }
        instance.messages.get(sender).add(message);
        Integer count = instance.unread.get(sender);
        instance.unread.put(sender, count == null ? 1 : count + 1);
        if (instance.receiveListener != null) {
            instance.receiveListener.onReceived(message, 0);
        }
        return true;
    }

    private UserInfo userInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
        }
        return info;
    }

    public void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void disconnect() {
        Log.i("RongIM", "disconnect " + currentUserId);
        currentUserId = null;
    }

    public void logout() {
        disconnect();
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Integer> callback) {
        if (currentUserId == null) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
        } else if (type != Conversation.ConversationType.PRIVATE || targetId == null) {
            callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
        } else {
            Integer count = unread.get(targetId);
            callback.onSuccess(count == null ? 0 : count);
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        unread.remove(targetId);
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/private").buildUpon()
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        UserInfo me = currentUserId == null ? null : userInfo(currentUserId);
        UserInfo target = userInfo(targetId);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri)
                .putExtra("userName", me == null ? null : me.getName())
                .putExtra("targetName", target == null ? null : target.getName()));
    }

    public void startConversationList(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName() + "/conversationlist"))
                .putExtra("conversations", messages.keySet().toArray(new String[0])));
    }
}
