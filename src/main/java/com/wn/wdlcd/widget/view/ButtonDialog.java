/*
 * Shared base for chainable dialogs that are built from a layout. T is the concrete subclass, so
 * each setter returns the caller's own type for chaining. builder() must be called before any
 * setter or show: it finds the shared views by id, runs the onBuild hook, creates the Dialog with
 * the shared window setup, then hides everything. Each later setter reveals its part, and show()
 * decides whether the divider appears from the final button visibility. Button clicks always
 * dismiss before calling the supplied listener.
 */
package com.wn.wdlcd.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wn.wdlcd.R;

/**
 * 链式对话框的共用部分：new XxxDialog(ctx).builder() 后链式设置标题、内容和按钮，再 show()。
 * 布局中共用的部分用相同的 id：dialog_title、dialog_msg、dialog_neg、dialog_pos、dialog_line（两个按钮之间的竖线），
 * 布局中没有的部分不处理。builder() 先隐藏这些部分，之后调用的 set 方法再把对应部分显示出来。
 * 点击按钮先关闭对话框，再调用传入的监听（监听为 null 时只关闭）。
 */
abstract class ButtonDialog<T extends ButtonDialog<T>> {

    /**
     * Protected so subclasses can use the context in onBuild or their own setters.
     */
    protected final Context context;
    private final int layout;
    /**
     * Null until builder(); setButton and show dereference it.
     */
    protected Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    /**
     * Protected so subclasses can change the positive button beyond text and listener.
     */
    protected TextView btn_pos;
    /**
     * May be null when the layout has no dialog_line; show checks for that.
     */
    private View line;

    ButtonDialog(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // The unchecked cast holds only if each subclass passes itself as T, as AlertDialog does.
        return (T) this;
    }

    public T builder() {
        View view = LayoutInflater.from(context).inflate(layout, null);
        txt_title = (TextView) view.findViewById(R.id.dialog_title);
        txt_msg = (TextView) view.findViewById(R.id.dialog_msg);
        btn_neg = (TextView) view.findViewById(R.id.dialog_neg);
        btn_pos = (TextView) view.findViewById(R.id.dialog_pos);
        line = view.findViewById(R.id.dialog_line);
        // Runs before the Dialog exists, so onBuild can configure views but cannot use the dialog
        // field.
        onBuild(view);

        dialog = new Dialog(context);
        setUpWindow(context, dialog, view);
        // Hiding comes last, so each part starts hidden even if the layout shows it and a subclass
        // touched it in onBuild.
        setGone();
        return self();
    }

    /**
     * builder() 中查找完共用部分后调用，子类在这里设置布局中的其他部分。
     */
    protected void onBuild(View view) {
    }

    /**
     * 隐藏标题、内容和按钮；之后调用的 set 方法再把对应部分显示出来。
     */
    public T setGone() {
        // Null entries are skipped so layouts without a title, message, button or divider still
        // work.
        for (View v : new View[]{txt_title, txt_msg, btn_neg, btn_pos, line}) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
        return self();
    }

    protected T setTitle(String title) {
        // This throws if the layout has no dialog_title; setMsg likewise needs dialog_msg.
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return self();
    }

    protected T setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return self();
    }

    public T setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return self();
    }

    public T setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return self();
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // The listener captures the dialog created in builder(), so buttons must be set after
        // builder().
        button.setOnClickListener(dismissThen(dialog, listener));
    }

    /**
     * 有竖线时，两个按钮都显示才显示竖线。
     */
    public void show() {
        if (line != null) {
            // Computed at show time from the buttons' current visibility: a dialog with only a
            // positive button shows no divider.
            line.setVisibility(btn_neg.getVisibility() == View.VISIBLE && btn_pos.getVisibility() == View.VISIBLE
                    ? View.VISIBLE : View.GONE);
        }
        dialog.show();
    }

    /**
     * 点击时先关闭对话框，再调用 listener（为 null 时只关闭）。
     */
    static View.OnClickListener dismissThen(final Dialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs after the dialog is closed and may
                // safely open another one.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    /**
     * 无标题栏、透明背景、宽为屏幕 85% 的对话框窗口，内容为 view。
     */
    static void setUpWindow(Context context, Dialog dialog, View view) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 85% of the screen, for example 1080 px × 0.85 = 918 px, and the height
        // wraps the content.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
