package com.pridelio.rinzzpaysdk.pay;

/**
 * A payment's outcome: resultCode is one of Code.ReqState_*, platform one of Code.PLATFORM_*.
 */
public interface SdkPay {
    void payResult(int resultCode, int platform);
}
