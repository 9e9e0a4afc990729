/*
 * Parses two timestamps with the FORMAT pattern and returns the whole minutes between them as a
 * decimal string, with "0" when either cannot be parsed.
 */
package com.wn.wdlcd.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {

    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 计算两个时间（yyyy-MM-dd HH:mm:ss）相差的分钟数
     * 时间无法解析时返回"0"
     */
    public static String getTimeExpend(String startTime, String endTime) {
        // SimpleDateFormat is not thread-safe, so a new one is built per call.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            // Long division truncates toward zero: 10:00:00 to 10:02:59 gives "2", and an end
            // before the start gives a negative count.
            long minutes = (end.getTime() - start.getTime()) / (60 * 1000);
            return String.valueOf(minutes);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }
}
