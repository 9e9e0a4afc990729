/*
 * Builds a single-button dialog from the dialog_power layout. The Builder stores optional button
 * text and a listener. create inflates the layout, sets the text only when one was given, and
 * wraps the listener with ButtonDialog.dismissThen together with the new dialog. It then passes
 * window setup to ButtonDialog.setUpWindow.
 */
package com.wn.wdlcd.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.wn.wdlcd.R;

/**
 * 充电启动提示：订单提交后提示用户插好充电枪，一个按钮，点击先关闭对话框，再调用传入的监听。
 */
public class PowerDialog extends Dialog {

    public PowerDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private String buttonText;
        private View.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setButton(String text, View.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and view, so one Builder can create several independent
         * dialogs.
         */
        public PowerDialog create() {
            PowerDialog dialog = new PowerDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_power, null);
            Button button = (Button) view.findViewById(R.id.dialog_power_button);
            if (buttonText != null) {
                button.setText(buttonText);
            }
            button.setOnClickListener(ButtonDialog.dismissThen(dialog, buttonListener));
            ButtonDialog.setUpWindow(context, dialog, view);
            return dialog;
        }
    }
}
