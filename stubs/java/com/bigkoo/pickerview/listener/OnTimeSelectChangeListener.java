// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** 滚动选择时间（尚未点“确定”）时回调。 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
