/*
 * Signs in, starts MainActivity and clicks the rb_map, rb_information and rb_me tabs in turn.
 * After each click it waits until the window's texts show what the stub State holds: the coupon
 * texts, the first news title, and the user's nickname with the balance 86.50.
 */
package com.wn.wdlcd.start;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The market, news and me tabs of MainActivity show what the backend holds. */
public class TabsTest extends AppTest {

    @Test
    public void marketNewsAndMeTabsShowTheirContent() {
        Application app = RuntimeEnvironment.getApplication();
        signIn();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        View screen = main.getWindow().getDecorView();

        main.findViewById(R.id.rb_map).performClick();
        // Only this first switch is idled explicitly; the later waits rely on waitFor alone.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> texts(screen).contains("优惠券") && texts(screen).contains("满30减5充电券"));

        main.findViewById(R.id.rb_information).performClick();
        waitFor(() -> texts(screen).contains(String.valueOf(state().news.get(0).get("title"))));

        main.findViewById(R.id.rb_me).performClick();
        waitFor(() -> texts(screen).contains(state().user(PHONE).nickname) && texts(screen).contains("86.50"));
    }
}
