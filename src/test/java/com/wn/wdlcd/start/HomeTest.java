/*
 * Robolectric tests of the home tab on a 360 by 640 dp screen, reading the banner, the quick-entry
 * grid, the station list and the running-charge card. One test creates a charge through the app's
 * own HTTP client before MainActivity starts, so the card appears and opens that order. The others
 * check sorting by the price tab, pull-to-refresh picking up renamed stations from the backend
 * state, and distances computed from a set device position. The firstStation and distance helpers
 * read rows by adapter position.
 */
package com.wn.wdlcd.start;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.ChargingActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** HomeFragment, the first tab of MainActivity, on a phone-sized screen. */
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest extends AppTest {

    /**
     * The application is the context for building intents and for the direct HTTP call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String firstStation(RecyclerView list) {
        // findViewByPosition returns null until row 0 is laid out. The empty string lets waitFor
        // keep polling instead of throwing.
        View row = list.getLayoutManager().findViewByPosition(0);
        return row == null ? "" : ((TextView) row.findViewById(R.id.text_number)).getText().toString();
    }

    /** Starts a balance-paid charge for the signed-in user, as the charge screen's /chargeOrder/create does. */
    private String startCharging() {
        // payType 1 is the balance payment named in the comment above, with a total fee of "0".
        HashMap<String, Object> p = new HashMap<>();
        p.put("connectorId", State.CONN_A_DC1);
        p.put("chargeType", 1);
        p.put("payType", 1);
        p.put("totalFee", "0");
        String[] body = new String[1];
        // Both onSuccess and onError store the body, so the wait below ends even when the request
        // fails.
        OkGoManager.INSTANCE.post(app, Apis.chargeOrdercreate_API, p, false, new OkGoManager.OnRequestCallBack<String>() {
            public void onSuccess(String s) { body[0] = s; }
            public void onError(String s, Exception e) { body[0] = s; }
            public void onLoginOut() { }
        });
        waitFor(() -> body[0] != null);
        // The order number is read from data.orderSeq of the JSON reply, in two nested lookups.
        return GsonUtil.GsonStringKey(GsonUtil.GsonStringKey(body[0], "data"), "orderSeq");
    }

    /** Banner, quick-entry grid, nearby stations, and the card of a running charge that opens its order. */
    @Test
    public void homeShowsBannerStationsGridAndChargingCard() {
        signIn();
        String orderSeq = startCharging();
        // The charge already exists when MainActivity starts, so the home tab's first load sees it
        // and shows the card.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_normal)).getChildAt(0);
        RecyclerView list = main.findViewById(R.id.list_lv);
        View card = main.findViewById(R.id.layout_charging);
        waitFor(() -> banner.getAdapter() != null && list.getAdapter().getItemCount() == 3 && card.getVisibility() == View.VISIBLE);
        assertEquals(state().banners.size(), banner.getAdapter().getCount());
        assertEquals(state().stations.get(0).name, firstStation(list));
        // The quick-entry grid has six cells.
        assertEquals(6, ((GridView) main.findViewById(R.id.gv1)).getAdapter().getCount());
        assertEquals("充电中 30%", ((TextView) main.findViewById(R.id.text_home_detail)).getText().toString());
        card.performClick();
        ChargingActivity charging = next(main, ChargingActivity.class);
        assertEquals(orderSeq, charging.getIntent().getStringExtra("orderSeq"));
    }

    /** The "价格最低" tab reloads the list cheapest first; pulling to refresh reloads it from the backend. */
    @Test
    public void tabSortsAndRefreshReloadsStations() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView list = main.findViewById(R.id.list_lv);
        // The default order puts STATION_A first, and the price tab then puts STATION_B first.
        waitFor(() -> firstStation(list).equals(state().station(State.STATION_A).name));
        main.findViewById(R.id.text_tab_1).performClick();
        waitFor(() -> firstStation(list).equals(state().station(State.STATION_B).name));

        // Only the backend state is renamed, so the new name can reach row 0 only through a
        // reload.
        state().station(State.STATION_B).name = "滨江区物联网街充电站（新）";
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        // Idling for a second runs the refresh header's timed steps, which send the reload
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> firstStation(list).equals("滨江区物联网街充电站（新）"));
    }

    /** The device's position beside two stations: the list shows their distances from it, nearest first (距离最近). */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void distancesAreFromTheDevicesPosition() {
        // The device position is set before MainActivity starts, so the list's first load measures
        // from it. The taller 1200 dp screen lets at least two rows lay out.
        deviceAt(30.25, 120.15);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView list = main.findViewById(R.id.list_lv);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() >= 2);
        assertEquals(state().station(State.STATION_A).name, firstStation(list));
        assertEquals("4.51KM", distance(list, 0));
        assertEquals("8.22KM", distance(list, 1));
    }

    private static String distance(RecyclerView list, int position) {
        // This throws if the row at this position is not laid out, which is why the test first
        // waits for two children.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.text_distance)).getText().toString();
    }
}
