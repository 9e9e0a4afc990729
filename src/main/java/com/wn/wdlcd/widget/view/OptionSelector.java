/*
 * A vertical layout holding rows of text options in which each row has one selected index.
 * addBaseOptions turns every BaseOption into a row, records its starting selection and styles it.
 * A click on an item stores that index and restyles its row; if a listener is set, it also reports
 * the texts selected in all rows. Subclasses decide item layout, how a row is wrapped and any
 * selection styling besides the text colour, which this class always sets.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.graphics.Color;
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
 * 选择器的共用部分：每个 BaseOption 一行选项，每行选中一个（选中的文字为主题色）；
 * 点击后把各行选中的文字回调给 OnSelectListener。子类决定一行怎样摆放、选项的样式。
 */
abstract class OptionSelector extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(List<String> items);
    }

    private OnSelectListener onSelectListener;
    /**
     * rows and selected are parallel lists indexed by row number: rows holds each row's item views
     * and selected holds the chosen index in that row.
     */
    private final List<List<TextView>> rows = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();

    OptionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Can be called repeatedly; new rows are appended after the existing ones and numbered from
     * the current row count.
     */
    public void addBaseOptions(List<BaseOption> baseOptions) {
        float density = getResources().getDisplayMetrics().density;
        for (BaseOption baseOption : baseOptions) {
            // Captured before the row is added, so the click handlers refer to this row's index in
            // rows and selected.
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
                // layoutItem runs before the item is added to the row, so any LayoutParams it sets
                // are kept by addView.
                layoutItem(item, density);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(row, index);
                    }
                });
                line.addView(item);
                items.add(item);
            }
            // The row and its initial selection must be stored before refresh, which reads both by
            // row index. A starting index outside the row leaves every item unchecked.
            rows.add(items);
            selected.add(baseOption.getSelected());
            addView(wrapRow(line));
            // The listener is not called here; only clicks report selections.
            refresh(row);
        }
    }

    /** 设置一个选项的大小和边距。 */
    protected abstract void layoutItem(TextView item, float density);

    /** 返回加到选择器中的一行（line 中是这一行的选项）。 */
    protected abstract View wrapRow(LinearLayout line);

    /** 按是否选中设置选项除文字颜色以外的样式。 */
    protected abstract void markItem(TextView item, boolean checked);

    private void select(int row, int index) {
        // Example: rows ["10","20","50"] with selected 1 and ["A","B"] with selected 0; clicking
        // "50" makes selected [2, 0], and the listener receives ["50", "A"].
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
            // markItem runs before the colour is set, so the selection colour applies whatever the
            // subclass styling does.
            markItem(item, checked);
            item.setTextColor(checked ? Color.parseColor("#2966FF") : Color.parseColor("#3B3B3B"));
        }
    }

    protected List<String> getChoices() {
        List<String> choices = new ArrayList<>();
        for (int row = 0; row < rows.size(); row++) {
            int index = selected.get(row);
            // Rows whose selected index is out of range are skipped, so the result can have fewer
            // entries than there are rows.
            if (index >= 0 && index < rows.get(row).size()) {
                choices.add(rows.get(row).get(index).getText().toString());
            }
        }
        return choices;
    }
}
