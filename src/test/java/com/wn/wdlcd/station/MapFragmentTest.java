package com.wn.wdlcd.station;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.StationActivity;
import com.wn.wdlcd.ui.fragment.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * MapFragment on the real AMap SDK (nothing in the app hosts it, so a plain FragmentActivity does):
 * one card per station from /stationinfo/list, and a card opens that station.
 */
public class MapFragmentTest extends AppTest {

    @Test
    public void showsOneCardPerStationAndCardOpensStation() {
        // A plain FragmentActivity, since no app screen hosts MapFragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment map = new MapFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        RecyclerView cards = map.getView().findViewById(R.id.recycle);
        // The adapter is set only once /stationinfo/list has answered.
        waitFor(() -> cards.getAdapter() != null);
        assertEquals(3, cards.getAdapter().getItemCount());
        String shown = texts(cards);   // nearest first: A, B, C
        // texts() joins a card's lines with newlines; this is station A's address, prices and
        // free-connector counts.
        assertTrue(shown, shown.contains("杭州市西湖区文三路100号\n￥1.45/度\n会员价￥1.25/度\n快充 空闲2/3\n慢充 空闲1/2"));
        assertTrue(shown, shown.contains("滨江区物联网街充电站"));

        // Position 1 is station B in nearest-first order.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        StationActivity st = next(host, StationActivity.class);
        assertEquals(State.STATION_B, st.getIntent().getStringExtra("id"));
        // The detail has loaded once its name view shows B's name.
        waitFor(() -> ((TextView) st.findViewById(R.id.text_number)).getText().toString().equals("滨江区物联网街充电站"));
    }
}
