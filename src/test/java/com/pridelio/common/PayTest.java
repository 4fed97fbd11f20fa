/*
 * Checks that each pay path ends in the expected bridge message or log line. A static block starts
 * OrderServer on a free port and sets pay.orderUrl to its createOrder path. It also starts a
 * loopback server that answers WeChat Pay's order query with the state held in tradeState, and
 * installs a URL handler factory that sends every https request to that server. Each test starts
 * the app through AppRun with anti-addiction user type 4 and resets PayTask to unpaid afterwards.
 * Results are read as AppRun.scripts or, for the pay dialog, as log lines under the tag "-------".
 */
package com.pridelio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.antiaddiction.sdk.AntiAddictionKit;
import com.pridelio.rinzzpaysdk.R;
import com.pridelio.rinzzpaysdk.json.Good;
import com.pridelio.rinzzpaysdk.utils.wxpay.WxPayUtils;
import com.pridelio.thesameworldol.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import orderserver.OrderServer;

/** Pay: the real-name gate, WeChat Pay, Alipay and the pay dialog, with the order server running locally. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The message that a successful payment sends to the script.
     */
    private static final String VERIFY = "OtherCallbackJSMgr.androidVerifyFinishedTransaction()";
    /** What WeChat Pay's order query answers next; the last query's body. */
    static volatile String tradeState = "SUCCESS";
    static volatile String lastQuery;

    static {
        try {
            OrderServer orders = new OrderServer(0).start();
            System.setProperty("pay.orderUrl", "http://127.0.0.1:" + orders.getPort() + "/pay/createOrder");
            HttpServer wxpay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            wxpay.createContext("/pay/orderquery", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    // The "\\A" delimiter makes the whole body one token; an empty body would make
                    // next() throw NoSuchElementException.
                    lastQuery = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                    // trade_state is read when each request arrives, so a test must set tradeState
                    // before the query is sent.
                    byte[] body = ("<xml><return_code><![CDATA[SUCCESS]]></return_code><trade_state>" + tradeState
                            + "</trade_state></xml>").getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            wxpay.start();
            // WeChat Pay's https API is answered by the local server above: nothing leaves this machine.
            System.setProperty("test.wxpayPort", String.valueOf(wxpay.getAddress().getPort()));
            // URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error
            // on a second call; the system property, shared by the whole JVM, records that it was
            // done.
            if (System.getProperty("test.httpsRouted") == null) {
                System.setProperty("test.httpsRouted", "true");
                URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                    @Override
                    public URLStreamHandler createURLStreamHandler(String protocol) {
                        // Returning null for any other protocol leaves URL on its default
                        // handlers.
                        return !"https".equals(protocol) ? null : new URLStreamHandler() {
                            @Override
                            protected URLConnection openConnection(URL u) throws IOException {
                                return new URL("http", "127.0.0.1", Integer.parseInt(System.getProperty("test.wxpayPort")), u.getFile()).openConnection();
                            }
                        };
                    }
                });
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private AppActivity activity;

    @Before
    public void start() {
        activity = AppRun.start();
        // Every test runs with user type 4 unless it sets another one.
        AntiAddictionKit.setUserType(4);
    }

    @After
    public void unpaid() {
        // Restores the unpaid answer so that a test which paid does not change the next one.
        PayTask.answerPaid(false);
    }

    /**
     * Passes a PayResp with the given errCode as bundle extras to WXPayEntryActivity, the way
     * WeChat would return to the app, then runs the main queue so the reply is handled.
     */
    private static void wechatPayReplies(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle);
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).create();
        AppRun.idle();
    }

    /**
     * Polls the log for up to about ten seconds, running the main looper each round, because the
     * dialog's result can come from a background thread.
     */
    private static boolean logged(String msg) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            AppRun.idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("-------")) {
                if (item.msg.equals(msg)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void gateRefusesNoRealNameAndUnder8() {
        AntiAddictionKit.setUserType(0);
        assertFalse(PayUtil.isCanBuy());
        PayUtil.wxPay("p");
        PayUtil.aliPay("p");
        String noName = "OtherCallbackJSMgr.purchaseFaile('根据国家相关规定，必须实名才可提供付费服务。')";
        // Three copies: isCanBuy itself sends the message, then wxPay and aliPay each send it
        // again.
        assertEquals(Arrays.asList(noName, noName, noName), AppRun.scripts());
        // Clearing the log empties what AppRun.scripts reads, so each check below starts at zero
        // messages.
        ShadowLog.clear();
        AntiAddictionKit.setUserType(1);
        PayUtil.aliPay("p");
        assertEquals(Arrays.asList("OtherCallbackJSMgr.purchaseFaile('根据国家相关规定，不可向8岁以下的玩家提供付费服务。')"), AppRun.scripts());
        ShadowLog.clear();
        AntiAddictionKit.setUserType(2);
        assertTrue(PayUtil.isCanBuy());
        PayUtil.startPay(new Good("gem_6", "宝石"));
        AppRun.idle();
        // With type 2 startPay shows the dialog and sends no message.
        assertTrue(AppRun.scripts().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wechatPayRepliesReachTheScript() {
        // Makes WeChat appear installed in the package manager; wxPay needs it before it sends a
        // request.
        AppRun.install("com.tencent.mm");
        PayUtil.wxPay("prepay_1");
        AppRun.idle();
        Intent request = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("prepay_1", request.getStringExtra("wx_prepayId"));
        // 32 characters, the length of an MD5 digest in hex.
        assertEquals(32, request.getStringExtra("wx_sign").length());
        wechatPayReplies(0);
        PayUtil.wxPay("prepay_2");
        AppRun.idle();
        wechatPayReplies(-2);
        PayUtil.wxPay("prepay_3");
        AppRun.idle();
        wechatPayReplies(-1);
        // errCode 0, -2 and -1 map in order to success, '支付取消' and '支付失败'.
        assertEquals(Arrays.asList(VERIFY, "OtherCallbackJSMgr.purchaseFaile('支付取消')", "OtherCallbackJSMgr.purchaseFaile('支付失败')"),
                AppRun.scripts());
    }

    @Test
    public void orderQueryOnResumeEndsFromItsAnswer() throws Exception {
        AppRun.install("com.tencent.mm");
        String[] states = {"SUCCESS", "NOTPAY", "PAYERROR"};
        for (int i = 0; i < states.length; i++) {
            tradeState = states[i];
            PayUtil.wxPay("prepay_" + i);
            // Pausing and resuming makes the app send the order query; awaitScripts waits for this
            // round's message before tradeState changes for the next round.
            AppRun.pauseResume();
            AppRun.awaitScripts(i + 1);
        }
        // SUCCESS, NOTPAY and PAYERROR map in order to success, '支付取消' and '支付失败'.
        assertEquals(Arrays.asList(VERIFY, "OtherCallbackJSMgr.purchaseFaile('支付取消')", "OtherCallbackJSMgr.purchaseFaile('支付失败')"),
                AppRun.scripts());
        Map<String, String> query = WxPayUtils.decodeXml(lastQuery);
        // The order number sent in the last query has 19 characters.
        assertEquals(query.get("out_trade_no").length(), 19);
        assertEquals(32, query.get("sign").length());
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestPays() throws Exception {
        PayUtil.aliPay("out_trade_no=1");
        AppRun.awaitScripts(1);
        PayTask.answerPaid(true);
        PayUtil.aliPay("out_trade_no=2");
        // The first call, made while PayTask answers unpaid, fails; the second succeeds after
        // answerPaid(true).
        assertEquals(Arrays.asList("OtherCallbackJSMgr.purchaseFaile('支付失败')", VERIFY), AppRun.awaitScripts(2));
    }

    @Test
    public void dialogOrdersFromTheServerAndPays() throws Exception {
        Good good = new Good("gem_6", "宝石");
        PayUtil.startPay(good);
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // startPay rewrites the good's name by adding the suffix "_同一个世界OL".
        assertEquals("宝石_同一个世界OL", good.getGoodName());
        dialog.findViewById(R.id.payAliBtn).performClick();
        // Right after the click the progress view shows and the pay buttons are hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressLayout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.payBtnLayout).getVisibility());
        // An unpaid Alipay answer closes the dialog with the log line "取消支付".
        assertTrue(logged("取消支付"));
        assertFalse(dialog.isShowing());

        PayTask.answerPaid(true);
        PayUtil.startPay(good);
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.payAliBtn).performClick();
        assertTrue(logged("支付成功"));

        AppRun.install("com.tencent.mm");
        ShadowLog.clear();
        PayUtil.startPay(good);
        AppRun.idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.payWxBtn).performClick();
        Intent request = null;
        // The order is fetched from OrderServer off the main thread, so the WeChat request is
        // polled for.
        for (int i = 0; i < 200 && request == null; i++) {
            Thread.sleep(50);
            AppRun.idle();
            request = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        // The prepay id comes from OrderServer and ends with "_" and the good's id.
        assertTrue(request.getStringExtra("wx_prepayId").endsWith("_gem_6"));
        wechatPayReplies(0);
        assertTrue(logged("支付成功"));
        assertFalse(dialog.isShowing());
        // The dialog reports only through the log, never to the script.
        assertTrue(AppRun.scripts().isEmpty());
    }

    @Test
    public void backButtonCancels() throws Exception {
        PayUtil.startPay(new Good("gem_6", "宝石"));
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.backBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(logged("取消支付"));
    }

    @Test
    public void wechatPaySignAndXmlAsDefined() throws Exception {
        // Out of order, with one empty value, to check that parameters are sorted by name and
        // empty ones left out.
        List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("noncestr", "n1"),
                new BasicNameValuePair("appid", "a1"), new BasicNameValuePair("empty", ""));
        String text = "appid=a1&noncestr=n1&key=YOUR_WECHAT_API_KEY";
        // "%032X" writes the MD5 digest as 32 uppercase hex digits with leading zeros kept.
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        StringBuffer sb = new StringBuffer();
        assertEquals(md5, WxPayUtils.genAppSign(params, sb));
        // genAppSign also appends the signed text to the buffer it is given.
        assertTrue(sb.toString().contains(text));

        Map<String, String> xml = WxPayUtils.decodeXml("<xml><return_code><![CDATA[SUCCESS]]></return_code><trade_state>NOTPAY</trade_state></xml>");
        assertEquals("SUCCESS", xml.get("return_code"));
        assertEquals("NOTPAY", xml.get("trade_state"));
        // Mismatched tags give null rather than an exception.
        assertNull(WxPayUtils.decodeXml("<xml><a>1</b></xml>"));
    }
}
