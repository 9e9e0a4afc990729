/*
 * A ButtonDialog using the dialog_noagree layout, adding only a chainable setter for whether the
 * dialog can be cancelled.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;

import com.wn.wdlcd.R;

/**
 * 退出提示对话框（不同意协议后）：说明不同意将无法使用，按钮为“退出应用”/“同意并继续”。
 * 点击按钮先关闭对话框，再调用传入的监听。
 */
public class NoagreeDialog extends ButtonDialog<NoagreeDialog> {

    public NoagreeDialog(Context context) {
        super(context, R.layout.dialog_noagree);
    }

    /**
     * Applies to the inherited dialog and returns this so calls can chain.
     */
    public NoagreeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }
}
