package com.wn.wdlcd;

import android.content.Intent;

import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.SplashActivity;
import com.wn.wdlcd.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** The start: a returning user goes from SplashActivity to MainActivity. */
public class StartTest extends AppTest {

    @Test
    public void returningUserReachesMain() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "agreewn", 1);
        SPUtils.put(RuntimeEnvironment.getApplication(), "firstopen", 1);
        SplashActivity splash = start(SplashActivity.class, new Intent());
        MainActivity main = next(splash, MainActivity.class);
        System.out.println(texts(main.getWindow().getDecorView()));
        assertNotNull(main);
    }
}
