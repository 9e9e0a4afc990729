// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * 选择器外壳：底部弹出的 Dialog，内容为一条“取消 / 标题 / 确定”标题栏加子类的选择内容。
 * 内容容器放在一个 FrameLayout 里，所以 getDialogContainerLayout() 可设 FrameLayout.LayoutParams。
 */
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final Context context;
    /** 标题栏 + 选择内容。 */
    protected final LinearLayout contentContainer;
    private final Dialog mDialog;
    private View clickView;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        FrameLayout rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(options.bgColorWheel);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.bgColorTitle);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(options.textColorCancel);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.cancelListener != null) {
                    mPickerOptions.cancelListener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(options.textContentTitle);
        title.setTextColor(options.textColorTitle);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTextColor(options.textColorConfirm);
        submit.setBackgroundColor(Color.TRANSPARENT);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(clickView);
                mDialog.dismiss();
            }
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submit);
        contentContainer.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(rootView);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Unlike the library, which in non-dialog mode attaches the picker to the activity's decor
        // view and paints the area around it with outSideColor, this stub always shows it in a
        // Dialog, and isDialog only decides whether the window is dimmed and whether getDialog()
        // returns it.
        if (!options.isDialog) {
            window.setDimAmount(Color.alpha(options.outSideColor) / 255f);
        }
    }

    /** 点“确定”：把当前选择回调出去。 */
    protected abstract void onSubmit(View clickView);

    public void show() {
        show(null);
    }

    /** v 会在确定回调里原样传回。 */
    public void show(View v) {
        clickView = v;
        mDialog.show();
    }

    /** isDialog(true) 时返回弹出用的 Dialog，否则为 null。 */
    public Dialog getDialog() {
        return mPickerOptions.isDialog ? mDialog : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
