package com.wn.wdlcd.util;

import com.wn.wdlcd.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** TimeUtil.getTimeExpend: whole minutes between two server times; "0" when one cannot be read. */
public class TimeUtilTest extends AppTest {

    @Test
    public void wholeMinutesBetweenServerTimes() {
        // Seconds are dropped: 1 h 30 min 59 s gives 90, not 91.
        assertEquals("90", TimeUtil.getTimeExpend("2024-05-01 10:00:00", "2024-05-01 11:30:59"));
        // The count runs on past midnight: 23:30 to 00:45 the next day is 75.
        assertEquals("75", TimeUtil.getTimeExpend("2024-05-01 23:30:00", "2024-05-02 00:45:00"));
        assertEquals("0", TimeUtil.getTimeExpend("2024-05-01 10:00:00", "null"));
    }
}
