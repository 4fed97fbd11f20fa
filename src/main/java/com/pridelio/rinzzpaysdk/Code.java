/*
 * Holds the shared constants of the pay SDK: the UI mode values, the result codes that PayApi
 * hands to SdkPay.payResult, and the platform ids that PayApi.Pay switches on. It also holds three
 * mutable global switches and the order-creation URL. That URL can be overridden with the system
 * property pay.orderUrl.
 */
package com.pridelio.rinzzpaysdk;

/**
 * 全局常量与配置信息存储
 */
public class Code {
    /**
     * 1：dialog，弹窗
     * 2：activity，独立activity，防止部分规则不支持dialog
     * 3：none，无界面，直接调起支付，注意需要做判断执行顺序哦（推荐使用dialog） 以方便支付成功保存订单id
     */
    public final static int Pay_None = 3;
    /**
     * The three UI mode values 1, 2 and 3 are declared here but are not read anywhere in PayApi.
     */
    public final static int Pay_Dialog = 1;
    public final static int Pay_Activity = 2;
    /**
     * These flags are public and mutable, so any code can change them at runtime. PayApi does not
     * read them.
     */
    public static boolean isPriorityLocal = false;  //优先使用地域对应的支付方式
    public static boolean useWxpay = true;  //是否使用微信支付
    public static boolean useAlipay = true;  //是否使用支付宝支付


    /******************************* 全局状态码 ***************************/
    public final static int ReqState_ok = 0;    //加载成功
    public final static int ReqState_faild = 1; //加载失败
    public final static int ReqState_wait = 2;  //加载中
    public final static int ReqState_no_wechat = 3; //未安装微信
    public final static int ReqState_no_network = 4;    //无网络
    public final static int ReqState_cancel = -1;   //支付取消

    /**
     * 支付方式
     * 0：无支付方式
     * 1：微信支付
     * 4：支付宝支付
     */
    final public static int PLATFORM_NONE = 0;
    /**
     * PayApi.Pay acts only on these two values, 1 and 4. Any other id, PLATFORM_NONE (0) included,
     * starts nothing.
     */
    final public static int PLATFORM_WX = 1;
    final public static int PLATFORM_ALI = 4;


    /**************************  后台API地址  *****************************************/
    final static String orderUrl = System.getProperty("pay.orderUrl", "http://192.168.1.188:3001/pay/createOrder");  //中间服务器创建订单地址，系统属性 pay.orderUrl 可改

}
