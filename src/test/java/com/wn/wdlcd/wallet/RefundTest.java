/*
 * Tests the wallet screens reached from BalanceActivity, against the server's State: the bill in
 * DetailedActivity, RefundActivity's refundable orders and the refund it sends, the records in
 * RefundDetailActivity, and load-more with a retry of a failed page. Lists are read as the
 * newline-joined texts of their rows, so counts come from how many lines the text splits into.
 */
package com.wn.wdlcd.wallet;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.BalanceActivity;
import com.wn.wdlcd.ui.activity.DetailedActivity;
import com.wn.wdlcd.ui.activity.RefundActivity;
import com.wn.wdlcd.ui.activity.RefundDetailActivity;
import com.wn.wdlcd.ui.activity.RefundtipsActivity;
import com.wn.wdlcd.util.Apis;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wallet's bill and refunds, reached from BalanceActivity. */
public class RefundTest extends PayingTest {

    /** 查看明细 lists the wallet's bill, newest first. */
    @Test
    public void billListsTheWalletOrders() {
        signIn();
        BalanceActivity b = fromMe(R.id.ll_count_ye, BalanceActivity.class);
        click(b.findViewById(R.id.text_balance_ckmx));
        DetailedActivity d = next(b, DetailedActivity.class);
        // Each bill row gives three lines (type, date, amount), so six lines means two orders.
        waitFor(() -> texts(d.findViewById(R.id.list_lv)).split("\n").length == 6);
        String[] rows = texts(d.findViewById(R.id.list_lv)).split("\n");
        assertEquals("余额充值", rows[0]);
        assertEquals("30.00元", rows[2]);
        assertEquals("50.00元", rows[5]);
        // Dates compare as text, so the first row's later date shows the newest comes first.
        assertTrue(rows[1].compareTo(rows[4]) > 0);
    }

    /** Ticked orders go out in one refund: the tips screen opens, the balance drops and the refund shows in the records. */
    @Test
    public void tickedOrdersAreRefunded() {
        signIn();
        BalanceActivity b = fromMe(R.id.ll_count_ye, BalanceActivity.class);
        click(b.findViewById(R.id.lin_balbace_refun));
        RefundActivity r = next(b, RefundActivity.class);
        ListView list = r.findViewById(R.id.list_lv);
        // Waits for both rows and the refundable total, 80.00 from the 30.00 and 50.00 orders.
        waitFor(() -> list.getChildCount() == 2 && texts(r.findViewById(R.id.text_money)).equals("80.00\n"));
        // The first row shows refundable.get(1), so the list runs in the reverse of the server's
        // order.
        assertEquals("余额充值\n" + state().user(PHONE).refundable.get(1).get("createDate") + "\n可退：￥30.00\n",
                texts(list.getChildAt(0)));

        // Ticks the 30.00 order; the dialog's confirm then sends the refund.
        list.performItemClick(list.getChildAt(0), 0, 0);
        clickForDialog(r.findViewById(R.id.btn_select));
        clickInDialog(R.id.dialog_pos);
        next(r, RefundtipsActivity.class);
        // 86.50 less the refunded 30.00 gives 56.50, and only the 50.00 order stays refundable.
        assertEquals(56.50, state().user(PHONE).balance, 0);
        assertEquals(1, state().user(PHONE).refundable.size());
        assertEquals("50.00", state().user(PHONE).refundable.get(0).get("canBeRefundAmount"));

        // The records list the 30.00 balance refund just made.
        click(r.findViewById(R.id.lin_refun));
        RefundDetailActivity d = next(r, RefundDetailActivity.class);
        waitFor(() -> texts(d.findViewById(R.id.list_lv)).startsWith("余额退款\n"));
        assertTrue(texts(d.findViewById(R.id.list_lv)).endsWith("\n30.00元\n"));
    }

    /** With nothing ticked the request still goes out; the backend's refusal is shown and nothing changes. */
    @Test
    public void refundWithNothingTickedShowsTheRefusal() {
        signIn();
        RefundActivity r = start(RefundActivity.class, new Intent());
        waitFor(() -> ((ListView) r.findViewById(R.id.list_lv)).getChildCount() == 2);
        clickForDialog(r.findViewById(R.id.btn_select));
        ShadowToast.reset();
        // The toast is the server's refusal: no screen starts, and the balance and the list stay
        // as they were.
        clickInDialog(R.id.dialog_pos);
        assertEquals("请选择需要退款的订单", toast());
        assertNull(Shadows.shadowOf(r).getNextStartedActivity());
        assertEquals(86.50, state().user(PHONE).balance, 0);
        assertEquals(2, state().user(PHONE).refundable.size());
    }

    /** Pulls up on the list and lets the footer close again. */
    private static void pullUp(SmartRefreshLayout refresh) {
        assertTrue(refresh.autoLoadMore());
        // Runs the main looper 100 ms at a time until the footer is back to None, then settles
        // what is left.
        waitFor(() -> { Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return refresh.getState() == RefreshState.None; });
        settle();
    }

    /** A load-more that fails (backend out of reach) asks for the same page when the user pulls up again. */
    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        signIn();
        // Ten more orders of 1.00 make twelve: a first page of ten and a second of two.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderType", "余额充值");
            m.put("createDate", State.now());
            m.put("canBeRefundAmount", "1.00");
            m.put("orderNo", "R" + i);
            state().user(PHONE).refundable.add(m);
        }
        RefundActivity r = start(RefundActivity.class, new Intent());
        ListView list = r.findViewById(R.id.list_lv);
        waitFor(() -> list.getCount() == 10);
        // Points requests at an address that cannot be reached, so this load-more fails and the
        // list keeps ten rows.
        Apis.HTTPS_URL = "http://127.0.0.1:1/app";
        pullUp(r.findViewById(R.id.refreshLayout));
        assertEquals(10, list.getCount());
        Apis.HTTPS_URL = server.baseUrl();
        pullUp(r.findViewById(R.id.refreshLayout));
        // Twelve rows means page two was asked for again; moving on to page three would have added
        // none.
        assertEquals(12, list.getCount());
    }
}
