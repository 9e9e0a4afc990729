/*
 * Sortable entry that gets a pinyin spelling of its name from Cn2Spell and a one-letter index
 * taken from that spelling. compareTo orders entries by that spelling and puts every "#" entry
 * after the lettered ones.
 */
package com.wn.wdlcd.ui.bean;

import com.wn.wdlcd.util.Cn2Spell;

public class User implements Comparable<User>{
    private String name;
    private String logo;
    private int id;
    private String pinyin;
    private String firstLetter;
    /**
     * Leaves every field unset. compareTo reads firstLetter and pinyin, which only the
     * three-argument constructor fills.
     */
    public User(){

    }
    public User(String name,String logo,int id){
        this.name = name;
        this.logo = logo;
        this.id = id;
        this.pinyin = Cn2Spell.getPinYin(name);
        // getPinYin must return at least one character, or substring(0, 1) throws.
        this.firstLetter = pinyin.substring(0, 1).toUpperCase();

        // Anything that is not an ASCII capital after upper-casing, for example a leading digit,
        // is grouped under "#".
        if (!firstLetter.matches("[A-Z]"))
        {
            firstLetter = "#";
        }

    }

    public String getLogo() {
        return logo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * Example: "#" against "B" returns 1, so "#" sorts last. Two lettered entries compare their
     * pinyin while ignoring case, so "bai" sorts before "Chen".
     */
    public int compareTo(User user) {
        if (firstLetter.equals("#") && !user.getFirstLetter().equals("#"))
        {
            return 1;
        } else if (!firstLetter.equals("#") && user.getFirstLetter().equals("#"))
        {
            return -1;
        } else
        {
            return pinyin.compareToIgnoreCase(user.getPinyin());
        }

    }

}
