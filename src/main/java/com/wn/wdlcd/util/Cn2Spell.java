/*
 * Builds one character per input character: Chinese characters become the uppercased first letter
 * of their first pinyin4j reading, and any other character is copied as is. A null input throws at
 * length().
 */
package com.wn.wdlcd.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音首字母
 * 每个汉字取 pinyin4j 给出的第一个读音的首字母；非汉字原样保留。
 */
public class Cn2Spell {

    /**
     * 取字符串中每个汉字的拼音首字母（大写），如 "大众" -> "DZ"
     */
    public static String getPinYin(String chinese) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // pinyin4j readings look like "da4", so charAt(0) yields 'd' and toUpperCase gives
            // 'D'; a null or empty array means the character has no Hanyu reading.
            sb.append(pinyin == null || pinyin.length == 0 ? c : Character.toUpperCase(pinyin[0].charAt(0)));
        }
        return sb.toString();
    }
}
