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

import com.wn.wdlcd.R;

/**
 * 用户协议与隐私政策对话框（首次启动）：按钮为“不同意”/“同意并继续”。点击按钮先关闭对话框，再调用传入的监听。
 */
public class WnDialog {

    private final Context context;
    private Dialog dialog;
    private Button btn_neg;
    private Button btn_pos;
    private View line;

    public WnDialog(Context context) {
        this.context = context;
    }

    public WnDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wn, null);
        btn_neg = (Button) view.findViewById(R.id.dialog_wn_neg);
        btn_pos = (Button) view.findViewById(R.id.dialog_wn_pos);
        line = view.findViewById(R.id.dialog_wn_line);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * 隐藏按钮；之后调用的 setNegativeButton / setPositiveButton 再把按钮显示出来。
     */
    public WnDialog setGone() {
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        return this;
    }

    public WnDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public WnDialog setNegativeButton(String text, final View.OnClickListener listener) {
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

    public WnDialog setPositiveButton(String text, final View.OnClickListener listener) {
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
        line.setVisibility(btn_neg.getVisibility() == View.VISIBLE && btn_pos.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
