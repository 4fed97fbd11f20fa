/*
 * Runs an Alipay or WeChat payment and reports the outcome as a Code result code to one SdkPay
 * listener. init builds a fresh singleton, keeps the context weakly and loads the platform APIs.
 * Pay then records the listener, a new trade number and the platform, and dispatches. The Good
 * overloads first POST to Code.orderUrl to obtain the order parameters. Alipay results come back
 * on a worker thread. WeChat results come through WXPayBack or from an order query started by
 * Resume. donePay clears the listener and platform so that later callbacks and resumes do nothing.
 * init or PayWithDialog must run before Pay, because Pay reads the static instance directly.
 */
package com.pridelio.rinzzpaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.pridelio.rinzzpaysdk.constants.WXConstants;
import com.pridelio.rinzzpaysdk.json.Good;
import com.pridelio.rinzzpaysdk.json.Order;
import com.pridelio.rinzzpaysdk.pay.PayListener;
import com.pridelio.rinzzpaysdk.pay.SdkPay;
import com.pridelio.rinzzpaysdk.plateform.ApiManager;
import com.pridelio.rinzzpaysdk.utils.GsonManager;
import com.pridelio.rinzzpaysdk.utils.HttpUtils;
import com.pridelio.rinzzpaysdk.utils.OrderUtils;
import com.pridelio.rinzzpaysdk.utils.SDKLog;
import com.pridelio.rinzzpaysdk.utils.alipay.PayResult;
import com.pridelio.rinzzpaysdk.utils.wxpay.Util;
import com.pridelio.rinzzpaysdk.utils.wxpay.WxPayUtils;
import com.pridelio.rinzzpaysdk.view.PayDialog;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 加载支付平台入口
 *
 */
public class PayApi {

    /**
     * Stays null until init, and each init replaces it, discarding any pending listener and
     * dialog.
     */
    private static PayApi instance;
    /**
     * Bound to the main looper, so WeChat requests are built and sent on the UI thread whichever
     * thread the HTTP callback arrives on.
     */
    private static final Handler gUiHandler = new Handler(Looper.getMainLooper());
    private int loginType;
    private boolean isNeadFastLogin = false;
    /**
     * Held weakly so the singleton does not keep an Activity alive. The AliPay paths cast whatever
     * it yields to Activity.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Created only by PayWithDialog. It is dismissed once an order is obtained, and again in
     * donePay if still showing.
     */
    private PayDialog payDialog;
    /**
     * A new value is generated on every Pay call. onResume uses it to query the WeChat order
     * state.
     */
    private String tran_id;
    /**
     * onResume queries only while this is PLATFORM_WX. donePay resets it to PLATFORM_NONE.
     */
    private int payPlatform = Code.PLATFORM_NONE;
    /**
     * Non-null means a payment is pending. Result paths report to it and then clear it through
     * donePay.
     */
    private SdkPay sdkPay;

    /**
     * 获取上下文
     *
     * @return
     */
    private Context getContext() {
        // Returns null if setContext was never called or the referenced context has been
        // collected.
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        }
        return null;
    }

    /**
     * 设置上下文
     *
     * @param context
     */
    public void setContext(Context context) {
        this.contextWeakReference = new WeakReference<Context>(context);
    }


    /**
     * 构造函数
     */
    private PayApi() {
        SDKLog.i("支付初始化");
    }

    /**
     * 获取自身静态对象
     *
     * @return
     */
    public static PayApi getInstance() {
        // Returns null until init has run.
        return instance;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // A new object each time, so state from any earlier payment is lost.
        instance = new PayApi();
        getInstance().setContext(context);
        //加载相关的支付平台
        ApiManager.initApi(getInstance().getContext());
    }

    /**
     * 弹窗支付
     * @param context 上下文
     * @param good 商品详细信息
     * @param payListener 支付监听
     */
    public static void PayWithDialog(Context context, Good good,PayListener payListener) {

        Log.i("开始支付", "……PayWithDialog");
        // Re-initialises before showing the dialog. The dialog gets its own listener, and sdkPay
        // is set only when Pay is later called.
        init(context);
        getInstance().payDialog = new PayDialog(context,good,payListener);
        getInstance().payDialog.show();
    }

    /**
     * 第三方服务器获取订单号进行支付
     * @param payPlaform  调用那个支付平台
     * @param orderId  第三方订单号
     * @param sdkPay 订单生成回调
     */
    public static void Pay(int payPlaform,String orderId,SdkPay sdkPay){

        // Dereferences instance directly, so init must already have run.
        instance.sdkPay = sdkPay;
        instance.tran_id = OrderUtils.getOutTradeNo();
        instance.payPlatform = payPlaform;
        // Any value other than PLATFORM_ALI (4) or PLATFORM_WX (1) matches no case, and nothing is
        // started.
        switch (payPlaform){
            case Code.PLATFORM_ALI://支付宝支付
                getInstance().AliPay(orderId);
                break;
            case Code.PLATFORM_WX:    //微信支付

                getInstance().WXPay(orderId);
                break;
        }
    }


    /**
     * 使用内置服务获取订单号
     * @param payPlatform 调用那个支付平台
     * @param good  商品详细信息
     * @param sdkPay  订单生成回调
     */
    public static void Pay(int payPlatform,Good good,SdkPay sdkPay){
        // Same setup as the orderId overload, but the order is created by the server at
        // Code.orderUrl before paying.
        instance.sdkPay = sdkPay;
        instance.tran_id = OrderUtils.getOutTradeNo();  //生成订单
        instance.payPlatform = payPlatform;
        switch (payPlatform){
            case  Code.PLATFORM_ALI:
                getInstance().AliPay(good);
                break;
            case Code.PLATFORM_WX:
                getInstance().WXPay(good);
                break;
        }
    }


    /**
     * 微信支付(第三方服务器获取订单号)
     * @param mPrepayId
     */
    private void WXPay(String mPrepayId) {

        final String prepayId = mPrepayId;
        // Posted to the main-thread handler because the WeChat API is driven from the UI thread
        // here.
        gUiHandler.post(new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                StringBuffer sb = new StringBuffer();

                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = WXConstants.MCH_ID;
                req.prepayId = prepayId;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = OrderUtils.genNonceStr();
                req.timeStamp = String.valueOf(OrderUtils.genTimeStamp());

                // Keys are added in ascending ASCII order, and genAppSign receives them in that
                // order.
                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                signParams.add(new BasicNameValuePair("appid", req.appId));
                signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                signParams.add(new BasicNameValuePair("package", req.packageValue));
                signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

                // The signature covers exactly the six pairs above, so changing any request field
                // after this line would not be reflected in req.sign.
                req.sign = WxPayUtils.genAppSign(signParams,sb);
                sb.append("sign\n"+req.sign+"\n\n");
                SDKLog.i("微信支付签名参数"+signParams.toString());

                // The app is registered with the WeChat API before every sendReq.
                ApiManager.getInstance().getWxapi().registerApp("YOUR_WECHAT_APP_ID");
                req.transaction = "Pay";////自定义hash识别码
                ApiManager.getInstance().getWxapi().sendReq(req);
            }
        });
    }

    /**
     * 微信支付(通过内置服务生成订单号)
     *
     * @param good
     */
    private void WXPay(final Good good) {
        // Form-encoded body: the good's shopId plus payType=wxPay. The response is read as Order
        // JSON.
        String params = "shopId=" + good.getShopId() + "&payType=wxPay";
        HttpUtils.doPostAsyn(Code.orderUrl, params, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                SDKLog.i("支付_微信", result);
                final Order order = GsonManager.getGson().fromJson(result, Order.class);
                // If the response does not parse to an Order with non-empty params, only a log
                // line is written and the listener gets no call.
                if (order != null && !TextUtils.isEmpty(order.getParams())) {
                    SDKLog.i("获取订单成功了" + order.getParams());

                    if (PayApi.this.payDialog != null) {
                        PayApi.this.payDialog.dismiss();
                    }
                    // Checked after the order is created. Without WeChat installed, the listener
                    // gets ReqState_no_wechat (3) and the state is cleared.
                    if (!ApiManager.getInstance().getWxapi().isWXAppInstalled()) {  //没有安装微信
                        if (PayApi.this.sdkPay != null) {
                            PayApi.this.sdkPay.payResult(Code.ReqState_no_wechat,Code.PLATFORM_WX); //返回状态码
                        }
                        donePay();
                    } else {
                        // The HTTP callback thread is not assumed to be the main thread, so the
                        // request is built on gUiHandler.
                        gUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PayReq req = new PayReq();
                                StringBuffer sb = new StringBuffer();

                                req.appId = "YOUR_WECHAT_APP_ID";      //应用id
                                req.partnerId = WXConstants.MCH_ID;    //商户id
                                // Here the server-returned order params serve as the prepay id.
                                req.prepayId = order.getParams();   //预支付id
                                req.packageValue = "Sign=WXPay";  //扩展字符串
                                req.nonceStr = OrderUtils.genNonceStr(); //随机字符串
                                req.timeStamp = String.valueOf(OrderUtils.genTimeStamp());

                                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                                signParams.add(new BasicNameValuePair("appid", req.appId));
                                signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                                signParams.add(new BasicNameValuePair("package", req.packageValue));
                                signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                                signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                                signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

                                req.sign = WxPayUtils.genAppSign(signParams,sb);
                                sb.append("sign\n"+req.sign+"\n\n");
                                SDKLog.i("微信支付签名参数"+signParams.toString());

                                ApiManager.getInstance().getWxapi().registerApp("YOUR_WECHAT_APP_ID");
                                req.transaction = "Pay";////自定义hash识别码
                                ApiManager.getInstance().getWxapi().sendReq(req);
                            }
                        });
                    }

                } else {
                    SDKLog.i("获取订单失败了");
                }
            }

            @Override
            public void onRequestError(String msg) {

            }
        });
    }

    /**
     * 支付宝支付(第三方服务器获取订单号)
     *
     * @param mPrepayId
     */
    private void AliPay(final String mPrepayId) {
        // The string is passed to payV2 as the complete order info.
        final String params = mPrepayId;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The context is read when the thread runs, and PayTask needs it as an Activity.
                Context mContext = PayApi.getInstance().getContext();
                try {
                    PayTask alipay = new PayTask((Activity) mContext);
                    // payV2 blocks until the user finishes in Alipay, which is why this runs on
                    // the thread started below.
                    Map<String,String> result = alipay.payV2(params, true); //支付结果
                    if (PayApi.this.sdkPay != null && result != null) { //支付信息不为空
                        SDKLog.i("支付宝订单信息"+result.toString());
                        PayResult payResult = new PayResult(result);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // In this path only status 9000 counts as success, and every other status,
                        // including a cancel, reports ReqState_faild. A null result map reports
                        // ReqState_cancel.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            PayApi.this.sdkPay.payResult(Code.ReqState_ok,Code.PLATFORM_ALI);    //支付成功
                        } else{
                            PayApi.this.sdkPay.payResult(Code.ReqState_faild,Code.PLATFORM_ALI);  //支付失败
                        }
                    } else{
                        if (PayApi.this.sdkPay != null) {
                            PayApi.this.sdkPay.payResult(Code.ReqState_cancel,Code.PLATFORM_ALI);//支付取消
                        }
                    }
                }catch (Exception e) {
                    SDKLog.i(e.toString());
                } finally {
                    // Runs on every exit path, so the listener is dropped after a single result.
                    donePay();
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付(内置服务获取订单)
     * @param good
     */
    private void AliPay(final Good good){
        
        // payType is sent as alicPay, which is the value the order server receives for this path.
        String params = "shopId=" + good.getShopId() + "&payType=alicPay";
        SDKLog.i("---------", params);
        HttpUtils.doPostAsyn(Code.orderUrl, params, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                SDKLog.i("支付_支付宝", result);
                final Order order = GsonManager.getGson().fromJson(result, Order.class);
                // With no usable order, nothing further happens, and the dialog stays open.
                if (order != null && !TextUtils.isEmpty(order.getParams())) {
                    SDKLog.i("获取订单成功了" + order.getParams());

                    if (PayApi.this.payDialog != null) {
                        PayApi.this.payDialog.dismiss();
                    }
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            Context mContext = PayApi.getInstance().getContext();
                            try {
                                PayTask alipay = new PayTask((Activity) mContext);
                                Map<String,String> result = alipay.payV2(order.getParams(), true); //支付结果
                                if (PayApi.this.sdkPay != null && result != null) { //支付信息不为空
                                    SDKLog.i("支付宝订单信息"+result.toString());
                                    PayResult payResult = new PayResult(result);
                                    String resultInfo = payResult.getResult();//返回结果
                                    String resultStatus = payResult.getResultStatus();  //返回状态码
                                    // Unlike the orderId path, status 6001 maps to ReqState_cancel
                                    // (-1). For example, 9000 gives 0, 6001 gives -1, and any
                                    // other status gives 1.
                                    if (TextUtils.equals(resultStatus, "9000")) {
                                        PayApi.this.sdkPay.payResult(Code.ReqState_ok,Code.PLATFORM_ALI);    //支付成功
                                    } else if( TextUtils.equals(resultStatus, "6001")) {

                                        PayApi.this.sdkPay.payResult(Code.ReqState_cancel,Code.PLATFORM_ALI);  //支付取消
                                    }else {
                                        PayApi.this.sdkPay.payResult(Code.ReqState_faild,Code.PLATFORM_ALI);  //支付失败
                                    }
                                } else{
                                    if (PayApi.this.sdkPay != null) {
                                        PayApi.this.sdkPay.payResult(Code.ReqState_cancel,Code.PLATFORM_ALI);//支付取消
                                    }
                                }
                            }catch (Exception e) {
                                SDKLog.i(e.toString());
                            } finally {
                                donePay();
                            }
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }


            }

            @Override
            public void onRequestError(String msg) {

            }
        });
    }

    /**
     * Activity返回结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early before init, and does nothing further after it.
        if (PayApi.getInstance() == null) {
            return;
        }
    }

    /**
     * 生命周期调用时调用
     */
    public static void Resume() {
        // Does nothing before init. Otherwise it starts the WeChat order check below.
        if (PayApi.getInstance() != null) {
            PayApi.getInstance().onResume();
        }
    }

    /**
     * 生命周期中Resume方法的回调，查询微信订单状态
     */
    private void onResume() {
        // Queries only while a WeChat payment is pending. After donePay, both conditions fail and
        // resumes do nothing.
        if(this.sdkPay != null && this.payPlatform == Code.PLATFORM_WX){    //微信支付
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A network call, so it runs on its own thread. The query is built from
                    // tran_id, the trade number generated in Pay.
                    byte[] wxResp = Util.httpPost(String.format("https://api.mch.weixin.qq.com/pay/orderquery"), WxPayUtils.genQueryOrderArgs(PayApi.this.tran_id));//构建请求参数
                    // A null or empty response reports ReqState_no_network (4) and ends the
                    // payment.
                    if(wxResp == null || wxResp.length == 0){   //没有返回结果
                        SDKLog.i("网络请求失败");
                        PayApi.this.sdkPay.payResult(Code.ReqState_no_network,Code.PLATFORM_WX);
                        donePay();
                        return;
                    }
                    String result = new String (wxResp);
                    SDKLog.i("查询订单返回结果"+result);
                    Map<String, String> xml = WxPayUtils.decodeXml(result);
                    // trade_state mapping: missing gives ReqState_faild, SUCCESS gives
                    // ReqState_ok, NOTPAY gives ReqState_cancel, and any other state gives
                    // ReqState_faild.
                    if(xml == null || xml.get("trade_state") == null){
                        PayApi.this.sdkPay.payResult(Code.ReqState_faild,Code.PLATFORM_WX);
                    }else if(xml.get("trade_state").equals("SUCCESS")){   //支付成功
                        PayApi.this.sdkPay.payResult(Code.ReqState_ok,Code.PLATFORM_WX);
                    }else if(xml.get("trade_state").equals("NOTPAY")){
                        PayApi.this.sdkPay.payResult(Code.ReqState_cancel,Code.PLATFORM_WX);   //支付取消
                    }else{
                        PayApi.this.sdkPay.payResult(Code.ReqState_faild,Code.PLATFORM_WX); //支付失败
                    }
                    donePay();
                }
            }).start();


        }

    }


    /**
     * 微信支付返回
     * @param resp
     */
    public static void WXPayBack(BaseResp resp){

        // Delegates to the current singleton, so init must have run first.
        PayApi.getInstance().wxPayBack(resp);
    }


    /**
     * 微信支付返回接口
     * @param resp
     */
    public void wxPayBack(BaseResp resp){
        // Ignored when no payment is pending, for example after the resume query has already
        // called donePay. errCode 0 maps to ok, ERR_USER_CANCEL maps to cancel, and anything else
        // maps to failed.
        if (this.sdkPay != null ) { //支付信息不为空
            //支付成功
            if (resp.errCode == 0) {
                this.sdkPay.payResult(Code.ReqState_ok,Code.PLATFORM_WX);
            } else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                this.sdkPay.payResult(Code.ReqState_cancel,Code.PLATFORM_WX);//支付取消
            }else{  //支付失败
                this.sdkPay.payResult(Code.ReqState_faild,Code.PLATFORM_WX);
            }
            donePay();
        }
    }


    /**
     * 清理垃圾
     */
    private void donePay() {

        // Dismisses only if the dialog is still showing, because the order callbacks may already
        // have closed it.
        if(this.payDialog != null && this.payDialog.isShowing()){  //如果弹出dialog 则关闭弹框
            this.payDialog.dismiss();
        }

        // Resetting both fields makes onResume skip its query and wxPayBack ignore late responses
        // until the next Pay.
        this.payPlatform = Code.PLATFORM_NONE; //设置未调用支付
        this.sdkPay = null; //销毁监听
    }

}
