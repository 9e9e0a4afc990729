/*
 * Holds nine strings passed once to the constructor and read back through getters; with no
 * setters, a bean never changes after it is built. Which field means what is up to the caller: the
 * home page's label grid, for example, puts a label name in first and a picture URL in second and
 * leaves the other seven empty.
 */
package com.wn.wdlcd.ui.bean;

/**
 * 通用数据类：按位置保存九个字符串字段，各页面自行约定每个字段的含义
 */
public class DataBean {
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;
    private String seventh;
    private String eighth;
    private String ninth;

    public DataBean(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }

    public String getFifth() {
        return fifth;
    }

    public String getSixth() {
        return sixth;
    }

    public String getSeventh() {
        return seventh;
    }

    public String getEighth() {
        return eighth;
    }

    public String getNinth() {
        return ninth;
    }
}
