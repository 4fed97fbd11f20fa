package com.pridelio.rinzzpaysdk.utils;

/**
 * The pay SDK's log, the same as the login SDK's.
 */
public class SDKLog extends com.pridelio.sdk.utils.SDKLog {
}
