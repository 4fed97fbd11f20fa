/*
 * Each post starts its own thread, so callers must switch to the UI thread themselves before
 * touching views.
 */
package com.pridelio.rinzzpaysdk.utils;

import com.pridelio.rinzzpaysdk.utils.wxpay.Util;

/**
 * Form posts made on a new thread; the callback runs on that thread.
 */
public class HttpUtils {
    public interface CallBack {
        void onRequestComplete(String result);

        void onRequestError(String msg);
    }

    public static void doPostAsyn(final String url, final String params, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] result = Util.httpPost(url, params);
                // Util.httpPost returns null for a non-200 answer or any exception, so both become
                // onRequestError.
                if (result == null) {
                    callBack.onRequestError("request to " + url + " failed");
                } else {
                    // Decoded with the platform's default charset.
                    callBack.onRequestComplete(new String(result));
                }
            }
        }).start();
    }
}
