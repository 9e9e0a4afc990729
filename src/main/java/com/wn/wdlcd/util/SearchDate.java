/*
 * Computes the start date of a search range as a yyyy-MM-dd string from the current device time:
 * type 1 gives this week's Monday, any other type gives today.
 */
package com.wn.wdlcd.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期查询辅助类
 * type 1：本周（周一为第一天），其它：当天
 */
public class SearchDate {

    private final int type;

    public SearchDate(int type) {
        this.type = type;
    }

    /**
     * 开始日期，格式 yyyy-MM-dd
     */
    public String getStartTime() {
        Calendar c = Calendar.getInstance();
        if (type == 1) {
            // The first day of the week must be set before DAY_OF_WEEK so a Sunday resolves to the
            // Monday six days earlier, not the following day.
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
