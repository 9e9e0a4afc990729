package com.wn.wdlcd.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母
 * 按GB2312一级汉字的编码区间（一级汉字按拼音排序）取每个汉字的首字母；
 * 非汉字原样保留，二级汉字及GB2312以外的字符也原样保留。
 */
public class Cn2Spell {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * 各字母在GB2312一级汉字中的起始编码（高字节*256+低字节），最后一个为一级汉字的结束编码+1
     */
    private static final int[] LETTER_START = {
            45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698,
            52980, 53689, 54481, 55290
    };
    private static final char[] LETTERS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K',
            'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W',
            'X', 'Y', 'Z'
    };

    /**
     * 取字符串中每个汉字的拼音首字母（大写），如 "大众" -> "DZ"
     */
    public static String getPinYin(String chinese) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            sb.append(getFirstLetter(chinese.charAt(i)));
        }
        return sb.toString();
    }

    private static char getFirstLetter(char c) {
        if (c < 128) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return c;
        }
        int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= LETTER_START[i] && code < LETTER_START[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
