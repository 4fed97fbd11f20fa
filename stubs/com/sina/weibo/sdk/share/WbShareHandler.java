// Stand-in for the Weibo SDK (a sign-in and share service that can't be had here).
// shareMessage opens Weibo (package com.sina.weibo) with the message; Weibo's reply comes back as the
// intent handed to the activity's onNewIntent, whose extra "_weibo_resp_errcode" is 0 (success),
// 1 (cancel) or 2 (failure).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String RESP_ERRCODE = "_weibo_resp_errcode";
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent("com.sina.weibo.sdk.action.SHARE").setPackage("com.sina.weibo");
        if (message.textObject != null) {
            intent.putExtra("title", message.textObject.title).putExtra("text", message.textObject.text)
                    .putExtra("actionUrl", message.textObject.actionUrl);
        }
        intent.putExtra("hasImage", message.imageObject != null);
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(RESP_ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(RESP_ERRCODE, 2)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
