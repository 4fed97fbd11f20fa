// Stand-in for Alipay's SDK (a billing service that can't be had here). It answers every payment unpaid
// (resultStatus 6001); only a test's own call to answerPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments are answered as paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "unpaid");
        return result;
    }
}
