package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wn.wdlcd.ui.bean.BaseOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 金额选择器：每个 BaseOption 一行等宽的方框选项，每行选中一个；
 * 点击后把各行选中的文字回调给 OnSelectListener，getChoices 返回当前选中的文字。
 */
public class MultiSelector extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(List<String> choice);
    }

    private OnSelectListener onSelectListener;
    private final List<List<TextView>> rows = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();

    public MultiSelector(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void addBaseOptions(List<BaseOption> baseOptions) {
        float density = getResources().getDisplayMetrics().density;
        for (BaseOption baseOption : baseOptions) {
            final int row = rows.size();
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            List<TextView> items = new ArrayList<>();
            List<String> options = baseOption.getOptions();
            for (int i = 0; i < options.size(); i++) {
                final int index = i;
                TextView item = new TextView(getContext());
                item.setText(options.get(i));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setGravity(Gravity.CENTER);
                LayoutParams params = new LayoutParams(0, (int) (40 * density), 1);
                params.setMargins((int) (5 * density), (int) (5 * density), (int) (5 * density), (int) (5 * density));
                item.setLayoutParams(params);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(row, index);
                    }
                });
                line.addView(item);
                items.add(item);
            }
            rows.add(items);
            selected.add(baseOption.getSelected());
            addView(line);
            refresh(row);
        }
    }

    public List<String> getChoices() {
        List<String> choices = new ArrayList<>();
        for (int row = 0; row < rows.size(); row++) {
            int index = selected.get(row);
            if (index >= 0 && index < rows.get(row).size()) {
                choices.add(rows.get(row).get(index).getText().toString());
            }
        }
        return choices;
    }

    private void select(int row, int index) {
        selected.set(row, index);
        refresh(row);
        if (onSelectListener != null) {
            onSelectListener.onSelect(getChoices());
        }
    }

    private void refresh(int row) {
        float density = getResources().getDisplayMetrics().density;
        List<TextView> items = rows.get(row);
        for (int i = 0; i < items.size(); i++) {
            TextView item = items.get(i);
            boolean checked = i == selected.get(row);
            int color = checked ? Color.parseColor("#2966FF") : Color.parseColor("#DDDDDD");
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4 * density);
            background.setStroke((int) density, color);
            item.setBackground(background);
            item.setTextColor(checked ? Color.parseColor("#2966FF") : Color.parseColor("#3B3B3B"));
        }
    }
}
