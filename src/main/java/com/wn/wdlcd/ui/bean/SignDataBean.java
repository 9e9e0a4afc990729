/*
 * Mutable bean with data and jf strings and a sign flag, each read and written through its own
 * getter and setter pair.
 */
package com.wn.wdlcd.ui.bean;

public class SignDataBean {

    private String data;
    private String jf;

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    /**
     * Starts false until setSign is called, so an unset bean reads as not signed.
     */
    private boolean sign;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean getSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
