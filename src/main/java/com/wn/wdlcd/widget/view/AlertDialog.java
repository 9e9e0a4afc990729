/*
 * Confirmation dialog on top of ButtonDialog using the dialog_alert layout. It adds nothing beyond
 * making the title and message setters public.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;

import com.wn.wdlcd.R;

/**
 * 确认对话框：new AlertDialog(ctx).builder() 后链式设置标题、内容和按钮，再 show()。
 * 点击按钮先关闭对话框，再调用传入的监听（监听为 null 时只关闭）。
 */
public class AlertDialog extends ButtonDialog<AlertDialog> {

    public AlertDialog(Context context) {
        super(context, R.layout.dialog_alert);
    }

    /**
     * These overrides widen the protected base setters to public, so callers can set a title or
     * message on this dialog.
     */
    @Override
    public AlertDialog setTitle(String title) {
        return super.setTitle(title);
    }

    @Override
    public AlertDialog setMsg(String msg) {
        return super.setMsg(msg);
    }
}
