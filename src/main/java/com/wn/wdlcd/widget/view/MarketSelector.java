package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wn.wdlcd.ui.bean.BaseOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标签选择器：每个 BaseOption 一行可横向滚动的标签，每行选中一个；
 * 点击标签后把各行选中的文字回调给 OnSelectListener。
 */
public class MarketSelector extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(List<String> items);
    }

    private OnSelectListener onSelectListener;
    private final List<List<TextView>> rows = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();

    public MarketSelector(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MarketSelector(Context context, AttributeSet attrs) {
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
            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            scrollView.addView(line);
            List<TextView> items = new ArrayList<>();
            List<String> options = baseOption.getOptions();
            for (int i = 0; i < options.size(); i++) {
                final int index = i;
                TextView item = new TextView(getContext());
                item.setText(options.get(i));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setGravity(Gravity.CENTER);
                item.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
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
            addView(scrollView);
            refresh(row);
        }
    }

    private void select(int row, int index) {
        selected.set(row, index);
        refresh(row);
        if (onSelectListener != null) {
            onSelectListener.onSelect(getChoices());
        }
    }

    private void refresh(int row) {
        List<TextView> items = rows.get(row);
        for (int i = 0; i < items.size(); i++) {
            TextView item = items.get(i);
            boolean checked = i == selected.get(row);
            item.setTextColor(checked ? Color.parseColor("#2966FF") : Color.parseColor("#3B3B3B"));
            item.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private List<String> getChoices() {
        List<String> choices = new ArrayList<>();
        for (int row = 0; row < rows.size(); row++) {
            int index = selected.get(row);
            if (index >= 0 && index < rows.get(row).size()) {
                choices.add(rows.get(row).get(index).getText().toString());
            }
        }
        return choices;
    }
}
