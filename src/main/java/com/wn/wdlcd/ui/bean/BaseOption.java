/*
 * Holds a picker's option strings and the selected index, set through chained calls that each
 * return this object; selected starts at 0 and the options list starts empty.
 */
package com.wn.wdlcd.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器的一组选项及默认选中的位置
 */
public class BaseOption {
    private List<String> options = new ArrayList<>();
    //选中的位置
    private int selected;

    public BaseOption options(List<String> options) {
        this.options = options;
        return this;
    }

    /**
     * Stored as given, with no check against the size of options.
     */
    public BaseOption select(int position) {
        this.selected = position;
        return this;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getSelected() {
        return selected;
    }
}
