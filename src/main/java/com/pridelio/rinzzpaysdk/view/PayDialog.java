/*
 * Shows the WeChat and Alipay buttons according to Code.useWxpay and Code.useAlipay. It hands the
 * chosen platform and the good to PayApi.Pay, then maps the SdkPay result code onto the
 * PayListener's success, cancel or fail. Clicking a pay button swaps the button row for the
 * progress view; the back button dismisses the dialog and reports a cancel.
 */
package com.pridelio.rinzzpaysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pridelio.rinzzpaysdk.Code;
import com.pridelio.rinzzpaysdk.PayApi;
import com.pridelio.rinzzpaysdk.R;
import com.pridelio.rinzzpaysdk.json.Good;
import com.pridelio.rinzzpaysdk.pay.PayListener;
import com.pridelio.rinzzpaysdk.pay.SdkPay;

/**
 * Lets the player pay for a good with WeChat or Alipay. While the order is made the buttons give way to
 * a progress view; the back button cancels. The listener is told the outcome.
 */
public class PayDialog extends Dialog implements View.OnClickListener {
    private final Good good;
    private final PayListener payListener;
    private View payBtnLayout;
    private View progressLayout;

    public PayDialog(Context context, Good good, PayListener payListener) {
        super(context, R.style.payDialog);
        this.good = good;
        this.payListener = payListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        // Stops outside taps and the system back key from closing the dialog.
        setCancelable(false);
        payBtnLayout = findViewById(R.id.payBtnLayout);
        progressLayout = findViewById(R.id.progressLayout);
        View payWxBtn = findViewById(R.id.payWxBtn);
        View payAliBtn = findViewById(R.id.payAliBtn);
        payWxBtn.setVisibility(Code.useWxpay ? View.VISIBLE : View.GONE);
        payAliBtn.setVisibility(Code.useAlipay ? View.VISIBLE : View.GONE);
        payWxBtn.setOnClickListener(this);
        payAliBtn.setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            dismiss();
            payListener.cancel(good);
            return;
        }
        // Hiding the buttons keeps a second platform from being started while the order is made.
        payBtnLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // Any click that isn't back or the WeChat button is taken as Alipay.
        int platform = v.getId() == R.id.payWxBtn ? Code.PLATFORM_WX : Code.PLATFORM_ALI;
        PayApi.Pay(platform, good, new SdkPay() {
            @Override
            public void payResult(int resultCode, int payPlatform) {
                // Any code other than ok or cancel counts as a failure.
                if (resultCode == Code.ReqState_ok) {
                    payListener.success(good);
                } else if (resultCode == Code.ReqState_cancel) {
                    payListener.cancel(good);
                } else {
                    payListener.fail(good);
                }
            }
        });
    }
}
