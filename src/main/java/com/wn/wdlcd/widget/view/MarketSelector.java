/*
 * Supplies the OptionSelector hooks for tag-style rows. Items are padded and sized to their text,
 * each row is wrapped in a horizontal scroll view, and the checked item is set in bold type while
 * OptionSelector sets the colours.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分类标签选择器：每个 BaseOption 一行可横向滚动的标签，每行选中一个（选中的加粗）；
 * 点击标签后把各行选中的文字回调给 OnSelectListener。
 */
public class MarketSelector extends OptionSelector {

    public MarketSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutItem(TextView item, float density) {
        // Padding is 12 dp left and right and 8 dp top and bottom, e.g. 36 px and 24 px at density
        // 3.
        item.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
    }

    @Override
    protected View wrapRow(LinearLayout line) {
        // Scrolling lets a row wider than the screen keep its natural item widths; the scroll bar
        // is hidden.
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(line);
        return scrollView;
    }

    @Override
    protected void markItem(TextView item, boolean checked) {
        item.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
