// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/** 时间选择器：年、月、日、时、分、秒各一个 NumberPicker（按 setType 显示），初值为当前时间。 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final Calendar mCalendar = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        mCalendar.set(Calendar.MILLISECOND, 0);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            // Each column is a platform NumberPicker rather than the library's wheel. It always
            // starts at the current time, whereas the library starts at a date given to its
            // builder's setDate when one is set.
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            // Calendar 的月份从 0 开始，显示从 1 开始
            picker.setValue(mCalendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker view, int oldVal, int newVal) {
                    updateCalendar();
                    if (mPickerOptions.timeSelectChangeListener != null) {
                        mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(mCalendar.getTime());
                    }
                }
            });
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            int visibility = options.type[i] ? View.VISIBLE : View.GONE;
            picker.setVisibility(visibility);
            label.setVisibility(visibility);
            row.addView(picker);
            row.addView(label);
            mPickers[i] = picker;
        }
        updateCalendar();
        contentContainer.addView(row);
    }

    /** 按各列的值重算时间；日的上限随年月变化。 */
    private void updateCalendar() {
        mCalendar.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, 1,
                mPickers[3].getValue(), mPickers[4].getValue(), mPickers[5].getValue());
        mPickers[2].setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mCalendar.set(Calendar.DAY_OF_MONTH, mPickers[2].getValue());
    }

    @Override
    protected void onSubmit(View clickView) {
        updateCalendar();
        mPickerOptions.timeSelectListener.onTimeSelect(mCalendar.getTime(), clickView);
    }
}
