package com.wn.wdlcd.vip;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.MyCardDetailedActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.wallet.PayingTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A card's journal: MyCardDetailedActivity, opened with the Intent a card's 明细 builds. */
public class CardJournalTest extends PayingTest {

    /**
     * Counts adapter items, not laid-out children, so rows off screen count too.
     */
    private static int rows(MyCardDetailedActivity d) {
        return ((RecyclerView) d.findViewById(R.id.list_lv)).getAdapter().getItemCount();
    }

    /** Pulls up at the end of the list and lets the layout's animations run. */
    static void pull(SmartRefreshLayout refresh) {
        // autoLoadMore answers false when the layout refuses to start, as it does once the last
        // page is in.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> {
            // Advance the main looper in 100 ms steps so the footer's animation can end and the
            // state can return to None.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return refresh.getState() == RefreshState.None;
        });
    }

    /** Signs in, gives the first card twelve journal entries and opens its journal at the first page. */
    private MyCardDetailedActivity journalOfTwelve() {
        signIn();
        State.Card card = state().user(PHONE).card(State.CARD_1_NO);
        // Twelve entries are added to the card's existing ones. The test expects fifteen in all:
        // ten on page one and five on page two.
        for (int i = 1; i <= 12; i++) state().journal(card, "充电消费" + i, 1, 6);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCardDetailedActivity.class);
        intent.putExtra("orderNo", State.CARD_1_NO);
        MyCardDetailedActivity d = start(MyCardDetailedActivity.class, intent);
        waitFor(() -> rows(d) == 10);
        return d;
    }

    /** Ten rows a page, newest first; load more adds the next page and stops once the list holds the total; refresh goes back to page one. */
    @Test
    public void journalPagesUntilTheTotal() {
        MyCardDetailedActivity d = journalOfTwelve();
        RecyclerView list = d.findViewById(R.id.list_lv);
        waitFor(() -> list.getChildCount() > 0);
        // Newest first: the last entry added, number 12, is the top row.
        assertEquals("充电消费12", texts(list.getChildAt(0)).split("\n")[0]);

        SmartRefreshLayout refresh = d.findViewById(R.id.refreshLayout);
        pull(refresh);
        waitFor(() -> rows(d) == 15);
        // A pull with all 15 rows shown adds nothing and leaves load-more refused.
        pull(refresh);
        assertEquals(15, rows(d));
        assertFalse(refresh.autoLoadMore());

        assertTrue(refresh.autoRefresh());                  // a refresh starts again from the first page
        // Let the header's refresh animation run before counting rows.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A refresh drops page two, so the count goes back to ten.
        waitFor(() -> rows(d) == 10);
    }

    /** A next page that fails is asked for again on the next pull; the rows shown keep their place while pages are added. */
    @Test
    public void failedPageLoadsOnTheNextPullInPlace() {
        MyCardDetailedActivity d = journalOfTwelve();
        RecyclerView list = d.findViewById(R.id.list_lv);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Scroll so that the first visible row is past 0; a list reset would bring it back to 0.
        list.scrollToPosition(9);
        waitFor(() -> layout.findLastVisibleItemPosition() == 9);
        int first = layout.findFirstVisibleItemPosition();
        assertTrue(first > 0);

        SmartRefreshLayout refresh = d.findViewById(R.id.refreshLayout);
        server.stop();                                     // the second page fails
        pull(refresh);
        // Let the failed request finish before the server comes back.
        settle();
        server.start();
        // Read the base URL again after the restart.
        Apis.HTTPS_URL = server.baseUrl();
        pull(refresh);
        waitFor(() -> rows(d) == 15);
        // Appending the page must not scroll the list back toward the top.
        assertTrue(layout.findFirstVisibleItemPosition() >= first);
    }
}
