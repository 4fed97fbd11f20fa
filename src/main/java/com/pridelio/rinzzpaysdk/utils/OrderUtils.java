package com.pridelio.rinzzpaysdk.utils;

import java.util.Random;
import java.util.UUID;

public class OrderUtils {
    /**
     * A new out trade number: the time and a random part.
     */
    public static String getOutTradeNo() {
        return System.currentTimeMillis() + String.format("%06d", new Random().nextInt(1000000));
    }

    /**
     * A random string of 32 letters and digits.
     */
    public static String genNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The time in seconds.
     */
    public static long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
