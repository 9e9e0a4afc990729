/*
 * Writes one int, String, float, boolean and long through SPUtils.put and reads each back with
 * SPUtils.get. The type of the default passed to get decides the type returned.
 */
package com.wn.wdlcd.util;

import android.content.Context;

import com.wn.wdlcd.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** SPUtils keeps each value under its own type and answers with the default's type. */
public class SPUtilsTest extends AppTest {

    @Test
    public void typedPutAndGet() {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "agreewn", 1);
        SPUtils.put(app, "token", "abc123");
        SPUtils.put(app, "字体大小调整", 1.3f);
        SPUtils.put(app, "on", true);
        SPUtils.put(app, "at", 1700000000000L);
        assertEquals(1, SPUtils.get(app, "agreewn", 0));
        assertEquals("abc123", SPUtils.get(app, "token", ""));
        assertEquals(1.3f, SPUtils.get(app, "字体大小调整", 0f));
        assertEquals(true, SPUtils.get(app, "on", false));
        assertEquals(1700000000000L, SPUtils.get(app, "at", 0L));
        // Keys never written return the default as given: 0 here and the empty string below.
        assertEquals(0, SPUtils.get(app, "firstopen", 0));
        assertEquals("", SPUtils.get(app, "showdialog", ""));
    }
}
