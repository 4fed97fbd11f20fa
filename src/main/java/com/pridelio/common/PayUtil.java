/*
 * Gates and starts in-app payments by checking the player's status from AntiAddictionKit before
 * calling PayApi. startPay runs on the UI thread and opens PayApi's payment dialog after the limit
 * checks. wxPay and aliPay first ask isCanBuy, which tells the script why a purchase is refused.
 * They then call PayApi.Pay with a channel code and map its result code to an OtherCallbackJSMgr
 * call on the GL thread. User types 0 and 1 block payment on both paths, and init must run first.
 */
package com.pridelio.common;

import android.util.Log;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.pridelio.rinzzpaysdk.PayApi;
import com.pridelio.rinzzpaysdk.json.Good;
import com.pridelio.rinzzpaysdk.pay.PayListener;
import com.pridelio.rinzzpaysdk.pay.SdkPay;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PayUtil {

    private static AppActivity activity;

    /**
     * Initializes PayApi and stores the activity; startPay posts through this field, so calling it
     * before init throws a NullPointerException.
     */
    public static void init(AppActivity activity) {
        PayApi.init(activity);
        PayUtil.activity = activity;
    }

    public static void startPay(final Good good) {
        Log.i("开始支付", "……startPay");
        // The status checks and PayWithDialog run on the UI thread, posted through the activity
        // saved by init.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The user type is read again in each branch under the fixed id rinzzuser.
                    // Types 0 and 1 end the run with no payment and no script call. Type 2 gets
                    // checkPayLimit(200), and type 3 and every other value get checkPayLimit(400).
                    if (AntiAddictionKit.getUserType("rinzzuser") == 0) {
                        Log.i("没有实名", "没有实名");
                        return;
                    } else if (AntiAddictionKit.getUserType("rinzzuser") == 1) {
                        Log.i("未成年", "根据国家相关规定，不可向8岁以下的玩家提供付费服务。Z");
                        return;
                    } else if (AntiAddictionKit.getUserType("rinzzuser") == 2) {
                        Log.i("未成年", "未成年人（8-16岁）");
                        AntiAddictionKit.checkPayLimit(200);
                    } else if (AntiAddictionKit.getUserType("rinzzuser") == 3) {
                        Log.i("未成年", "未成年人（16-17岁）");
                        AntiAddictionKit.checkPayLimit(400);
                    } else {
                        AntiAddictionKit.checkPayLimit(400);
                    }
                    String goodName = good.getGoodName();
                    // Renames the caller's Good in place, so the suffix is added once per call on
                    // that object.
                    good.setGoodName(goodName + "_同一个世界OL");
                    // The listener only logs, so no result from this path reaches the script.
                    PayApi.PayWithDialog(activity, good, new PayListener() {
                        @Override
                        public void success(Good good) {
                            Log.i("-------", "支付成功");
                        }

                        @Override
                        public void cancel(Good good) {
                            Log.i("-------", "取消支付");
                        }

                        @Override
                        public void fail(Good good) {
                            Log.i("-------", "支付失败");
                        }
                    });
                } catch (Exception exception) {

                }
            }
        });
    }

    /**
     * Holds the refusal script for the Runnables in isCanBuy, which read this field when they run
     * on the GL thread instead of capturing a local.
     */
    private static String _jsData;

    /**
     * Returns whether payment may proceed. For user types 0 and 1 it also queues a purchaseFaile
     * call carrying the reason and returns false. Any other type returns true with no script call.
     */
    public static boolean isCanBuy() {
        _jsData = "";
        if (AntiAddictionKit.getUserType("rinzzuser") == 0) {
            Log.i("没有实名", "没有实名");
            _jsData = "OtherCallbackJSMgr.purchaseFaile('根据国家相关规定，必须实名才可提供付费服务。')";
            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(_jsData);

                }
            });
            return false;
        } else if (AntiAddictionKit.getUserType("rinzzuser") == 1) {
            Log.i("未成年", "根据国家相关规定，不可向8岁以下的玩家提供付费服务。");
            _jsData = "OtherCallbackJSMgr.purchaseFaile('根据国家相关规定，不可向8岁以下的玩家提供付费服务。')";
            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(_jsData);

                }
            });
            return false;
        }
        return true;
    }

    public static void wxPay(String Data) {
        if (!isCanBuy())
            return;
        // Channel code 1 is sent with the order data string from the script. The callback maps
        // resultCode 0 to androidVerifyFinishedTransaction(), -1 to a cancel message, and any
        // other value to a failure message.
        PayApi.Pay(1,Data, new SdkPay() {
            @Override
            public void payResult(int resultCode, int extra) {
                final String jsData;
                if (resultCode == 0) {
                    Log.i("-------", "支付成功");
                    jsData = "OtherCallbackJSMgr.androidVerifyFinishedTransaction()";
                } else if (resultCode == -1){
                    Log.i("-------", "取消支付");
                    jsData = "OtherCallbackJSMgr.purchaseFaile('支付取消')";
                }
                else {
                    Log.i("-------", "支付失败");
                    jsData = "OtherCallbackJSMgr.purchaseFaile('支付失败')";
                }
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(jsData);
                    }
                });
            }
        });
    }

    public static void aliPay(String Data) {
        if (!isCanBuy())
            return;
        // Same flow as wxPay but with channel code 4; neither callback uses extra.
        PayApi.Pay(4,Data, new SdkPay() {
            @Override
            public void payResult(int resultCode, int extra) {
                final String jsData;
                if (resultCode == 0) {
                    Log.i("-------", "支付成功");
                    jsData = "OtherCallbackJSMgr.androidVerifyFinishedTransaction()";
                } else if (resultCode == -1){
                    Log.i("-------", "取消支付");
                    jsData = "OtherCallbackJSMgr.purchaseFaile('支付取消')";
                }
                else {
                    Log.i("-------", "支付失败");
                    jsData = "OtherCallbackJSMgr.purchaseFaile('支付失败')";
                }
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(jsData);
                    }
                });
            }
        });
    }
}
