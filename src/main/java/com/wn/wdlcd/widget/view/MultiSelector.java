/*
 * Supplies the OptionSelector hooks for box-style rows. Items share each row's width equally and
 * the row is added without scrolling. The checked item gets a blue rounded border and the others
 * get a gray one.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 金额选择器：每个 BaseOption 一行等宽的方框选项，每行选中一个（选中的边框为主题色）；
 * 点击后把各行选中的文字回调给 OnSelectListener，getChoices 返回当前选中的文字。
 */
public class MultiSelector extends OptionSelector {

    public MultiSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public List<String> getChoices() {
        // Only widens access to public, so callers can read the selected texts at any time.
        return super.getChoices();
    }

    @Override
    protected void layoutItem(TextView item, float density) {
        // Width 0 with weight 1 splits the row evenly: at density 1, a 360 px row of three items
        // with 5 px margins on each side gives each item 110 px.
        LayoutParams params = new LayoutParams(0, (int) (40 * density), 1);
        params.setMargins((int) (5 * density), (int) (5 * density), (int) (5 * density), (int) (5 * density));
        item.setLayoutParams(params);
    }

    @Override
    protected View wrapRow(LinearLayout line) {
        return line;
    }

    @Override
    protected void markItem(TextView item, boolean checked) {
        // A new drawable is built on each call; the border width is the density truncated to whole
        // pixels, e.g. 2 px at density 2.75.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        background.setStroke((int) density, checked ? Color.parseColor("#2966FF") : Color.parseColor("#DDDDDD"));
        item.setBackground(background);
    }
}
