/*
 * Tests the coupon screens on a tall display: the three tabs of CouponActivity and
 * CouponSelectActivity opened from a charge. Each tab is a fragment with a RecyclerView inside a
 * SmartRefreshLayout, loaded ten rows per page. pullUp triggers the next page and waits for the
 * footer to come back to rest. Extra coupons are added to State through coupon to exercise paging.
 * Catcher receives the StringEvent a chooser screen posts on the default EventBus when it hands a
 * coupon back.
 */
package com.wn.wdlcd.coupon;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.CouponActivity;
import com.wn.wdlcd.ui.activity.CouponSelectActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.RechargeActivity;
import com.wn.wdlcd.util.bean.StringEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons: the three tabs of "我的卡券" and choosing a coupon for a charge. */
@Config(qualifiers = "h2000dp")
public class CouponTest extends AppTest {

    /** Catches the StringEvent a screen posts when it hands a coupon back. */
    public static class Catcher {
        /**
         * Null until an event arrives, then the message of the last one.
         */
        public String msg;

        @Subscribe
        public void on(StringEvent e) {
            msg = e.getMsg();
        }
    }

    /** Pulls up at the end of the list and lets the footer settle. */
    static void pullUp(SmartRefreshLayout layout) {
        // autoLoadMore answers true only when a load is started. Once the last page has loaded it
        // returns false, which usableTabLoadsTenPerPageUntilTheTotal asserts.
        assertTrue(layout.autoLoadMore());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return layout.getState() == RefreshState.None;
        });
    }

    private static RecyclerView list(Fragment f) {
        // Each tab fragment keeps its rows in a RecyclerView with id list_lv.
        return f.getView().findViewById(R.id.list_lv);
    }

    @Test
    public void tabsShowUsableUsedAndExpired() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_me).performClick();
        waitFor(() -> main.findViewById(R.id.lin_my_coupon) != null && main.findViewById(R.id.lin_my_coupon).isShown());
        main.findViewById(R.id.lin_my_coupon).performClick();
        CouponActivity coupons = next(main, CouponActivity.class);
        List<Fragment> tabs = coupons.getSupportFragmentManager().getFragments();
        // The default user has 4 usable coupons, 1 used and 1 expired. The wait ends once every
        // tab has laid out exactly that many rows.
        waitFor(() -> list(tabs.get(0)).getChildCount() == 4 && list(tabs.get(1)).getChildCount() == 1
                && list(tabs.get(2)).getChildCount() == 1);
        String usable = texts(tabs.get(0).getView());
        for (String name : new String[]{"洗车券", "充电免单券", "满50减10充电券", "满30减5充电券"}) assertTrue(usable.contains(name));
        assertTrue(texts(tabs.get(1).getView()).contains("满20减3充电券"));
        assertTrue(texts(tabs.get(2).getView()).contains("满40减8充电券"));
        // opened from "我的" (isback not set), a tap on a usable coupon keeps the screen open
        list(tabs.get(0)).getChildAt(0).findViewById(R.id.lin_coupons).performClick();
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void usableCouponHandedBackWhenOpenedToChoose() {
        signIn();
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        // isback = 1 makes a tap on a coupon hand it back and close the screen.
        CouponActivity coupons = start(CouponActivity.class, new Intent().putExtra("isback", 1));
        Fragment usable = coupons.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list(usable).getChildCount() == 4);
        list(usable).getChildAt(3).findViewById(R.id.lin_coupons).performClick();
        // The handed-back message is "卡券:" followed by the coupon's remark, "-" and its id.
        assertEquals("卡券:满30减5充电券-" + State.COUPON_30_5, catcher.msg);
        assertTrue(coupons.isFinishing());
    }

    /** Gives the user a "满100减n" coupon, n the id's last two digits plus one. */
    private static State.Coupon coupon(State.User u, long id, String startTime, String failureTime) {
        // Example: id 305 gives money 305 % 100 + 1 = 6 and the remark "满100减6充电券", always with a
        // threshold of 100.
        State.Coupon c = new State.Coupon();
        c.id = id;
        c.remark = "满100减" + (id % 100 + 1) + "充电券";
        c.conditions = 100;
        c.money = id % 100 + 1;
        c.startTime = startTime;
        c.failureTime = failureTime;
        u.coupons.add(c);
        return c;
    }

    @Test
    public void usableTabLoadsTenPerPageUntilTheTotal() {
        signIn();
        State.User u = state().user(PHONE);
        // 8 added plus the user's 4 usable coupons make 12. Pages of ten therefore show 10, then
        // 12, and stay at 12.
        for (int i = 0; i < 8; i++) coupon(u, 300 + i, State.now(), "2099-12-31 23:59:59");
        CouponActivity coupons = start(CouponActivity.class, new Intent());
        Fragment usable = coupons.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = list(usable);
        settle();       // the tab asks for page 1 twice (onCreateView and onResume)
        assertEquals(10, rows.getAdapter().getItemCount());
        SmartRefreshLayout refresh = usable.getView().findViewById(R.id.refreshLayout);
        pullUp(refresh);
        settle();
        assertEquals(12, rows.getAdapter().getItemCount());
        pullUp(refresh);
        settle();
        assertEquals(12, rows.getAdapter().getItemCount());
        // With all 12 loaded, a further pull-up starts no load.
        assertFalse(refresh.autoLoadMore());
    }

    /** On each tab a loaded next page keeps the rows shown in their place (a screen only part of the list fits on). */
    @Test
    @Config(qualifiers = "h640dp")
    public void nextPageKeepsTheListInPlace() {
        signIn();
        State.User u = state().user(PHONE);
        for (int i = 0; i < 30; i++) {   // 11 expired, then 11 used, 8 usable
            // i < 11 gets a past expiry; 11 ≤ i < 22 is marked used; the rest are usable. With the
            // defaults each tab has 12 rows: 11+1 expired, 11+1 used, 8+4 usable.
            coupon(u, 400 + i, "2020-01-01 00:00:00", i < 11 ? "2020-12-31 23:59:59" : "2099-12-31 23:59:59").used = i >= 11 && i < 22;
        }
        CouponActivity coupons = start(CouponActivity.class, new Intent());
        settle();
        for (Fragment tab : coupons.getSupportFragmentManager().getFragments()) {
            RecyclerView rows = list(tab);
            LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
            assertEquals(10, rows.getAdapter().getItemCount());
            // Row 9 is scrolled into view, and a first visible row above 0 proves the 640dp screen
            // shows only part of the list.
            rows.scrollToPosition(9);
            waitFor(() -> layout.findLastVisibleItemPosition() == 9);
            int first = layout.findFirstVisibleItemPosition();
            assertTrue(first > 0);
            pullUp(tab.getView().findViewById(R.id.refreshLayout));
            settle();
            assertEquals(12, rows.getAdapter().getItemCount());
            // After the second page is appended, the first visible row must not jump back, so the
            // rows keep their place.
            assertTrue(layout.findFirstVisibleItemPosition() >= first);
        }
    }

    @Test
    public void chargeOffersCouponsTheAmountMeetsAndTakesTheTappedOne() {
        signIn();
        // The balance is set before the charge screen opens so that it reads 40.
        state().user(PHONE).balance = 40;
        Intent intent = new Intent().putExtra("connectorId", State.CONN_A_DC1).putExtra("operatorId", State.OP_WL)
                .putExtra("stationid", State.STATION_A);
        RechargeActivity recharge = start(RechargeActivity.class, intent);
        TextView balance = recharge.findViewById(R.id.edit_recharge_num);
        waitFor(() -> balance.getText().toString().equals("￥40.00"));
        // Waits for the screen's other requests to finish before opening the coupon chooser.
        settle();
        recharge.findViewById(R.id.rel_select_coupon).performClick();
        CouponSelectActivity select = next(recharge, CouponSelectActivity.class);
        RecyclerView rows = select.findViewById(R.id.list_lv);
        waitFor(() -> rows.getChildCount() > 0);
        String shown = texts(rows);
        // 40 in all (top-up 0 + balance 40): the 满30 and the free coupon, not 满50, the car wash, used or expired ones
        assertTrue(shown.contains("满30减5充电券") && shown.contains("充电免单券"));
        assertFalse(shown.contains("满50减10充电券") || shown.contains("洗车券") || shown.contains("满20减3") || shown.contains("满40减8"));
        int pick = -1;
        // Finds the row showing the 满30 coupon among the laid-out rows; the last match wins.
        for (int i = 0; i < rows.getChildCount(); i++) if (texts(rows.getChildAt(i)).contains("满30减5充电券")) pick = i;
        rows.getChildAt(pick).performClick();
        assertTrue(select.isFinishing());
        // The chosen coupon comes back to the charge screen as its remark, three spaces and its
        // short form.
        assertEquals("满30减5充电券   满30减5", ((TextView) recharge.findViewById(R.id.text_recharge_yhj)).getText().toString());
    }
}
