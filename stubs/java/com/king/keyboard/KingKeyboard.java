// Stand-in for the KingKeyboard library (com.king.keyboard), written from the app's calls.
package com.king.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 车牌键盘：在 keyboardParent 里用代码排出按键。注册时的类型（如 1028）为省份简称键盘，
 * 按 KEYCODE_MODE_CHANGE(-2) 切到字母数字键盘，按 KEYCODE_BACK(-102) 回到注册时的键盘。
 * 按键内容输入到已注册的 EditText。
 */
public class KingKeyboard {
    private static final int KEYCODE_MODE_CHANGE = -2;
    private static final int KEYCODE_DONE = -4;
    private static final int KEYCODE_DELETE = -5;
    private static final int KEYCODE_BACK = -102;

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS_NUMBERS = "1234567890QWERTYUPASDFGHJKLZXCVBNM";
    private static final int KEYS_PER_ROW = 10;

    private final Activity mActivity;
    private final ViewGroup mParent;
    private final LinearLayout mKeyboardView;
    private EditText mEditText;
    private int mRegisteredType;
    private int mKeyboardType;

    public KingKeyboard(Activity activity, ViewGroup keyboardParentView) {
        mActivity = activity;
        mParent = keyboardParentView;
        // Keys are plain Buttons laid out in code, ten to a row. The library draws its keyboards
        // with a KeyboardView from XML key layouts.
        mKeyboardView = new LinearLayout(activity);
        mKeyboardView.setOrientation(LinearLayout.VERTICAL);
        mParent.addView(mKeyboardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mParent.setVisibility(View.GONE);
    }

    /** 注册 EditText：不再弹系统输入法，获得焦点或点击时显示本键盘，键盘先排出 keyboardType 的按键。 */
    public void register(final EditText editText, int keyboardType) {
        // Only the last registered EditText is kept and typed into. The library keeps every
        // registered EditText, each with its own keyboard type.
        mEditText = editText;
        mRegisteredType = keyboardType;
        setKeyboardType(keyboardType);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    show();
                } else {
                    hide();
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    public int getKeyboardType() {
        return mKeyboardType;
    }

    /** 发送一个按键：功能键见类注释，其余按字符输入。 */
    public void sendKey(int primaryCode) {
        switch (primaryCode) {
            case KEYCODE_MODE_CHANGE:
                setKeyboardType(mKeyboardType == mRegisteredType ? mRegisteredType + 1 : mRegisteredType);
                break;
            case KEYCODE_BACK:
                setKeyboardType(mRegisteredType);
                break;
            case KEYCODE_DONE:
                hide();
                break;
            case KEYCODE_DELETE:
                delete();
                break;
            default:
                insert(String.valueOf((char) primaryCode));
                break;
        }
    }

    private void delete() {
        Editable text = mEditText.getText();
        int start = Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
        int end = Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
        if (start != end) {
            text.delete(start, end);
        } else if (start > 0) {
            text.delete(start - 1, start);
        }
    }

    private void insert(String key) {
        int start = Math.max(0, Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        mEditText.getText().replace(start, end, key);
    }

    public void hide() {
        mParent.setVisibility(View.GONE);
    }

    private void show() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        mParent.setVisibility(View.VISIBLE);
    }

    /** 按类型重排按键：注册类型为省份简称，另一种为字母数字。 */
    private void setKeyboardType(int keyboardType) {
        mKeyboardType = keyboardType;
        mKeyboardView.removeAllViews();
        boolean province = keyboardType == mRegisteredType;
        String keys = province ? PROVINCES : LETTERS_NUMBERS;
        LinearLayout row = null;
        for (int i = 0; i < keys.length(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = addRow();
            }
            addKey(row, String.valueOf(keys.charAt(i)), keys.charAt(i));
        }
        row = addRow();
        addKey(row, province ? "ABC" : "省份", province ? KEYCODE_MODE_CHANGE : KEYCODE_BACK);
        addKey(row, "删除", KEYCODE_DELETE);
        addKey(row, "完成", KEYCODE_DONE);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mKeyboardView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addKey(LinearLayout row, String label, final int code) {
        Button key = new Button(mActivity);
        key.setText(label);
        key.setAllCaps(false);
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setPadding(0, 0, 0, 0);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendKey(code);
            }
        });
        row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }
}
