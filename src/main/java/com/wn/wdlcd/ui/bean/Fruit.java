/*
 * Holds one entry made of title, phone and adress strings. The constructor sets them once and only
 * getters read them, since there are no setters.
 */
package com.wn.wdlcd.ui.bean;

/**
 * 空间页面item实体类
 */

public class Fruit {
    private String title;
    private String phone;
    private String adress;


    /**
     * The values are stored unchanged, and null is accepted.
     */
    public Fruit(String title,String phone,String adress) {
        this.title = title;
        this.phone = phone;
        this.adress = adress;
    }

    public String getTitle(){
        return title;
    }
    public String getPhone(){
        return phone;
    }
    public String getAdress(){
        return adress;
    }
}
