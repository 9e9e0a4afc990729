/*
 * A ButtonDialog on the dialog_pay layout whose radio group mirrors the shared Constant.ISPAY
 * value. Choosing an option writes to it, and show checks the option matching the current value
 * before displaying.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.wn.wdlcd.R;
import com.wn.wdlcd.util.Constant;

/**
 * 支付方式对话框：显示应付金额，选择微信支付或支付宝支付。
 * 选择结果写入 Constant.ISPAY（"0" 微信，"1" 支付宝），调用方在支付时读取。
 * 点击按钮先关闭对话框，再调用传入的监听（监听为 null 时只关闭）。
 */
public class PayDialog extends ButtonDialog<PayDialog> {

    private RadioGroup group;

    public PayDialog(Context context) {
        super(context, R.layout.dialog_pay);
    }

    @Override
    protected void onBuild(View view) {
        // group is assigned only here, so show works only after the dialog has been built.
        group = (RadioGroup) view.findViewById(R.id.dialog_pay_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than dialog_pay_alipay maps to "0".
                Constant.ISPAY = checkedId == R.id.dialog_pay_alipay ? "1" : "0";
            }
        });
    }

    @Override
    public PayDialog setTitle(String title) {
        return super.setTitle(title);
    }

    @Override
    public PayDialog setMsg(String msg) {
        return super.setMsg(msg);
    }

    /**
     * Any Constant.ISPAY value other than "0", including null, checks the dialog_pay_alipay
     * button; if the checked button changes, the listener above writes the matching value back.
     */
    @Override
    public void show() {
        // 打开时按当前的 Constant.ISPAY 勾选支付方式
        group.check("0".equals(Constant.ISPAY) ? R.id.dialog_pay_wechat : R.id.dialog_pay_alipay);
        super.show();
    }
}
