/*
 * Holds one selectable row: two display strings, a checked flag and the mMoney, mid and mOrderNo
 * strings. The constructor sets every field, and each field is public and mutable afterwards.
 */
package com.wn.wdlcd.ui.bean;

/**
 * 单选框
 */
public class CardHolder {
  public String titleStr;
  public String subTitleStr;
  public boolean checked;
  public String mMoney;
  public String mid;
  public String mOrderNo;

  /**
   * The arguments are stored as given, with no null checks or copies.
   */
  public CardHolder(String titleStr, String subTitleStr, boolean checked,String mMoney,String mid,String mOrderNo) {
    this.titleStr = titleStr;
    this.subTitleStr = subTitleStr;
    this.checked = checked;
    this.mMoney = mMoney;
    this.mid = mid;
    this.mOrderNo = mOrderNo;
  }
}
