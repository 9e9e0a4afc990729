/*
 * Holds one picker option, a numeric id and a name returned as its display text; description and
 * others are stored but have no getter.
 */
package com.wn.wdlcd.ui.bean;

/**
 * 条件选择器的选项
 */
public class ProvinceBean {
    private int id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(int id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public int getId() {
        return id;
    }

    /**
     * 选择器上显示的文字
     */
    public String getPickerViewText() {
        return name;
    }
}
