/*
 * Wraps the RongCloud IM SDK behind static methods on a singleton that holds only a weak reference
 * to a Context. Call init with an Activity first, then RongCloudInit with an app key, then connect
 * with a token. Process-name checks mean connect acts only in the app's main process, and
 * RongCloudInit only there or in io.rong.push. User info arrives as JSON, is parsed into
 * MyUserInfo with the shared Gson and turned into SDK UserInfo for the provider and the cache.
 * Incoming messages and unread counts are forwarded to the MessageBack and CountBack callbacks.
 */
package com.pridelio.rinzzrongcloudsdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.pridelio.rinzzrongcloudsdk.call.CountBack;
import com.pridelio.rinzzrongcloudsdk.call.MessageBack;
import com.pridelio.rinzzrongcloudsdk.call.RongBack;
import com.pridelio.rinzzrongcloudsdk.utils.App;
import com.pridelio.rinzzrongcloudsdk.utils.DemoContext;
import com.pridelio.rinzzrongcloudsdk.utils.GsonManager;
import com.pridelio.rinzzrongcloudsdk.utils.MyUserInfo;

import io.rong.imageloader.utils.L;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;

public class PridelioRC {
    private static PridelioRC instance;
    /**
     * Held weakly so the Activity given to init can still be collected; RongCloudInit and connect
     * dereference getContext() directly, so the Context must still be alive when they run.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * Null before setContext is called or once the referenced Context has been collected.
     */
    private Context getContext() {
        return (contextWeakReference != null) ? contextWeakReference.get() : null;
    }

    public void setContext(Context context) {
        contextWeakReference = new WeakReference<>(context);

    }


    public static PridelioRC getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (PridelioRC.class) {
                if (instance == null) {
                    instance = new PridelioRC();
                }
            }
        }
        return instance;
    }

    public static void init(final Activity context) {
        // Replaces any existing instance instead of reusing it, so a Context set on an earlier
        // instance is dropped.
        instance = new PridelioRC();
        PridelioRC.getInstance().setContext(context);
    }

    public static void RongCloudInit(String appkey) {

        // RongIM.init runs only when the current process name equals the app's package name (the
        // main process) or is io.rong.push; in any other process the call does nothing.
        if (getInstance().getContext().getApplicationInfo().packageName.equals(App.getCurProcessName(getInstance().getContext().getApplicationContext())) ||
                "io.rong.push".equals(App.getCurProcessName(getInstance().getContext().getApplicationContext()))) {
            RongIM.init(getInstance().getContext(), appkey);
            // DemoContext is set up only in the main process, not in the push process.
            if (getInstance().getContext().getApplicationInfo().packageName.equals(App.getCurProcessName(getInstance().getContext().getApplicationContext()))){
                DemoContext.init(getInstance().getContext());
            }

        }
    }

    public static void connect(String token, final RongBack rongBack) {

        // Outside the main process nothing happens and rongBack is never called, so a caller
        // waiting on it gets no answer.
        if (getInstance().getContext().getApplicationInfo().packageName.equals(App.getCurProcessName(getInstance().getContext().getApplicationContext()))) {

            // Each outcome maps to one Code value: a rejected token gives ReqState_token_invalid
            // (2), success gives ReqState_connect_success (1), any error code gives
            // ReqState_connect_failed (-1); ReqState_no_network is not sent from here.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                    Log.d("LoginActivity", "--onTokenIncorrect");
                    rongBack.rongResult(Code.ReqState_token_invalid);

                }

                @Override
                public void onSuccess(String userid) {
                    Log.d("LoginActivity", "--onSuccess" + userid);
                    // These display settings are applied before success is reported, so the
                    // listener runs with them already in place.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().enableNewComingMessageIcon(true);
                    RongIM.getInstance().enableUnreadMessageIcon(true);
                    rongBack.rongResult(Code.ReqState_connect_success);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginActivity", "--onError" + errorCode);
                    rongBack.rongResult(Code.ReqState_connect_failed);

                }

            });
        }

    }

    /**
     * 断开连接
     */
    public static void disconnect() {
        RongIM.getInstance().disconnect();

    }

    /**
     * 注销登录
     */
    public static void logout() {
        RongIM.getInstance().logout();

    }

    public static void showConversationListActivity() {
        // Opening the screen is skipped silently when RongIM.getInstance() returns null.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startConversationList(getInstance().getContext());
        }

    }

    public static void showConversationActivity(String userId, String title) {
        L.i("----------showConversationActivity0");
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startPrivateChat(getInstance().getContext(), userId, title);
        }

    }

    public static void showConversationActivity(String userInfo) {
        L.i("----------showConversationActivity1"+userInfo);
        // Puts the user into the SDK cache first so the chat screen can show this name and
        // portrait; the same JSON is then parsed again for the target id and title.
        refreshUserInfoCache(userInfo);
        MyUserInfo myUserInfo  =  GsonManager.getGson().fromJson(userInfo,MyUserInfo.class);
        if (RongIM.getInstance() != null) {
            // The id becomes a string by concatenation, e.g. an id of 42 opens the private chat
            // with target "42", titled with the user name.
            RongIM.getInstance().startPrivateChat(getInstance().getContext(),""+myUserInfo.getUserId(),myUserInfo.getUserName() );
        }

    }

    /**
     * 设置当前用户
     * @param userInfoJson
     */
    public static void setCurrentUserInfo(String userInfoJson) {
        Log.i("融云将当前用户信息存储到融云缓存",userInfoJson);
        MyUserInfo myUserInfo  =  GsonManager.getGson().fromJson(userInfoJson,MyUserInfo.class);
        final UserInfo userInfo = new UserInfo(""+myUserInfo.getUserId(),myUserInfo.getUserName(), Uri.parse(myUserInfo.getUserImg()));
        Log.i("融云将当前用户信息存储到融云缓存2",userInfo.getUserId()+"--" + userInfo.getName()+"--"+userInfo.getPortraitUri().toString());
        // The provider answers for the current user alone; other users come from
        // refreshUserInfoCache. Passing true lets the SDK cache what it returns.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // Each call registers a new provider holding the snapshot built in that call, so a
                // later setCurrentUserInfo changes which id it answers for.
                return userInfo.getUserId().equals(userId) ? userInfo : null;

            }

        }, true);

    }

    /**
     * 刷新当前用户缓存
     *  1. 刷新当前用户缓存
     * 2. SDK 会根据用户信息的 UserId ，在会话列表和聊天界面匹配更新该用户信息。
     * @param userInfoJson
     */
    public static void refreshUserInfoCache(String userInfoJson) {

        MyUserInfo myUserInfo  =  GsonManager.getGson().fromJson(userInfoJson,MyUserInfo.class);
        UserInfo userInfo = new UserInfo(""+ myUserInfo.getUserId(),myUserInfo.getUserName(), Uri.parse(myUserInfo.getUserImg()));
        Log.i("融云更新SDK中的用户信息缓存",userInfoJson);
        // A copy with the same id, name and portrait text is handed to the SDK, which updates what
        // it holds for that id.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userInfo.getUserId(),userInfo.getName(), Uri.parse(
                userInfo.getPortraitUri()+"")));

    }

    /**
     * 设置消息接收的监听器
     * @param messageBack
     */
    public static void onReceiveMessageBack(final  MessageBack messageBack){
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                MessageContent msgContent = message.getContent();
                String msgType = msgContent.getClass().getSimpleName();
                Log.i("融云消息监听回调内容：",msgType);
                // Dispatch depends on the runtime content class, so a subclass of CommandMessage
                // or TextMessage is handled like its parent.
                if (msgContent instanceof CommandMessage) {
                    CommandMessage messageContent = (CommandMessage) msgContent;
                    Log.i("融云消息监听内容1：",messageContent.getName() +"----"+ messageContent.getData().toString());
                    messageBack.msgResult(messageContent);
                } else if (msgContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) msgContent;
                    // A sender with no user info is known by its id alone.
                    if (textMessage.getUserInfo() == null) {
                        textMessage.setUserInfo(new UserInfo(message.getSenderUserId(), "", null));
                    }
                    Log.i("融云消息监听内容2：",textMessage.getUserInfo().getUserId() +"---"+textMessage.getUserInfo().getName()+"---"+ textMessage.getContent());
                    // Listeners therefore always receive a TextMessage whose getUserInfo() is
                    // non-null.
                    messageBack.megResult(textMessage);
                }else {
                    // Unsupported message types are reported as a "Failed" command
                    CommandMessage commandMessage = new CommandMessage("{\"name\":\"Failed\",\"data\":\"{\\\"sourceId\\\":\\\"message type error!\\\"}\"}".getBytes());
                    messageBack.msgResult(commandMessage);
                }

                // The left argument is not read, and false is returned for every message whatever
                // its type.
                return false;
            }
        });
    }
    /**
     * 获取 userId 的未读消息数。通过 startConversationList 或 startConversation 启动会话列表或会话界面后，可以同步获取到未读消息数
     * IUnReadMessageObserver 监听
     * registerObserver(IUnReadMessageObserver observer)
     * @param userId
     */
    public static void getUnreadCount(final  String userId, final  CountBack countBack){
        RongIM.getInstance().getUnreadCount(
                Conversation.ConversationType.PRIVATE,
                userId,
                new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        countBack.countResult(true,count);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        countBack.countResult(false,e.getValue());

                    }
                }
        );
    }

}
