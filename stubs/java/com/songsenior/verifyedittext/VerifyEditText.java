// Stand-in for the VerifyEditText library (com.songsenior.verifyedittext), written from the app's calls.
package com.songsenior.verifyedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入框：内含一个只收数字的 EditText，位数取布局里的 android:maxLength（默认 6），
 * 输满位数时把内容回调给各 InputCompleteListener。
 */
public class VerifyEditText extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final List<InputCompleteListener> mListeners = new ArrayList<>();

    public interface InputCompleteListener {
        void complete(String content);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int length = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);
        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        editText.setGravity(Gravity.CENTER);
        editText.setLetterSpacing(0.5f);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == length) {
                    for (InputCompleteListener listener : mListeners) {
                        listener.complete(s.toString());
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addInputCompleteListener(InputCompleteListener listener) {
        mListeners.add(listener);
    }
}
