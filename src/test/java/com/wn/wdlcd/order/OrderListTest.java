/*
 * Robolectric tests for the charging-order screen opened from the 我的 tab, with its four pages each
 * held by a fragment class. Each test first shapes the signed-in user's orders in the backend
 * state, then opens the screen through a MyFragment entry. It finds a tab's list by fragment class
 * and lays the list out tall enough that every row becomes a child. Other tests check the status
 * labels per tab, where rows lead, and how SmartRefreshLayout paging appends, stops at the total,
 * and retries after a failed request.
 */
package com.wn.wdlcd.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.ChargingActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.OrderActivity;
import com.wn.wdlcd.ui.activity.OrderDetialActivity;
import com.wn.wdlcd.ui.fragment.OrderAllFragment;
import com.wn.wdlcd.ui.fragment.OrdercpFragment;
import com.wn.wdlcd.ui.fragment.OrderingFragment;
import com.wn.wdlcd.ui.fragment.OrderotherFragment;
import com.wn.wdlcd.util.Apis;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging orders: the four order tabs opened from MyFragment, and a row opening its order. */
public class OrderListTest extends AppTest {

    /** Signs in, opens "我的" in MainActivity and taps one of MyFragment's order entries. */
    private OrderActivity openFromMy(int entry) {
        // The user signs in before MainActivity starts, so the order screen loads this user's
        // orders.
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_me).performClick();
        // Idling lets the "我的" fragment attach before its order entry is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return next(main, OrderActivity.class);
    }

    private State.Order charging() {
        // Starts an order on the DC connector and then sets stat to 2 under the state's lock. The
        // order lists show it as 进行中, the single row of tab 1.
        State.Order o = state().startOrder(state().user(PHONE), State.CONN_A_DC2);
        synchronized (state()) {
            o.stat = 2;
        }
        return o;
    }

    /**
     * Index i matches page i of the ViewPager, as the tests use it: the complete entry opens page
     * 2 and the 其他 label selects page 3.
     */
    private static final Class<?>[] TABS = {OrderAllFragment.class, OrderingFragment.class, OrdercpFragment.class, OrderotherFragment.class};

    /** The view of tab i's fragment. */
    private static View page(OrderActivity a, int i) {
        // The exact class is compared, not isInstance, so each tab maps to one fragment. Calling
        // this before the fragment is attached fails with an AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getClass() == TABS[i]) return f.getView();
        throw new AssertionError("no page " + i);
    }

    private static RecyclerView list(OrderActivity a, int i) {
        return page(a, i).findViewById(R.id.list_lv);
    }

    private static int rows(OrderActivity a, int i) {
        RecyclerView.Adapter<?> ad = list(a, i).getAdapter();
        // -1 means no adapter is set yet, which keeps that case apart from an empty list that has
        // 0 rows.
        return ad == null ? -1 : ad.getItemCount();
    }

    /** Tab i's list, laid out tall enough to show all its rows. */
    private static RecyclerView shown(OrderActivity a, int i) {
        RecyclerView l = list(a, i);
        // RecyclerView makes child views only for the rows that fit. Measuring and laying it out
        // at 20000 px tall makes every row a child, so getChildAt reaches all of them.
        l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 1080, 20000);
        return l;
    }

    /** The given label of every row shown on tab i, in order. */
    private static String labels(OrderActivity a, int i, int label) {
        RecyclerView l = shown(a, i);
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < l.getChildCount(); k++)
            b.append(((TextView) l.getChildAt(k).findViewById(label)).getText()).append(' ');
        // Labels are joined with single spaces, and trim drops the trailing one.
        return b.toString().trim();
    }

    @Test
    public void tabsListTheOrdersInTheirStates() {
        // One running order plus the user's existing orders gives 6 on the all tab: 1 running, 1
        // other and 4 ended, matching the per-tab counts waited for below.
        charging();
        OrderActivity a = openFromMy(R.id.lin_my_complete);
        ViewPager pager = a.findViewById(R.id.vPager);
        // The complete entry opens the pager on page 2, not page 0.
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> rows(a, 0) == 6 && rows(a, 1) == 1 && rows(a, 2) == 4 && rows(a, 3) == 1);
        assertEquals("进行中 其他 已结束 已结束 已结束 已结束", labels(a, 0, R.id.text_order_status));
        assertEquals("进行中", labels(a, 1, R.id.text_order_status));
        assertEquals("已结束 已结束 已结束 已结束", labels(a, 2, R.id.text_order_status));
        assertEquals("其他", labels(a, 3, R.id.text_order_status));
        assertEquals("71分 71分 71分 71分", labels(a, 2, R.id.text_order_start));
        a.findViewById(R.id.text_order_other).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void rowsOpenChargingScreenOrOrderDetail() {
        State.Order running = charging();
        OrderActivity a = openFromMy(R.id.rel_my_allorder);
        waitFor(() -> rows(a, 0) == 6);
        // Row 0 is the running order, whose label is 进行中, and it opens ChargingActivity with its
        // orderSeq.
        shown(a, 0).getChildAt(0).performClick();
        ChargingActivity c = next(a, ChargingActivity.class);
        assertEquals(running.orderSeq, c.getIntent().getStringExtra("orderSeq"));
        // The list was already laid out by shown() just above, so child 2, the first ended order,
        // exists without measuring again.
        list(a, 0).getChildAt(2).performClick();
        OrderDetialActivity d = next(a, OrderDetialActivity.class);
        State.Order done = state().order(d.getIntent().getStringExtra("orderSeq"));
        assertEquals(4, done.stat);
        TextView number = d.findViewById(R.id.text_order_number);
        waitFor(() -> number.getText().toString().equals(done.orderSeq));
        assertEquals(done.station.name, ((TextView) d.findViewById(R.id.text_order_name)).getText().toString());
        // Locale.ROOT keeps the decimal separator a dot whatever the default locale is, matching
        // the "￥%.2f" text the screen shows.
        assertEquals(String.format(java.util.Locale.ROOT, "￥%.2f", done.settlement), ((TextView) d.findViewById(R.id.text_order_actual)).getText().toString());
        d.findViewById(R.id.text_order_copy).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(done.orderSeq, cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadMoreStopsOnceListHoldsTotal() {
        // Eight more ended orders on top of the user's five existing ones make 13. That is a first
        // page of 10 and a second page of 3.
        for (int i = 0; i < 8; i++) state().endOrder(state().startOrder(state().user(PHONE), State.CONN_C_DC1));
        OrderActivity a = openFromMy(R.id.rel_my_allorder);
        waitFor(() -> rows(a, 0) == 10);
        SmartRefreshLayout refresh = page(a, 0).findViewById(R.id.refreshLayout);
        RecyclerView.Adapter<?> shown = list(a, 0).getAdapter();
        assertTrue(refresh.autoLoadMore());
        // Each poll advances the main looper by 100 ms, so the footer animation and the request
        // callback run between checks.
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return rows(a, 0) == 13; });
        assertSame(shown, list(a, 0).getAdapter());                  // the next page goes below the rows shown
        // The test waits for the footer to close fully, because a load-more started during the
        // previous one would not count.
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return refresh.getState() == RefreshState.None; });
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(13, rows(a, 0));
        // With all 13 loaded, a further load-more no longer starts, so autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore());
    }

    /** Pulls up on tab i and lets the footer close again. */
    private static void pullUp(OrderActivity a, int i) {
        SmartRefreshLayout refresh = page(a, i).findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return refresh.getState() == RefreshState.None; });
        settle();
    }

    /** A load-more that fails (backend out of reach) asks for the same page when the user pulls up again. */
    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        for (int i = 0; i < 8; i++) state().endOrder(state().startOrder(state().user(PHONE), State.CONN_C_DC1));
        OrderActivity a = openFromMy(R.id.rel_my_allorder);
        waitFor(() -> rows(a, 0) == 10);
        // Port 1 on loopback has no server behind it, so the load-more request fails without
        // touching the list.
        Apis.HTTPS_URL = "http://127.0.0.1:1/app";
        pullUp(a, 0);
        assertEquals(10, rows(a, 0));
        // This puts back the test server's base URL for the retry.
        Apis.HTTPS_URL = server.baseUrl();
        pullUp(a, 0);
        // Reaching 13 shows that the retry asked for page 2 again, rows 11 to 13, instead of
        // moving past it.
        assertEquals(13, rows(a, 0));
    }

    /** The other tab's next page goes below the rows shown, in the same adapter. */
    @Test
    public void otherTabLoadsMoreIntoTheSameList() {
        synchronized (state()) {
            // Ten orders are set to stat 5. Together with the user's existing other-state order
            // that makes 11, a full first page of 10 and one row on the next.
            for (int i = 0; i < 10; i++) state().startOrder(state().user(PHONE), State.CONN_C_DC1).stat = 5;
        }
        OrderActivity a = openFromMy(R.id.rel_my_allorder);
        a.findViewById(R.id.text_order_other).performClick();
        waitFor(() -> rows(a, 3) == 10);
        RecyclerView.Adapter<?> shown = list(a, 3).getAdapter();
        pullUp(a, 3);
        assertEquals(11, rows(a, 3));
        assertSame(shown, list(a, 3).getAdapter());
    }
}
