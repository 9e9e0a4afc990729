/*
 * Tests CollectionActivity against the stub backend. collectTwelve seeds twelve collected
 * stations, and openFromHome reaches the screen through the home grid. rows and settle(a, rows)
 * poll the RecyclerView's adapter count while moving the main looper's clock. The tests cover
 * pages of ten, load more, a refresh after a station is uncollected, failing loads against a port
 * where nothing listens, VIP price rebinding and the map-app chooser. Apis.HTTPS_URL is static, so
 * each failure test points it back at server.baseUrl() before continuing.
 */
package com.wn.wdlcd.station;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.CollectionActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.StationActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Collected stations: ten a page, load more up to the total, refresh, a row opens the station, navigation. */
public class CollectionTest extends AppTest {

    /** Twelve collected stations: the three seeded and nine more; the newest collect comes first. */
    private List<String> collectTwelve() {
        // The result is newest first only if this set iterates in insertion order, because the
        // list is built by reversing that order.
        Set<String> collects = state().users.get(PHONE).collects;
        // The seeded stations are added first, so they end up last in the reversed list.
        for (State.Station x : state().stations) collects.add(x.id);
        for (int i = 1; i <= 9; i++) {
            State.Station x = new State.Station();
            // The ids differ only in their last digit, for i from 1 to 9, so none clashes with
            // another.
            x.id = "202401010000000" + i;
            x.name = "西溪" + i + "号充电站";
            x.address = "杭州市西湖区西溪路" + i + "号";
            x.hours = "08:00-22:00";
            x.lat = 30.27;
            // The longitude spreads the stations apart: i = 1 gives 120.11 and i = 9 gives 120.19.
            x.lng = 120.10 + i / 100.0;
            x.elecPrice = 0.6;
            x.sevicePrice = 0.5;
            x.images.add("{BASE}/img/station" + i + "_1.png");
            state().stations.add(x);
            collects.add(x.id);
        }
        List<String> newestFirst = new ArrayList<>(collects);
        java.util.Collections.reverse(newestFirst);
        return newestFirst;
    }

    private CollectionActivity openFromHome() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        GridView grid = main.findViewById(R.id.gv1);
        // Grid position 1 is passed as the child view, the position and the id.
        grid.performItemClick(grid.getChildAt(1), 1, 1);   // 我的收藏
        return next(main, CollectionActivity.class);
    }

    private static int rows(CollectionActivity a) {
        // The adapter must already be set; otherwise this throws NullPointerException inside the
        // wait.
        return ((RecyclerView) a.findViewById(R.id.list_lv)).getAdapter().getItemCount();
    }

    /** Runs the main looper with the clock moving, so the refresh layout's animations end. */
    private static void settle(CollectionActivity a, int rows) {
        waitFor(() -> {
            // Each poll moves the looper clock by 300 ms, so posted callbacks and animation frames
            // keep running while the count is awaited.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return rows(a) == rows;
        });
        // The count can match while an animation is still running; the extra three seconds let the
        // layout finish before the next autoRefresh or autoLoadMore.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void pagesByTenLoadsMoreToTotalRefreshesAndRowOpensStation() {
        List<String> ids = collectTwelve();
        CollectionActivity a = openFromHome();
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // The first page shows ten of the twelve rows, and load more adds the last two: 10 + 2 =
        // 12.
        settle(a, 10);
        refresh.autoLoadMore();
        settle(a, 12);

        // Removing the newest collect leaves eleven, and the refresh shows ten of them, so row 0
        // becomes ids.get(1).
        state().users.get(PHONE).collects.remove(ids.get(0));   // uncollected elsewhere
        refresh.autoRefresh();                                  // back to the first page
        settle(a, 10);

        RecyclerView list = a.findViewById(R.id.list_lv);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        StationActivity st = next(a, StationActivity.class);
        assertEquals(ids.get(1), st.getIntent().getStringExtra("id"));
    }

    /** A failed first load closes the loading dialog and shows the error; a failed load-more asks for the same page again. */
    @Test
    public void failedLoadsCloseLoadingAndLoadMoreKeepsItsPage() {
        collectTwelve();
        signIn();
        Apis.HTTPS_URL = "http://127.0.0.1:1/app";   // nothing listens there
        CollectionActivity a = start(CollectionActivity.class, new Intent());
        // With no listener on port 1, the first load fails and settle lets its error handling run.
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        Apis.HTTPS_URL = server.baseUrl();
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        settle(a, 10);
        Apis.HTTPS_URL = "http://127.0.0.1:1/app";
        refresh.autoLoadMore();
        // The failed load more leaves the count at ten.
        settle(a, 10);
        settle();
        Apis.HTTPS_URL = server.baseUrl();
        // The count reaches 12 only if the failed load asked for page 2 again; had the page
        // already advanced to 3, that page would be empty, the count would stay 10 and the wait
        // would time out.
        refresh.autoLoadMore();
        settle(a, 12);
    }

    /** A VIP row without a discount hides the original price; rebound once the station is discounted, it shows it again. */
    @Test
    public void reboundRowShowsOriginalPriceAgain() {
        // ISVIP is static and is set before the start, so the rows bind with VIP pricing.
        Constant.ISVIP = "1";
        State.Station b = state().station(State.STATION_B);
        b.vipDiscountPrice = 0;
        state().users.get(PHONE).collects.add(State.STATION_B);
        signIn();
        CollectionActivity a = start(CollectionActivity.class, new Intent());
        // STATION_B is the only collect, so one row is expected.
        settle(a, 1);
        RecyclerView list = a.findViewById(R.id.list_lv);
        TextView jg = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_jg);
        String before = jg.getText().toString();
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.originalprice).getVisibility());

        b.vipDiscountPrice = 0.2;
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        // The row count stays 1 after the refresh, so the wait watches text_jg change instead,
        // which shows the row was rebound with the discounted price.
        waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return !before.equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_jg)).getText().toString());
        });
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.originalprice).getVisibility());
    }

    @Test
    public void navigateAsksWhichMapAppAndOpensIt() {
        state().users.get(PHONE).collects.add(State.STATION_B);
        CollectionActivity a = openFromHome();
        settle(a, 1);
        RecyclerView list = a.findViewById(R.id.list_lv);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_navigation).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        String shown = texts(sheet.getWindow().getDecorView());
        // The sheet's texts must list the three map apps in this order, one per line.
        assertTrue(shown, shown.contains("高德地图\n腾讯地图\n百度地图"));
        click(sheet.getWindow().getDecorView(), "高德地图");
        Intent map = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", map.getPackage());
        String uri = map.getData().toString();
        // The route targets STATION_B's position, latitude 30.19 and longitude 120.2.
        assertTrue(uri, uri.startsWith("amapuri://route/plan/") && uri.contains("dlat=30.19&dlon=120.2&dname="));
        assertEquals("滨江区物联网街充电站", map.getData().getQueryParameter("dname"));
    }

    /**
     * Walks the whole view tree and clicks every TextView whose text matches exactly; a match ends
     * only its own branch, so later siblings are still searched.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                click(((android.view.ViewGroup) root).getChildAt(i), text);
    }
}
