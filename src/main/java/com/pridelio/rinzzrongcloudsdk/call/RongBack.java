/*
 * Receives connect's outcome as one of the Code connection-state constants.
 */
package com.pridelio.rinzzrongcloudsdk.call;

/**
 * 融云连接的回调接口
 */
public interface RongBack {

    void rongResult(int state);

}
