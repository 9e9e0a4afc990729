package com.wn.wdlcd.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wn.wdlcd.R;
import com.wn.wdlcd.util.Constant;

/**
 * 支付方式对话框：显示应付金额，选择微信支付或支付宝支付。
 * 选择结果写入 Constant.ISPAY（"0" 微信，"1" 支付宝），调用方在支付时读取。
 * 点击按钮先关闭对话框，再调用传入的监听（监听为 null 时只关闭）。
 */
public class PayDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private Button btn_pos;
    private RadioGroup group;

    public PayDialog(Context context) {
        this.context = context;
    }

    public PayDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        txt_title = (TextView) view.findViewById(R.id.dialog_pay_title);
        txt_msg = (TextView) view.findViewById(R.id.dialog_pay_msg);
        btn_neg = (TextView) view.findViewById(R.id.dialog_pay_neg);
        btn_pos = (Button) view.findViewById(R.id.dialog_pay_pos);
        group = (RadioGroup) view.findViewById(R.id.dialog_pay_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Constant.ISPAY = checkedId == R.id.dialog_pay_alipay ? "1" : "0";
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
        setGone();
        return this;
    }

    public PayDialog setGone() {
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        return this;
    }

    public PayDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public PayDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    public PayDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText(text);
        btn_neg.setVisibility(View.VISIBLE);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public PayDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setVisibility(View.VISIBLE);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        // 打开时按当前的 Constant.ISPAY 勾选支付方式
        group.check("0".equals(Constant.ISPAY) ? R.id.dialog_pay_wechat : R.id.dialog_pay_alipay);
        dialog.show();
    }
}
