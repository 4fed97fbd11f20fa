// Stand-in for the WeChat open SDK (a sign-in and share service that can't be had here).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendMessageToWX {
    public static final int TYPE = 2;

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("wx_scene", scene);
            if (message != null) {
                bundle.putString("wx_title", message.title);
                bundle.putString("wx_description", message.description);
                bundle.putByteArray("wx_thumbData", message.thumbData);
                // Only the media object's class name goes in; the WeChat SDK also writes its
                // content, such as the URL.
                if (message.mediaObject != null) {
                    bundle.putString("wx_media", message.mediaObject.getClass().getSimpleName());
                }
            }
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
