package com.wn.wdlcd.station;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.OpenvipActivity;
import com.wn.wdlcd.ui.activity.RechargeActivity;
import com.wn.wdlcd.ui.activity.ScanActivity;
import com.wn.wdlcd.ui.activity.StationActivity;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Station detail: opened from the home list, collect and uncollect, VIP badge, scan to charge. */
public class StationTest extends AppTest {

    private static String text(StationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the station name is filled in, meaning the detail request has answered.
     */
    private StationActivity open(String id) {
        StationActivity st = start(StationActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> text(st, R.id.text_number).length() > 0);
        return st;
    }

    /** Taps the scan button and hands the camera's result for that code back to the station screen. */
    private static void scan(StationActivity st, String code) throws Exception {
        st.findViewById(R.id.lin_station_scan).performClick();
        ShadowActivity shadow = Shadows.shadowOf(st);
        // The scanner intent the click started for a result.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        ScanActivity scan = ScanCamera.scan(started, code);
        // Hands the scanner's result code and intent back, as the system would when it finishes.
        shadow.receiveResult(started, Shadows.shadowOf(scan).getResultCode(), Shadows.shadowOf(scan).getResultIntent());
    }

    @Test
    public void homeRowOpensDetailWhereCollectTogglesAndVipBadgeOpensVip() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.list_lv);
        // Waits for all three stub stations before tapping.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();   // nearest first: A, B, C
        StationActivity st = next(main, StationActivity.class);
        waitFor(() -> text(st, R.id.text_number).length() > 0);
        assertEquals("高新区科技园充电站", text(st, R.id.text_number));
        // originalprice holds the normal price and text_jg the member price.
        assertEquals("1.45", text(st, R.id.originalprice));
        assertEquals("1.25", text(st, R.id.text_jg));
        assertEquals("2", text(st, R.id.text_station_kx));   // fast connectors: two free, one faulty
        assertEquals("1", text(st, R.id.text_station_gz));
        assertEquals("收藏", text(st, R.id.text_sc));
        MZBannerView banner = st.findViewById(R.id.banner_normal);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());   // the station's two images

        // This user starts with no collects; the later isEmpty relies on that.
        Set<String> collects = state().users.get(PHONE).collects;
        st.findViewById(R.id.lin_station_collection).performClick();
        waitFor(() -> text(st, R.id.text_sc).equals("已收藏"));
        assertTrue(collects.contains(State.STATION_A));
        Thread.sleep(1100);   // NoDoubleClickListener: a second click needs a second of real time
        st.findViewById(R.id.lin_station_collection).performClick();
        waitFor(() -> text(st, R.id.text_sc).equals("收藏"));
        // Uncollecting removes A from the backend set, leaving it empty again.
        assertTrue(collects.isEmpty());

        st.findViewById(R.id.lin_open_vip).performClick();
        next(st, OpenvipActivity.class);
    }

    /** A scanned ksd code joins terminal and gun numbers into the connector id; /scanCode leads on to RechargeActivity. */
    @Test
    public void scannedCodeLeadsToRecharge() throws Exception {
        signIn();
        StationActivity st = open(State.STATION_B);
        scan(st, "https://ksd.example/qr?terminal_number=10030001&gun_number=01");
        RechargeActivity recharge = next(st, RechargeActivity.class);
        // The terminal and gun numbers of the scanned code form this connector id.
        assertEquals(State.CONN_B_KSD1, recharge.getIntent().getStringExtra("connectorId"));
        waitFor(() -> texts(recharge.getWindow().getDecorView()).contains("滨江区物联网街充电站"));
    }

    @Test
    public void scannedFaultyConnectorShowsBackendMessage() throws Exception {
        signIn();
        StationActivity st = open(State.STATION_A);
        scan(st, "https://qr.example/wl/?connectorId=" + State.CONN_A_DC_FAULT);
        // The backend's message is shown verbatim.
        waitFor(() -> "该充电枪故障，请更换其他充电枪".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the loading dialog is gone
    }

    /** With the backend gone the scan's status query fails: the loading dialog closes and the error shows. */
    @Test
    public void scanWithoutNetworkClosesLoadingAndShowsError() throws Exception {
        signIn();
        StationActivity st = open(State.STATION_A);
        // Stopped only after open(), so the detail has loaded and only the scan's query fails.
        server.stop();
        scan(st, "https://qr.example/wl/?connectorId=" + State.CONN_A_DC1);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    /** A station whose image list is empty opens with an empty banner. */
    @Test
    public void stationWithoutImagesOpens() {
        state().station(State.STATION_B).images.clear();
        StationActivity st = open(State.STATION_B);
        MZBannerView banner = st.findViewById(R.id.banner_normal);
        // An empty image list gives zero pages, and the screen still opens.
        assertEquals(0, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }
}
