/*
 * Returns purchase results to the player and the game script. purchaseCallback posts a toast
 * showing orderId on the UI thread and an OtherCallbackJSMgr.completedPurchase call on the GL
 * thread. That call carries the flag as '1' or '0' and orderId escaped by Login.jsString. The
 * other entry points post their Runnables to the UI thread through AppActivity.
 */
package com.pridelio.common;

import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Purchase {
    public static void init() {
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void makePayment(final String productId) {

        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The two posts go to different threads, so the toast and the script call may run in either
     * order; success with order A1 runs completedPurchase('1', 'A1').
     */
    public static void purchaseCallback(final boolean isSuccess, final String orderId) {
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A Toast has to be shown from the UI thread, which is why it has its own post.
                Toast.makeText(AppActivity.getAppActivity(), orderId, Toast.LENGTH_SHORT).show();
            }
        });

        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("OtherCallbackJSMgr.completedPurchase('%d', '%s')", isSuccess ? 1 : 0, Login.jsString(orderId)));
            }
        });
    }


    public static void exitGame() {
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void moreGame() {
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
