/*
 * A ButtonDialog on the dialog_wn layout, adding only a chainable setter that makes the inherited
 * dialog cancellable or not.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;

import com.wn.wdlcd.R;

/**
 * 用户协议与隐私政策对话框（首次启动）：按钮为“不同意”/“同意并继续”。点击按钮先关闭对话框，再调用传入的监听。
 */
public class WnDialog extends ButtonDialog<WnDialog> {

    public WnDialog(Context context) {
        super(context, R.layout.dialog_wn);
    }

    public WnDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }
}
