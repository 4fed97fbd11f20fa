package com.pridelio.rinzzpaysdk.json;

/**
 * The order server's answer: params is the WeChat prepay id or the Alipay order string.
 */
public class Order {
    private String params;

    public String getParams() {
        return params;
    }
}
