/*
 * Tests MyCardActivity, opened from the home tab, against the server's State. It covers the two
 * cards of a signed-in user and an Alipay top-up left unpaid, the links to buying a card, to one
 * card's journal and to the rule page, paging ten cards at a time with a retry of a failed page,
 * and the redirect to sign-in when the token is not accepted.
 */
package com.wn.wdlcd.vip;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.AddCardActivity;
import com.wn.wdlcd.ui.activity.LoginActivity;
import com.wn.wdlcd.ui.activity.MyCardActivity;
import com.wn.wdlcd.ui.activity.MyCardDetailedActivity;
import com.wn.wdlcd.ui.activity.WebActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.wallet.PayingTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My power cards: MyCardActivity, opened from the home tab's 动力卡 entry. */
public class MyCardTest extends PayingTest {

    private MyCardActivity open() {
        return fromHome(4, MyCardActivity.class);
    }

    private static RecyclerView list(MyCardActivity m) {
        return m.findViewById(R.id.list_lv);
    }

    /** Both cards show; a top-up of the first through Alipay is ordered and answered unpaid: the card keeps its balance. */
    @Test
    public void cardsShowAndAnUnpaidTopUpLeavesTheBalance() {
        signIn();
        MyCardActivity m = open();
        waitFor(() -> list(m).getChildCount() == 2);
        assertEquals("8800  2023  0115  0001  \n余额：210.00\n充值\n明细\n", texts(list(m).getChildAt(0)));
        assertEquals("8800  2023  0320  0002  \n余额：560.00\n充值\n明细\n", texts(list(m).getChildAt(1)));

        // The first card's recharge view opens the pay dialog, and the 300 it shows is the amount
        // the order carries.
        clickForDialog(list(m).getChildAt(0).findViewById(R.id.text_mycard_recharge));
        assertEquals("支付方式\nX\n需支付￥300\n微信支付\n支付宝支付\n去支付\n",
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        clickInDialog(R.id.dialog_pay_alipay);
        ShadowToast.reset();
        clickInDialog(R.id.dialog_pos);

        assertEquals("支付失败", toast());
        State.PayOrder p = state().payOrders.values().iterator().next();
        assertEquals("cardTopup", p.kind);
        // ref holds the card's number, which ties the top-up to CARD_1_NO.
        assertEquals(State.CARD_1_NO, p.ref);
        assertEquals(300.0, p.amount, 0);
        assertFalse(p.paid);
        // The balance stays at the 210.00 shown at the start because the order is unpaid.
        assertEquals(210.0, state().user(PHONE).card(State.CARD_1_NO).balance, 0);
    }

    /** The screen opens buying a card, a card's journal (for that card only) and the card rule page. */
    @Test
    public void opensAddCardJournalAndRule() {
        signIn();
        MyCardActivity m = open();
        waitFor(() -> list(m).getChildCount() == 2);
        click(m.findViewById(R.id.lin_mycard_add));
        // started only checks the Intent and AddCardActivity is not built, so the test carries on
        // in m.
        started(m, AddCardActivity.class);

        // The second card's journal holds just its own two entries: the 60 gift at 560.00 first,
        // then the purchase.
        click(list(m).getChildAt(1).findViewById(R.id.lin_mycard_detail));
        MyCardDetailedActivity d = next(m, MyCardDetailedActivity.class);
        RecyclerView journal = d.findViewById(R.id.list_lv);
        waitFor(() -> journal.getChildCount() == 2);
        assertTrue(texts(journal.getChildAt(0)).startsWith("购卡赠送\n"));
        assertTrue(texts(journal.getChildAt(0)).endsWith("\n+60.00\n余额：560.00\n"));
        assertTrue(texts(journal.getChildAt(1)).startsWith("购买动力卡\n"));

        click(m.findViewById(R.id.lin_mycard_rule));
        Intent web = started(m, WebActivity.class);
        assertEquals("动力卡规则", web.getStringExtra("title"));
        assertEquals(Constant.DLKGZ, web.getStringExtra("url"));
    }

    /** Ten cards a page: a next page that fails is asked for again on the next pull, and the cards shown keep their place. */
    @Test
    public void failedPageLoadsOnTheNextPullInPlace() {
        signIn();
        // Adds cards 3 to 12, so the user holds twelve: a first page of ten and a second page of
        // two.
        for (int i = 3; i <= 12; i++) {
            State.Card c = new State.Card();
            c.id = i;
            // %04d pads i to four digits, so 3 becomes 0003 and each order number stays distinct.
            c.orderNo = "880020231201" + String.format("%04d", i);
            c.cardName = "300元动力卡";
            c.logoType = 300;
            state().user(PHONE).cards.add(c);
        }
        MyCardActivity m = open();
        waitFor(() -> list(m).getAdapter().getItemCount() == 10);
        LinearLayoutManager layout = (LinearLayoutManager) list(m).getLayoutManager();
        // Item 9 is scrolled into view, and first records the top row, so a jump back to the start
        // after the append would show.
        list(m).scrollToPosition(9);
        waitFor(() -> layout.findLastVisibleItemPosition() == 9);
        int first = layout.findFirstVisibleItemPosition();
        assertTrue(first > 0);

        SmartRefreshLayout refresh = m.findViewById(R.id.refreshLayout);
        // With the server down, the pull for page two fails. After a restart, Apis.HTTPS_URL is
        // set to the server's base URL again so the next pull reaches it.
        server.stop();                                     // the second page fails
        CardJournalTest.pull(refresh);
        settle();
        server.start();
        Apis.HTTPS_URL = server.baseUrl();
        CardJournalTest.pull(refresh);
        // Twelve cards means page two was asked for again rather than skipped.
        waitFor(() -> list(m).getAdapter().getItemCount() == 12);
        assertTrue(layout.findFirstVisibleItemPosition() >= first);
    }

    /** When the sign-in has expired the card list answers 401: the screen closes and sign-in opens. */
    @Test
    public void expiredSignInIsSentToSignIn() {
        // A token the server does not accept makes the card list request answer 401.
        Constant.DEFAULT_TOKEN = "expired";
        MyCardActivity m = open();
        started(m, LoginActivity.class);
        assertTrue(m.isFinishing());
    }
}
