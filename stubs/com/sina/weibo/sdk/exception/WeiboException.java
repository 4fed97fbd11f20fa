// Stand-in for the Weibo SDK (a sign-in and share service that can't be had here).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
