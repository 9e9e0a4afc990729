/*
 * A PayDialog whose message has its "totalFee" placeholder replaced by Constant.rechargepay;
 * builder and setMsg return this subclass for chaining.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;

import com.wn.wdlcd.util.Constant;

/**
 * 电卡充值的支付方式对话框：与 PayDialog 相同，只是内容中的 "totalFee" 显示为充值金额 Constant.rechargepay。
 */
public class RechargePayDialog extends PayDialog {

    public RechargePayDialog(Context context) {
        super(context);
    }

    @Override
    public RechargePayDialog builder() {
        super.builder();
        return this;
    }

    @Override
    public RechargePayDialog setMsg(String msg) {
        // Every occurrence is replaced at call time: with rechargepay "50", "Pay totalFee" becomes
        // "Pay 50".
        super.setMsg(msg.replace("totalFee", Constant.rechargepay));
        return this;
    }
}
