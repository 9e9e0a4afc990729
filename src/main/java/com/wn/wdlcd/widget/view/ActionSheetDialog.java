/*
 * Builds a bottom sheet of tappable text rows inside a plain Dialog. builder() must be called
 * first: it inflates the layout, wires the cancel button and creates the Dialog that setTitle,
 * setCancelable, addSheetItem and show all rely on. Each added row gets a fixed index equal to its
 * position. A tap dismisses the sheet and then reports that index to the row's listener.
 */
package com.wn.wdlcd.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wn.wdlcd.R;

/**
 * 底部弹出的选项列表：addSheetItem 逐个添加选项，底部有“取消”。
 * 点击选项先关闭对话框，再回调 onClick(选项序号，从 0 开始)。
 */
public class ActionSheetDialog {

    /**
     * Only one colour is defined; getName returns its hex string for Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Also used for the display density that sizes each row.
     */
    private final Context context;
    /**
     * These three stay null until builder() runs, and every other method dereferences them.
     */
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        txt_title = (TextView) view.findViewById(R.id.dialog_sheet_title);
        lLayout_content = (LinearLayout) view.findViewById(R.id.dialog_sheet_items);
        view.findViewById(R.id.dialog_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no item listener is called.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored at the bottom-left with full width, so the sheet spans the screen's bottom
        // edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is taken before addView, so rows added in order get 0, 1, 2 and so on.
        final int which = lLayout_content.getChildCount();
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(strItem);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.parseColor(color.getName()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density));
        // Every row except the first has a 1-pixel gap above it.
        params.topMargin = which == 0 ? 0 : 1;
        textView.setLayoutParams(params);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the sheet already closed and may
                // open another dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        lLayout_content.addView(textView);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
