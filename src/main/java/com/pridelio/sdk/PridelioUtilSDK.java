/*
 * Routes social login and sharing requests to WeChat, QQ, Weibo and Facebook through one
 * process-wide singleton, and turns each platform's callback into a numeric result for the
 * caller's SdkLogin or SdkShare. init must run first: it stores the Activity and a weak Context
 * and initialises ApiManager, which supplies every platform client, and many paths cast that
 * context to Activity. Login and Share record the caller's callback and the request type in the
 * singleton. Results come back later through the QQ listeners, onActivityResult, onNewIntent or
 * wxBack, and these read that stored state. Static WXConstants fields carry the WeChat code, token
 * and user between these calls.
 */
package com.pridelio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pridelio.sdk.Constants.WXConstants;
import com.pridelio.sdk.bean.User;
import com.pridelio.sdk.login.FacebookLogin;
import com.pridelio.sdk.login.SdkLogin;
import com.pridelio.sdk.plateform.ApiManager;
import com.pridelio.sdk.share.SdkShare;
import com.pridelio.sdk.share.ShareInfo;
import com.pridelio.sdk.utils.AccessTokenKeeper;
import com.pridelio.sdk.utils.HttpUtils;
import com.pridelio.sdk.utils.ParseJson;
import com.pridelio.sdk.utils.SDKLog;
import com.pridelio.sdk.utils.ShareUtils;
import com.pridelio.sdk.utils.Util;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.openapi.LogoutAPI;

public class PridelioUtilSDK {
    /**
     * Replaced on every init call; if getInstance runs before init, it builds an instance with no
     * context, so getContext returns null.
     */
    private static PridelioUtilSDK instance;
    /**
     * Gates the refresh-token path in checkWxLogin; while it stays false, wxLogin runs even when a
     * saved token exists.
     */
    private boolean isNeadFastLogin = false;
    private SdkLogin sdkLogin;
    private SdkShare sdkShare;

    /**
     * Set by init through a cast, so passing a non-Activity context to init throws
     * ClassCastException there.
     */
    private static Activity mActivity;
    /**
     * loginType and shareType record the latest request so onActivityResult can pick the matching
     * listener.
     */
    private int loginType;
    private int shareType;
    /**
     * Static so the static onNewIntent can reach the handler built by the latest wbShare; it stays
     * null until the first Weibo share.
     */
    private static WbShareHandler shareHandler;
    private int payPlatform = 0;
    private String tran_id;
    /**
     * Held weakly so the singleton does not keep the Activity alive; getContext returns null once
     * the referent is collected or if setContext was never called.
     */
    private WeakReference<Context> contextWeakReference;

    private PridelioUtilSDK() {

    }

    private Context getContext(){
        if (contextWeakReference != null){
            return contextWeakReference.get();
        }else{
            return null;
        }

    }

    public void setContext(Context mContext) {
        this.contextWeakReference=new WeakReference<Context>(mContext);

    }

    /**
     * Creates the singleton lazily on first use; a later init swaps in a new object, so the
     * callbacks and types stored on the old one are dropped.
     */
    public static PridelioUtilSDK getInstance() {

        if (instance == null) {
            synchronized (PridelioUtilSDK.class) {
                if (instance == null) {
                    instance = new PridelioUtilSDK();

                }

            }

        }
        return instance;

    }

    /**
     * The order matters: the new instance gets its context before ApiManager.initApi reads it back
     * through getContext.
     */
    public static void init(Context context) {
        mActivity = (Activity) context;
        instance = new PridelioUtilSDK();
        instance.setContext(context);
        ApiManager.initApi(instance.getContext());
    }

    public static Activity getActivity() {
        return mActivity;
    }






    /**
     * ShareType 1 is WeChat, 2 QQ and 3 Weibo; any other value still stores the callback and type
     * but sends nothing and reports no result. loginType is reset to 0 so onActivityResult routes
     * the next result to the share listener.
     */
    public static void Share(int ShareType, ShareInfo sharedInfo, SdkShare share) {
        getInstance().sdkShare = share;
        getInstance().shareType = ShareType;
        getInstance().loginType = 0;
        switch (ShareType) {
            case 1:
                getInstance().wxShare(sharedInfo);
                break;
            case 2:
                getInstance().qqShare(sharedInfo,share);
                break;
            case 3:
                getInstance().wbShare(sharedInfo);
                break;
        }

    }

    /**
     * Handles the QQ authorisation step: it copies the token into the Tencent client, asks for the
     * profile, and then reports the user with platform id 2.
     */
    private IUiListener iUiListener= new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject jsonObject= (JSONObject) o;
            try {
                String access_token= jsonObject.getString("access_token");
                String expires_in=jsonObject.getString("expires_in");
                String openid=jsonObject.getString("openid");
                // The token is applied only when all three strings are non-empty; a missing key
                // throws JSONException instead and is reported as failure 1.
                if (!TextUtils.isEmpty(access_token)&&!TextUtils.isEmpty(expires_in)&&!TextUtils.isEmpty(openid)){
                    ApiManager.getInstance().getTencent().setAccessToken(access_token,expires_in);
                    ApiManager.getInstance().getTencent().setOpenId(openid);
                }
                // The token comes back from the Tencent client, so when the strings were empty the
                // profile request uses whatever session the client already had.
                QQToken qqToken=ApiManager.getInstance().getTencent().getQQToken();
                UserInfo info=new UserInfo(getContext(),qqToken);
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        try {

                        JSONObject jo= (JSONObject) o;
                            String nickname = jo.getString("nickname");
                            String figureurl_qq_2 = jo.getString("figureurl_qq_2");
                            String openid = ApiManager.getInstance().getTencent().getOpenId();

                            User user=new User(openid,nickname,figureurl_qq_2, 2);
                            user.setAccessToken(ApiManager.getInstance().getTencent().getAccessToken());
                            // The second argument is the shared WeChat code field, whatever it
                            // currently holds, even for QQ results.
                            sdkLogin.loginResult(0, WXConstants.code,2,user,"");

                        } catch (JSONException e) {
                            SDKLog.i(e.toString());
                            sdkLogin.loginResult(1, WXConstants.code, 2, null,"" );
                        }
                        // Logging out after each profile outcome clears the session, so the next
                        // qqLogin finds no valid session and starts a fresh login instead of doing
                        // nothing.
                        ApiManager.getInstance().getTencent().logout(getContext());
                    }

                    @Override
                    public void onError(UiError uiError) {
                        sdkLogin.loginResult(1, WXConstants.code,2,null,"");
                    ApiManager.getInstance().getTencent().logout(getContext());
                    }

                    @Override
                    public void onCancel() {
                        sdkLogin.loginResult(-1, WXConstants.code,2,null,"");
                        ApiManager.getInstance().getTencent().logout(getContext());

                    }
                });

            } catch (JSONException e) {
                sdkLogin.loginResult(1, WXConstants.code, 2, null,"");
                ApiManager.getInstance().getTencent().logout(getContext());

            }






        }

        @Override
        public void onError(UiError uiError) {
            // Failure at the authorisation step reports 1 without logging out, unlike the
            // profile-step paths.
            sdkLogin.loginResult(1, WXConstants.code,2,null,"");

        }

        @Override
        public void onCancel() {
            sdkLogin.loginResult(-1, WXConstants.code,2,null,"");

        }
    };
    /**
     * Maps the QQ share outcome to 0, 1 or -1 with platform id 2 on the sdkShare stored by the
     * latest Share call; onActivityResult feeds it when shareType is 2.
     */
    private IUiListener shareIUiListener= new IUiListener() {
        @Override
        public void onComplete(Object o) {
            sdkShare.shareResult(0, 2);
        }

        @Override
        public void onError(UiError uiError) {
            sdkShare.shareResult(1, 2);
        }

        @Override
        public void onCancel() {
            sdkShare.shareResult(-1, 2);

        }
    };

    /**
     * Login types: 1 WeChat, 2 QQ, 3 Weibo, 4 Facebook. Results use 0 success, 1 failure, -1 cancel and 3 app
     * not installed, with the platform id as the third argument.
     */
    public static void Login(int loginType, SdkLogin sdkLogin) {
        getInstance().sdkLogin = sdkLogin;
        getInstance().loginType = loginType;

        switch (loginType) {
            case 1:
                getInstance().checkWxLogin();
                break;

            case 2:
                getInstance().qqLogin();
                break;
            case 3:
                getInstance().wbLogin();
                break;
            case 4:
                FacebookLogin.login(sdkLogin);
                break;

        }


    }

    /**
     * Reads the saved WeChat token into the shared WXConstants.token before deciding between
     * refresh-token login and full authorisation.
     */
    private void checkWxLogin() {

        WXConstants.token = AccessTokenKeeper.readWXAccessToken(getContext());
        if (WXConstants.token != null && isNeadFastLogin == true) {

            SDKLog.i("开始快速登陆");

            wxFastLogin(WXConstants.token.getRefresh_token());
        } else {

            wxLogin();
        }


    }

    /**
     * The not-installed result 3 is reported only when a share callback exists; with a null
     * sdkShare the method goes on and sends the request anyway.
     */
    private void wxShare(ShareInfo sharedInfo) {
        if (!ApiManager.getInstance().getWxapi().isWXAppInstalled()&&sdkShare!=null){
            sdkShare.shareResult(3,1);
        return;
        }


        SendMessageToWX.Req req=new SendMessageToWX.Req();
        // wxBack matches this transaction string to treat the response as a share result.
        req.transaction="Share";
        // Channel 0 sends to a chat session; every other channel value posts to the timeline.
        if (sharedInfo.getShareChannel()==0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        if (sharedInfo.getShareType()==1) {
            String link = sharedInfo.getLink();
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = link;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = sharedInfo.getTitle();
            msg.description = sharedInfo.getContent();
            // If the local image cannot be decoded, bitmap is null and the webpage is sent without
            // a thumbnail.
            Bitmap bitmap = BitmapFactory.decodeFile(sharedInfo.getLocalImgUrl());
            if (bitmap != null) {
                Bitmap thb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                msg.thumbData = Util.bmpToByteArray(thb, true);

            }


            req.message = msg;
        }
        else if (sharedInfo.getShareType()==3){
            WXImageObject wxImageObject=new WXImageObject(sharedInfo.getBitmap());
            WXMediaMessage msg=new WXMediaMessage();
            msg.mediaObject=wxImageObject;
            // This check runs after the image object is built; on null it returns without sending
            // and without any share callback.
            if (sharedInfo.getBitmap()==null){
                Log.i("PridelioUtilSDK", "bitmap is null");
                return;
            }
            int height=100;
            int width=100;
            // For a 400x200 bitmap, scale is 2.0, so the thumbnail below becomes 200 wide and 100
            // high, keeping the aspect ratio. Share types other than 1 and 3 send the request with
            // no message.
            float scale= (float) sharedInfo.getBitmap().getWidth() /sharedInfo.getBitmap().getHeight();


            msg.thumbData= ShareUtils.getBitmapBytes(Bitmap.createScaledBitmap(sharedInfo.getBitmap(), (int) ( height*scale),width,true),true);
            req.message=msg;

        }
        
        ApiManager.getInstance().getWxapi().sendReq(req);
    }

    private void qqShare(ShareInfo sharedInfo, SdkShare share) {


        Bundle params = new Bundle();
        // Channel 0 shares to QQ, any other channel to Qzone, both with the caller's fields.
        if (sharedInfo.getShareChannel()==0) {
            Log.i("------qqShare",sharedInfo.getTitle()+"---"+sharedInfo.getContent()+"---"+sharedInfo.getLink()+"----"+sharedInfo.getLocalImgUrl());
            params.putInt("req_type", 1);
            params.putString("title", sharedInfo.getTitle());
            params.putString("summary", sharedInfo.getContent());
            params.putString("targetUrl", sharedInfo.getLink());
            params.putString("imageUrl", sharedInfo.getLocalImgUrl());
            params.putString("appName", sharedInfo.getTitle());
            // Casts the current context to Activity; the result reaches shareIUiListener through
            // onActivityResult.
            ApiManager.getInstance().getTencent().shareToQQ((Activity) getContext(), params, shareIUiListener);
        }else {

            // The Qzone request carries only title, summary and link, without the image and app
            // name used for QQ.
            params.putInt("req_type", 1);
            params.putString("title", sharedInfo.getTitle());
            params.putString("summary",  sharedInfo.getContent());
            params.putString("targetUrl",  sharedInfo.getLink());
            ApiManager.getInstance().getTencent().shareToQzone((Activity) getContext(), params, shareIUiListener);
        }
        
    }

    /**
     * Builds a new handler for each share and keeps it in the static field, because the result
     * returns through onNewIntent on that same handler.
     */
    private void wbShare(ShareInfo sharedInfo) {

        shareHandler = new WbShareHandler((Activity) getInstance().getContext());
        shareHandler.registerApp(); // 注册应用客户端口。


        shareHandler.setProgressColor(0xff33b5e5);


        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (sharedInfo.getShareType()==3){
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap= sharedInfo.getBitmap();
            imageObject.setImageObject(bitmap);
        weiboMessage.imageObject = imageObject;

        }else {
            TextObject textObject=new TextObject();
            // Content and link are joined with no separator, so content "Hello" and link "page"
            // give "Hellopage".
            textObject.text=sharedInfo.getContent()+sharedInfo.getLink();
            textObject.title=sharedInfo.getTitle();
            textObject.actionUrl=sharedInfo.getLink();
            weiboMessage.textObject = textObject;
        }
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * PNG is lossless, so the quality value 100 does not change the bytes; Base64.DEFAULT output
     * contains line breaks.
     */
    public String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Meant to be called from the Activity's onNewIntent after a Weibo share; it reports 0, -1 or
     * 1 with platform id 3 to the callback passed here, not to the stored field. Before any Weibo
     * share it does nothing.
     */
    public static void onNewIntent(Intent intent, final SdkShare sdkShare) {

        if (shareHandler==null){
return;
        }
        shareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                sdkShare.shareResult(0,3);
            }

            @Override
            public void onWbShareCancel() {
                sdkShare.shareResult(-1,3);

            }

            @Override
            public void onWbShareFail() {
                sdkShare.shareResult(1,3);

            }
        });
    }


    /**
     * Returns right after sending; the outcome arrives later in wxBack, which recognises the
     * "Login" transaction set here. Result 3 means the WeChat app is missing.
     */
    private void wxLogin() {

        if (!ApiManager.getInstance().getWxapi().isWXAppInstalled()) {
            sdkLogin.loginResult(3, WXConstants.code, 1, null,"");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.transaction = "Login";
        req.scope = "snsapi_userinfo";
        req.state = "testLogin";

        ApiManager.getInstance().getWxapi().sendReq(req);
        SDKLog.i("开始尝试登陆");

    }

    //微博和qq回调需要
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The latest Login() or Share() decides: Login() sets loginType, Share() sets shareType and
        // clears loginType. loginType 2 feeds the QQ login listener, 3 the Weibo SSO handler, and
        // otherwise the QQ share listener is used only when shareType is 2.
        if (getInstance().loginType== 2){
            // Hands the QQ login result to iUiListener, which then fetches the profile.
            Tencent.onActivityResultData(requestCode,resultCode,data, getInstance().iUiListener);
        }else if (getInstance().loginType==3) {
            SsoHandler ssoHandler=ApiManager.getInstance().getmSsoHandler();
            if (ssoHandler!=null){
                ssoHandler.authorizeCallBack(requestCode,resultCode,data);
            }
        }else if(getInstance().loginType!=4 && getInstance().shareType==2){
            Tencent.onActivityResultData(requestCode,resultCode,data, getInstance().shareIUiListener);

        }
    }

    /**
     * When the Tencent session is already valid, nothing is sent and the caller gets no result.
     */
    private void qqLogin() {

        if (!ApiManager.getInstance().getTencent().isSessionValid()){
            ApiManager.getInstance().getTencent().login((Activity) getContext(),"all",iUiListener);

        }
    }


    /**
     * The handler is stored in ApiManager so onActivityResult can forward the Weibo result to it
     * when loginType is 3.
     */
    private void wbLogin() {

        SsoHandler mSsoHandler=new SsoHandler((Activity) getContext());
            ApiManager.getInstance().setmSsoHandler(mSsoHandler);
            mSsoHandler.authorize(new SelfWbAuthListener());

    }
    private void weiboLogout(Oauth2AccessToken accessToken){
        LogoutAPI logoutAPI=new LogoutAPI(getContext(),"YOUR_WEIBO_APP_KEY",accessToken);
logoutAPI.logout(new RequestListener() {
    @Override
    public void onComplete(String s) {

    }

    @Override
    public void onWeiboException(WeiboException e) {

    }
});
    }

    /**
     * Runs on a new thread: the refresh token is exchanged for a fresh token, which then fetches
     * the profile. The loginResult callbacks run on that thread, not the UI thread.
     */
    private void wxFastLogin(final String refresh_token) {

        new Thread(new Runnable() {
            @Override
            public void run() {


                String url1 = "https://api.weixin.qq.com/sns/oauth2/refresh_token";


                String url2 = url1 + "?" + "appid=" + "YOUR_WX_APP_ID" +
                        "&grant_type=refresh_token&refresh_token=" + refresh_token;

                String result = HttpUtils.doGet(url2);

                WXConstants.token = ParseJson.getAccessToken(result);

                if (WXConstants.token != null) {


                    // Uses the token and openid returned by the refresh call, not the ones read
                    // from storage.
                    String url3 = "https://api.weixin.qq.com/sns/userinfo?access_token=" + WXConstants.token.getAccess_token() + "&openid=" + WXConstants.token.getOpenid();

                    String json = HttpUtils.doGet(url3);
                    SDKLog.i(json);

                    WXConstants.user = ParseJson.getWXUserINfo(json);

                    if (WXConstants.user != null) {
                        // The fifth argument passes the refreshed refresh token back to the
                        // caller.
                        sdkLogin.loginResult(0, WXConstants.code, 1, WXConstants.user, WXConstants.token.getRefresh_token());
                    } else {
                        sdkLogin.loginResult(1, WXConstants.code, 1, null, WXConstants.token.getRefresh_token());
                    }

                } else {
                    // When the refresh fails, it falls back to full authorisation, which is also
                    // started from this background thread.
                    wxLogin();

                }
            }

        }).start();


    }
    /**
     * Receives each WeChat response and routes it by the transaction string that wxShare or
     * wxLogin set. Error codes other than denied, OK and cancel report nothing.
     */
    public void wxBack(BaseResp baseResp) {
        if (baseResp.transaction.equals("Share")) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    SDKLog.i("分享错误-4");
                    sdkShare.shareResult(1, 1);
                    break;


                case BaseResp.ErrCode.ERR_OK:
                    SDKLog.i("分享成功");
                    sdkShare.shareResult(0, 1);
                    break;


                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    SDKLog.i("分享取消");
                    sdkShare.shareResult(-1, 1);
                    break;


                default:

                    break;
            }
        } else if (baseResp.transaction.equals("Login")) {

            // A message response arriving under the Login transaction is reported as cancel, -1.
            if (baseResp instanceof SendMessageToWX.Resp) {
                sdkLogin.loginResult(-1, WXConstants.code, 1, null,"");
                return;
            }


            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // These auth paths pass null as the fifth argument where other paths pass an
                    // empty string.
                    sdkLogin.loginResult(1, WXConstants.code, 1, null, null);
                    break;


                case BaseResp.ErrCode.ERR_OK:

                    // Stores the code and state in shared fields, then reports the code; the user
                    // argument is whatever WXConstants.user holds, which stays null unless an
                    // earlier fast login set it.
                    WXConstants.code = resp.code;
                    WXConstants.state = resp.state;
                    sdkLogin.loginResult(0, WXConstants.code, 1, WXConstants.user, null);
                    break;


                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    sdkLogin.loginResult(-1, WXConstants.code, 1, null, null);
                    break;


                default:

                    break;
            }


        }

    }



    /**
     * Turns the Weibo authorisation outcome into results with platform id 3: 0 with the uid and
     * tokens, -1 on cancel and 1 on failure.
     */
    private class SelfWbAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken mAccessToken) {

            ((Activity) getInstance().getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // An invalid session on success reports nothing to the caller; the result is
                    // posted on the UI thread through the Activity cast above.
                    if (mAccessToken.isSessionValid()) {
                        Log.i("----------","uid=" + mAccessToken.getUid());
                        User user=new User();
                        user.setUserid(mAccessToken.getUid());
                        user.setAccessToken(mAccessToken.getToken());
                        user.setRefreshToken(mAccessToken.getRefreshToken());
                        sdkLogin.loginResult(0,"",3,user,"");

                    }
                }
            });

        }

        @Override
        public void cancel() {
            sdkLogin.loginResult(-1,WXConstants.code,3,null,"");


        }

        /**
         * 请求异常回调
         */
        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            sdkLogin.loginResult(1,WXConstants.code,3,null,"");

        }

    }


}
