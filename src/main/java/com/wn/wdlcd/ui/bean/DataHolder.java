/*
 * Holds one selectable row with the same fields as CardHolder except mOrderNo. All fields are
 * public and mutable after construction.
 */
package com.wn.wdlcd.ui.bean;

/**
 * 单选框
 */
public class DataHolder {
  public String titleStr;
  public String subTitleStr;
  public boolean checked;
  public String mMoney;
  public String mid;

  /**
   * The arguments are stored as given, with no null checks.
   */
  public DataHolder(String titleStr, String subTitleStr, boolean checked,String mMoney,String mid) {
    this.titleStr = titleStr;
    this.subTitleStr = subTitleStr;
    this.checked = checked;
    this.mMoney = mMoney;
    this.mid = mid;
  }
}
