/*
 * Drives ChargingActivity against the shared backend State from AppTest. chargingScreen marks an
 * order as charging for the last 25 minutes, opens the screen with its orderSeq and waits for the
 * first reading. Each test then checks what the screen shows and how it ends. Whether the user
 * stops the order with the button or the backend ends it, the screen is expected to open
 * WebActivity, copy the order number to the clipboard and show a toast. Changes to State and reads
 * of it are made inside synchronized (state()).
 */
package com.wn.wdlcd.charge;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.ChargingActivity;
import com.wn.wdlcd.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The charging screen: the running order's readings, and stopping it. */
public class ChargingTest extends AppTest {

    /**
     * Reads a view's current text as a String. The cast fails if the id is not a TextView.
     */
    private static String text(ChargingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Like waitFor, and lets the main looper's clock run on, for the screen's polling. */
    private static void ticking(BooleanSupplier condition) {
        // Each check first advances the main looper's clock by 100 ms. Callbacks the screen has
        // posted with a delay can then run between checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** An order charging for 25 minutes (soc 30) and the charging screen opened on it as RechargeActivity opens it. */
    private ChargingActivity chargingScreen(State.Order o) {
        synchronized (state()) {
            // Stat 2 is the charging state; ScanChargeTest expects the same value once a started
            // order reaches ChargingActivity.
            o.stat = 2;
            o.soc = 30;
            // The start time is set 25 × 60000 ms back, which the screen shows as "25分钟".
            o.startTime = State.fmt(System.currentTimeMillis() - 25 * 60000L);
        }
        Context app = RuntimeEnvironment.getApplication();
        ChargingActivity c = start(ChargingActivity.class, new Intent(app, ChargingActivity.class).putExtra("orderSeq", o.orderSeq));
        // An empty power field means no reading has arrived yet. Returning only after it fills in
        // lets the callers assert on real readings.
        ticking(() -> text(c, R.id.text_charging_power).length() > 0);
        return c;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getText().toString();
    }

    @Test
    public void showsReadingsAndStopsAfterConfirm() {
        signIn();
        State.User u = state().user(PHONE);
        State.Order o = state().startOrder(u, State.CONN_A_DC1);
        ChargingActivity c = chargingScreen(o);
        assertEquals("36", text(c, R.id.text_charging_power));
        assertEquals("高新区科技园充电站", text(c, R.id.text_station_name));
        assertEquals("25分钟", text(c, R.id.text_charging_time));
        assertEquals("2.5", text(c, R.id.text_charging_kw));
        assertEquals("380", text(c, R.id.text_charging_v));
        assertEquals("120", text(c, R.id.text_charging_a));
        assertEquals("3.63元", text(c, R.id.text_charging_bc));

        c.findViewById(R.id.btn_charging_stop).performClick();
        // The stop button does not stop the order directly. It opens a confirmation dialog, which
        // is read back here as the latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否停止充电！", ((TextView) confirm.findViewById(R.id.dialog_msg)).getText().toString());
        confirm.findViewById(R.id.dialog_pos).performClick();
        // Confirming ends the order and leaves for WebActivity with the title "订单抽奖".
        WebActivity web = next(c, WebActivity.class);
        assertEquals("订单抽奖", web.getIntent().getStringExtra("title"));
        assertEquals(o.orderSeq, clipboard());
        assertEquals("订单号复制成功", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            // After the stop, the order is at stat 4. The balance is the 86.50 the signed-in user
            // starts with, less the order's settlement.
            assertEquals(4, o.stat);
            assertEquals(86.50 - o.settlement, u.balance, 0.001);
        }
    }

    @Test
    public void orderEndedByChargerLeavesChargingScreen() {
        signIn();
        State.Order o = state().startOrder(state().user(PHONE), State.CONN_A_DC1);
        ChargingActivity c = chargingScreen(o);
        // Ends the order on the backend side only. The screen has to find this through its own
        // polling, which ticking lets run.
        state().endOrder(o);
        ticking(() -> shadowOf(c).peekNextStartedActivity() != null);
        // getNextStartedActivity also consumes the intent, unlike the peek used while waiting.
        assertEquals(WebActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertEquals("订单号复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(o.orderSeq, clipboard());
    }
}
