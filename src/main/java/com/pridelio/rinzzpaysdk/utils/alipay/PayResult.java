/*
 * Copies the two Alipay result fields out of the raw map once; a key absent from the map leaves
 * its field null.
 */
package com.pridelio.rinzzpaysdk.utils.alipay;

import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus 9000 is paid, 6001 cancelled.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
