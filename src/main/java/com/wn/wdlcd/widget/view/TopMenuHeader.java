/*
 * Looks up a header's title text and left-side view by id inside a given root view and exposes
 * them as public fields; either field is null if the root lacks that id.
 */
package com.wn.wdlcd.widget.view;

import android.view.View;
import android.widget.TextView;

import com.wn.wdlcd.R;

/**
 * 标题栏：在传入的根布局里查找 top_menu_header 布局中的标题和返回按钮。
 */
public class TopMenuHeader {

    public TextView topMenuTitle;
    public View topMenuLeft;

    public TopMenuHeader(View root) {
        topMenuTitle = (TextView) root.findViewById(R.id.top_menu_title);
        topMenuLeft = root.findViewById(R.id.top_menu_left);
    }
}
