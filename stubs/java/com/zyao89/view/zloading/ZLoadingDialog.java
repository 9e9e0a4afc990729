// Stand-in for the ZLoading library (com.zyao89.view.zloading), written from its callers in this app.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal loading dialog: a spinning circle in the loading colour with a hint text below it,
 * on a rounded dark panel. Configure with the chained setters, then show(); dismiss() may be
 * called from any thread (Dialog posts it to its own thread).
 */
public class ZLoadingDialog {

    private final Context mContext;
    private Z_TYPE mLoadingType = Z_TYPE.ROTATE_CIRCLE;
    private int mLoadingColor = Color.WHITE;
    private String mHintText = "";

    private Dialog mDialog;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public ZLoadingDialog(Context context) {
        this.mContext = context;
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        // The type is stored but never read: createDialog always builds a plain ProgressBar
        // spinner, whereas the real ZLoading draws the animation that the chosen type names.
        this.mLoadingType = type;
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        this.mLoadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        this.mHintText = text;
        return this;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(mLoadingColor));
        mHintView.setText(mHintText);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private Dialog createDialog() {
        int padding = dp(20);
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(dp(120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(8));
        panel.setBackground(background);

        // ROTATE_CIRCLE: an indeterminate circular progress bar.
        mProgressBar = new ProgressBar(mContext);
        mProgressBar.setIndeterminate(true);
        panel.addView(mProgressBar, new LinearLayout.LayoutParams(dp(48), dp(48)));

        mHintView = new TextView(mContext);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(Color.WHITE);
        mHintView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = dp(12);
        panel.addView(mHintView, hintParams);

        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
