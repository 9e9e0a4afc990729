/*
 * Dialog subclass with only a Context constructor and no behaviour of its own.
 */
package com.wn.wdlcd.widget.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 底部对话框：代码中只作为 BalanceActivity 一个未使用字段的类型。
 */
public class ButtomDialog extends Dialog {

    public ButtomDialog(Context context) {
        super(context);
    }
}
