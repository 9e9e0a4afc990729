/*
 * Builds a notice dialog from a list of DataBean entries. For each entry, in list order, a bold
 * title from its second field and a body text from its third field are appended to a vertical
 * container inflated from dialog_info. The Builder collects the list and button settings. create
 * inflates the layout and fills it, wires the button through ButtonDialog.dismissThen with the new
 * dialog and the stored listener, and hands window setup to ButtonDialog.setUpWindow.
 */
package com.wn.wdlcd.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.bean.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告对话框：依次显示每条公告的标题（DataBean 第 2 项）和内容（第 3 项），
 * 底部一个按钮，点击先关闭对话框，再调用传入的监听。
 */
public class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        super(context);
    }

    /**
     * Holds settings until create; each create call builds a new dialog with new views.
     */
    public static class Builder {

        private final Context context;
        /**
         * Defaults to an empty list, so create without setList yields a dialog with no entries,
         * only the button.
         */
        private List<DataBean> list = new ArrayList<>();
        private String buttonText;
        private View.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setList(List<DataBean> list) {
            this.list = list;
            return this;
        }

        public Builder setButton(String text, View.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public InfoDialog create() {
            InfoDialog dialog = new InfoDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
            LinearLayout content = (LinearLayout) view.findViewById(R.id.dialog_info_list);
            // Spacing is given in dp and converted with the screen density: at density 2 the 15 dp
            // gap before each later title is 30 px and the 5 dp gap above each text is 10 px.
            float density = context.getResources().getDisplayMetrics().density;
            for (int i = 0; i < list.size(); i++) {
                DataBean bean = list.get(i);
                TextView title = new TextView(context);
                title.setText(bean.getSecond());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextColor(Color.parseColor("#3B3B3B"));
                // The first title gets no top padding so the list starts flush with the container.
                if (i > 0) {
                    title.setPadding(0, (int) (15 * density), 0, 0);
                }
                content.addView(title);
                TextView text = new TextView(context);
                text.setText(bean.getThird());
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setTextColor(Color.parseColor("#666666"));
                text.setPadding(0, (int) (5 * density), 0, 0);
                content.addView(text);
            }
            Button button = (Button) view.findViewById(R.id.dialog_info_button);
            // Without setButton, the button keeps the text from the layout.
            if (buttonText != null) {
                button.setText(buttonText);
            }
            button.setOnClickListener(ButtonDialog.dismissThen(dialog, buttonListener));
            ButtonDialog.setUpWindow(context, dialog, view);
            return dialog;
        }
    }
}
