package com.pridelio.rinzzrongcloudsdk;

/**
 * Connection states that PridelioRC.connect passes to RongBack.rongResult.
 */
public class Code {
    /**
     * token失效
     */
    public  final static int  ReqState_token_invalid=2;
    /**
     * 没有网络
     */
    public  final static int  ReqState_no_network=4;
    /**
     *连接成功
     */
    public  final static int  ReqState_connect_success=1;
    /**
     *连接失败
     */
    public  final static int  ReqState_connect_failed=-1;
}
