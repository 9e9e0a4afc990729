// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** 点“确定”时回调选中的时间；v 为 show(View) 传入的 View。 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
