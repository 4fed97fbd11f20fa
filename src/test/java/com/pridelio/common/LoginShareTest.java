/*
 * Runs each third-party login and share from its static entry point through the platform's reply,
 * then checks the script string the game receives. WeChat's replies come as a bundle-carrying
 * intent that creates WXEntryActivity, whose onResp reaches PridelioUtilSDK.wxBack. QQ, Weibo and
 * Facebook reply through AppActivity.onActivityResult, answering the last request started for a
 * result. Weibo's share reply instead arrives as a new intent. The tests set a WeChat reply's
 * transaction to Login or Share to match the request.
 */
package com.pridelio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pridelio.sdk.PridelioUtilSDK;
import com.pridelio.sdk.share.ShareInfo;
import com.pridelio.thesameworldol.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/** Third-party login and sharing, from the script's entry point to the script the game receives. */
@RunWith(RobolectricTestRunner.class)
public class LoginShareTest {
    /**
     * One string serves every platform's login failure, and also the QQ login cancelled before the
     * QQ shares.
     */
    private static final String FAIL = "OtherCallbackJSMgr.thirdPartyLoginFail()";
    private static final String SHARED = "OtherCallbackJSMgr.shareSuccessful()";
    private AppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        activity = AppRun.start();
        shadow = shadowOf(activity);
    }

    /** WeChat's reply, delivered as the intent that starts WXEntryActivity. */
    private static void wechatReplies(BaseResp resp, String transaction, int errCode) {
        // toBundle writes the reply's fields as extras. Creating the activity makes onCreate call
        // handleIntent, which reaches onResp before create returns, so the scripts can be checked
        // straight after.
        resp.transaction = transaction;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle);
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    private static SendAuth.Resp authWithCode(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        return resp;
    }

    /** The platform's reply to the last request started for a result, through onActivityResult. */
    private void replies(int resultCode, Intent data) {
        // peek rather than get, so the request stays queued. receiveResult delivers the result to
        // onActivityResult under that request's code, and idle runs what the handlers posted to
        // the main looper.
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        shadow.receiveResult(request, resultCode, data);
        AppRun.idle();
    }

    private static Intent qqReply(String json) {
        // QQ's reply JSON travels under key_response.
        return new Intent().putExtra("key_response", json);
    }

    @Test
    public void wechatLoginSendsTheCode() {
        AppRun.install("com.tencent.mm");
        Login.wexinLogin();
        // The WeChat request shows up as a started activity whose wx_req extra names the request
        // class.
        assertEquals(SendAuth.Req.class.getName(), shadow.getNextStartedActivity().getStringExtra("wx_req"));
        wechatReplies(authWithCode("c0de'1"), "Login", BaseResp.ErrCode.ERR_OK);
        // The code's single quote comes back escaped.
        assertEquals(Arrays.asList("OtherCallbackJSMgr.wxSendAuthSuccess('c0de\\'1')"), AppRun.scripts());
    }

    @Test
    public void wechatLoginFailsWhenNotInstalledCancelledOrDenied() {
        // Without WeChat installed, no request starts and FAIL is posted at once. A cancel and a
        // denial each post FAIL as well, giving three in all.
        Login.wexinLogin();
        assertNull(shadow.getNextStartedActivity());
        AppRun.install("com.tencent.mm");
        Login.wexinLogin();
        wechatReplies(authWithCode(null), "Login", BaseResp.ErrCode.ERR_USER_CANCEL);
        Login.wexinLogin();
        wechatReplies(authWithCode(null), "Login", BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals(Arrays.asList(FAIL, FAIL, FAIL), AppRun.scripts());
    }

    @Test
    public void qqLoginSendsTokenAndProfile() {
        Login.qqLogin();
        replies(Activity.RESULT_OK, qqReply("{\"access_token\":\"tok\",\"expires_in\":\"7776000\",\"openid\":\"oid\","
                + "\"nickname\":\"Ann\",\"figureurl_qq_2\":\"http://q/a.png\"}"));
        // The callback takes openid, access_token, nickname and figureurl_qq_2, in that order;
        // expires_in is not passed on.
        assertEquals(Arrays.asList("OtherCallbackJSMgr.qqSendAuthSuccess('oid','tok','Ann','http://q/a.png')"), AppRun.scripts());
    }

    @Test
    public void qqLoginFailsOnMissingFieldCancelAndError() {
        Login.qqLogin();
        // A reply with token and expiry but no openid or profile fails, just as a cancel and an
        // error extra do.
        replies(Activity.RESULT_OK, qqReply("{\"access_token\":\"tok\",\"expires_in\":\"7776000\"}"));
        Login.qqLogin();
        replies(Activity.RESULT_CANCELED, null);
        Login.qqLogin();
        replies(Activity.RESULT_OK, new Intent().putExtra("error", -6).putExtra("error_msg", "denied"));
        assertEquals(Arrays.asList(FAIL, FAIL, FAIL), AppRun.scripts());
    }

    @Test
    public void weiboLoginSendsUidTokenAndRefreshToken() {
        Login.wbLogin();
        // uid, access_token and refresh_token come straight from the result's extras.
        replies(Activity.RESULT_OK, new Intent().putExtra("uid", "u1").putExtra("access_token", "wt").putExtra("refresh_token", "rt"));
        assertEquals(Arrays.asList("OtherCallbackJSMgr.weiboSendAuthSuccess('u1','wt','rt')"), AppRun.scripts());
        Login.wbLogin();
        replies(Activity.RESULT_CANCELED, null);
        Login.wbLogin();
        replies(Activity.RESULT_OK, new Intent().putExtra("error", "21330"));
        // subList(1, 3) skips the earlier success: the cancel and the error extra each post FAIL.
        assertEquals(Arrays.asList(FAIL, FAIL), AppRun.scripts().subList(1, 3));
    }

    @Test
    public void facebookLoginSendsIdTokenAndName() {
        Login.fbLogin();
        // The login request is addressed to the Facebook app's package.
        assertEquals("com.facebook.katana", shadow.peekNextStartedActivityForResult().intent.getPackage());
        replies(Activity.RESULT_OK, new Intent().putExtra("user_id", "f1").putExtra("access_token", "ft").putExtra("name", "Bo"));
        assertEquals(Arrays.asList("OtherCallbackJSMgr.fbSendAuthSuccess('f1','ft','Bo')"), AppRun.scripts());
    }

    @Test
    public void facebookLoginFailsOnCancelErrorAndNamelessProfile() {
        Login.fbLogin();
        replies(Activity.RESULT_CANCELED, null);
        Login.fbLogin();
        replies(Activity.RESULT_OK, new Intent().putExtra("error", "net"));
        Login.fbLogin();
        // A reply missing only the name still fails.
        replies(Activity.RESULT_OK, new Intent().putExtra("user_id", "f1").putExtra("access_token", "ft"));
        assertEquals(Arrays.asList(FAIL, FAIL, FAIL), AppRun.scripts());
    }

    @Test
    public void wechatPageAndImageShares() {
        AppRun.install("com.tencent.mm");
        // "0" picks the chat session scene. The thumbnail bytes come from the image at Share.path,
        // and ERR_OK on a Share reply posts shareSuccessful.
        Share.shareToWXWithWebpage("http://game/p", "title", "desc", Share.path, "0");
        Intent page = shadow.getNextStartedActivity();
        assertEquals(SendMessageToWX.Req.WXSceneSession, page.getIntExtra("wx_scene", -1));
        assertEquals("WXWebpageObject", page.getStringExtra("wx_media"));
        assertNotNull(page.getByteArrayExtra("wx_thumbData"));
        wechatReplies(new SendMessageToWX.Resp(), "Share", BaseResp.ErrCode.ERR_OK);
        assertEquals(Arrays.asList(SHARED), AppRun.scripts());

        // "1" picks the timeline. An image path that doesn't exist still lets the request start,
        // and the denied reply posts nothing.
        Share.shareToWXWithWebpage("http://game/p", "title", "desc", "/no/such.png", "1");
        Intent bare = shadow.getNextStartedActivity();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, bare.getIntExtra("wx_scene", -1));
        wechatReplies(new SendMessageToWX.Resp(), "Share", BaseResp.ErrCode.ERR_AUTH_DENIED);

        // The image share sends an image object that also carries a thumbnail. Its ERR_OK makes
        // the second and last SHARED.
        Share.wechatImage("", "", "", Share.path, "1");
        Intent image = shadow.getNextStartedActivity();
        assertEquals("WXImageObject", image.getStringExtra("wx_media"));
        assertNotNull(image.getByteArrayExtra("wx_thumbData"));
        wechatReplies(new SendMessageToWX.Resp(), "Share", BaseResp.ErrCode.ERR_OK);
        assertEquals(Arrays.asList(SHARED, SHARED), AppRun.scripts());
    }

    @Test
    public void wechatMissingFallsBackToTheSystemChooser() throws Exception {
        // Without WeChat installed, the call falls back to a system chooser started for a result
        // under SHARE_REQUEST_CODE. The chooser does not appear within the call, so the test polls
        // with real sleeps for up to 100 × 50 ms = 5 s.
        Share.shareToWXWithWebpage("http://game/p", "Pick one", "Come play ", "icon.png", "0");
        ShadowActivity.IntentForResult chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            chooser = shadow.getNextStartedActivityForResult();
        }
        assertEquals(Share.SHARE_REQUEST_CODE, chooser.requestCode);
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Pick one", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The send text is the description followed directly by the link, with no separator added,
        // so "Come play " carries its own space.
        assertEquals("Come play http://game/p", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qqAndQzoneSharesAfterALoginReportOnlySuccess() {
        Login.qqLogin();
        replies(Activity.RESULT_CANCELED, null);
        Share.shareToQQ("http://game/p", "title", "desc", "ignored.png");
        // shareToQQ sends Share.path as imageUrl, whatever path it was given.
        assertEquals(Share.path, shadow.peekNextStartedActivityForResult().intent.getStringExtra("imageUrl"));
        replies(Activity.RESULT_OK, qqReply("{\"ret\":0}"));
        Share.shareToQQZone("http://game/z", "ztitle", "zdesc", Share.path);
        Intent qzone = shadow.peekNextStartedActivityForResult().intent;
        // Qzone takes the title, summary and target URL as separate extras.
        assertEquals(Arrays.asList("ztitle", "zdesc", "http://game/z"), Arrays.asList(qzone.getStringExtra("title"),
                qzone.getStringExtra("summary"), qzone.getStringExtra("targetUrl")));
        replies(Activity.RESULT_OK, qqReply("{\"ret\":0}"));
        Share.shareToQQ("http://game/p", "title", "desc", "ignored.png");
        // An error result posts nothing, so the list ends with the two successful shares.
        replies(Activity.RESULT_OK, new Intent().putExtra("error", -1));
        assertEquals(Arrays.asList(FAIL, SHARED, SHARED), AppRun.scripts());
    }

    @Test
    public void weiboShareReportsThroughNewIntent() {
        Share.shareToWeibo("http://game/p", "title", "desc", Share.path);
        // The Weibo text is the description joined directly to the link.
        assertEquals("deschttp://game/p", shadow.getNextStartedActivity().getStringExtra("text"));
        // The reply reaches Share.onNewIntent through AppActivity: error code 2 posts nothing, and
        // 0 posts shareSuccessful.
        AppRun.newIntent(new Intent().putExtra(WbShareHandler.RESP_ERRCODE, 2));
        assertEquals(Collections.emptyList(), AppRun.scripts());
        AppRun.newIntent(new Intent().putExtra(WbShareHandler.RESP_ERRCODE, 0));
        assertEquals(Arrays.asList(SHARED), AppRun.scripts());
        // a web page keeps its title, text and link
        PridelioUtilSDK.Share(3, new ShareInfo(1, 0, "page", Share.path, "http://game/w", "see "), null);
        Intent page = shadow.getNextStartedActivity();
        // A web page share keeps its title apart and appends the link to its text.
        assertEquals(Arrays.asList("page", "see http://game/w"), Arrays.asList(page.getStringExtra("title"), page.getStringExtra("text")));
    }
}
