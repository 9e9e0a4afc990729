/*
 * Exercises the points-mall screens under Robolectric against backend data reached through
 * state(): goods by category and their paging, a goods detail, exchanging points for a coupon,
 * buying an item for pick-up at a station, and the mall order screens opened by route. Each test
 * signs in and may change backend records first. It then taps through the views and checks both
 * what the screens show and what the backend holds afterwards. Helpers find views by their visible
 * text or by fragment type rather than by position. The tall-screen qualifier gives grids and
 * lists room to lay out more rows as child views, which the child-count checks rely on.
 */
package com.wn.wdlcd.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.CouponActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.MaretOrderDetialActivity;
import com.wn.wdlcd.ui.activity.MarketActivity;
import com.wn.wdlcd.ui.activity.MarketDetialsActivity;
import com.wn.wdlcd.ui.activity.MarketOrderActivity;
import com.wn.wdlcd.ui.activity.MarketSelectActivity;
import com.wn.wdlcd.ui.fragment.MarketFragment;
import com.wn.wdlcd.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points mall: goods by category, goods detail and exchange for a coupon, buying for pick-up, mall orders. */
@Config(qualifiers = "h2000dp")
public class MarketTest extends AppTest {

    /** Clicks the selector label with this text. */
    private static void choose(View selector, String label) {
        // Throws a NullPointerException when no view under the selector shows exactly this label,
        // because find then returns null.
        find(selector, label).performClick();
    }

    /**
     * Searches depth-first, checking a view before its children, and returns the first TextView
     * whose whole text equals the given text, or null. A label that only contains the text is not
     * a match.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the grid cell showing this goods name. */
    private static void tapGoods(GridView grid, String name) {
        // Searches only the cells currently laid out as children. The child index doubles as the
        // item position, which matches the adapter position while the grid shows its first item at
        // the top.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
                return;
            }
        throw new AssertionError("no goods " + name);
    }

    private static Fragment tab(MainActivity main) {
        // Returns null until MainActivity has added a MarketFragment, so callers wait for it
        // before using its view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MarketFragment) return f;
        return null;
    }

    @Test
    public void goodsListedByCategoryAndTapOpensDetail() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_me).performClick();
        // The market entry on the Me tab may not be laid out yet right after the tab switch, so
        // the test waits until it exists and is shown.
        waitFor(() -> main.findViewById(R.id.lin_my_market) != null && main.findViewById(R.id.lin_my_market).isShown());
        main.findViewById(R.id.lin_my_market).performClick();
        MarketActivity market = next(main, MarketActivity.class);
        GridView grid = market.findViewById(R.id.gv1);
        // The first category starts out showing its two coupon goods.
        waitFor(() -> grid.getChildCount() == 2);
        String selector = texts(market.findViewById(R.id.multi_selector));
        assertTrue(selector.contains("优惠券") && selector.contains("周边好物"));
        assertTrue(texts(grid).contains("满30减5充电券") && texts(grid).contains("满50减10充电券"));
        // Switching the category replaces the grid's contents rather than adding to them. The next
        // checks confirm this: the other category's goods appear and no coupon name remains.
        choose(market.findViewById(R.id.multi_selector), "周边好物");
        waitFor(() -> texts(grid).contains("车载手机支架"));
        assertTrue(texts(grid).contains("新能源汽车精洗一次"));
        assertFalse(texts(grid).contains("充电券"));
        tapGoods(grid, "新能源汽车精洗一次");
        MarketDetialsActivity detail = next(market, MarketDetialsActivity.class);
        // The detail screen receives the goods id as a string extra.
        assertEquals("602", detail.getIntent().getStringExtra("id"));
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv1)).getText().toString().equals("新能源汽车精洗一次"));
        detail.findViewById(R.id.lin_markerdetial_purchase).performClick();     // a physical item is bought for pick-up
        assertEquals("602", next(detail, MarketSelectActivity.class).getIntent().getStringExtra("id"));
    }

    /** With 12 coupons: pulls up for the second page, then chooses the other category. */
    private static void secondPageThenOtherCategory(View screen) {
        GridView grid = screen.findViewById(R.id.gv1);
        // The first page holds ten goods, so the grid shows 10 of the 12 until more are loaded.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        Adapter shown = grid.getAdapter();
        // autoLoadMore returns true when it starts loading. Idling the main looper for five
        // seconds then lets the layout's delayed callbacks run, so the second page is requested.
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The second page brings the remaining two goods, for 12 in all.
        waitFor(() -> grid.getAdapter().getCount() == 12);
        assertSame(shown, grid.getAdapter());      // the page is added to the grid as it stands
        // After the switch the grid must show the other category's goods, so the page reached in
        // the first category does not carry over.
        choose(screen.findViewById(R.id.multi_selector), "周边好物");
        settle();
        assertTrue(texts(grid).contains("车载手机支架") && texts(grid).contains("新能源汽车精洗一次"));
    }

    @Test
    public void otherCategoryStartsAtItsFirstPage() {
        signIn();
        // Ten copies of the first product, with ids 511 to 520 and names 充电券1 to 充电券10, are
        // inserted right after it, giving the 12 coupons the helper expects. Each insert at index
        // 1 pushes the earlier copies down, so 充电券10 ends up second.
        for (int i = 1; i <= 10; i++) {
            // Copying into a new map leaves the original product record unchanged while the copy's
            // id and name are replaced.
            Map<String, Object> p = new LinkedHashMap<>(state().products.get(0));
            p.put("id", 510L + i);
            p.put("productName", "充电券" + i);
            state().products.add(1, p);
        }
        // The same checks run twice: first on MarketActivity's window, then on the MarketFragment
        // that MainActivity's map tab shows, since both list the goods.
        secondPageThenOtherCategory(start(MarketActivity.class, new Intent()).getWindow().getDecorView());
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_map).performClick();
        waitFor(() -> tab(main) != null && tab(main).getView() != null);
        secondPageThenOtherCategory(tab(main).getView());
    }

    @Test
    public void exchangePointsForCoupon() {
        signIn();
        MarketDetialsActivity detail = start(MarketDetialsActivity.class, new Intent().putExtra("id", "501"));
        // The detail for goods 501 loads by request, so the test waits for its name before reading
        // the price of 300 points.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv1)).getText().toString().equals("满30减5充电券"));
        assertEquals("300", ((TextView) detail.findViewById(R.id.tv2)).getText().toString());
        detail.findViewById(R.id.lin_markerdetial_purchase).performClick();
        // Buying a coupon first asks for confirmation in a dialog, and its dialog_pos button
        // confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否购买商品！"));
        confirm.findViewById(R.id.dialog_pos).performClick();
        waitFor(detail::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        State.User u = state().user(PHONE);
        // The user starts with 1200 points, so 1200 − 300 leaves 900.
        assertEquals(900, u.integral);
        // the exchanged coupon is in the usable tab
        CouponActivity coupons = start(CouponActivity.class, new Intent());
        Fragment usable = coupons.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = usable.getView().findViewById(R.id.list_lv);
        // Waiting for five rows means the coupon list has loaded, and the exchanged coupon is the
        // first row.
        waitFor(() -> rows.getChildCount() == 5);
        assertTrue(texts(rows.getChildAt(0)).contains("满30减5充电券"));
    }

    @Test
    public void exchangeWithTooFewPointsKeepsTheScreen() {
        signIn();
        // 100 points is below the 300 the coupon costs.
        state().user(PHONE).integral = 100;
        MarketDetialsActivity detail = start(MarketDetialsActivity.class, new Intent().putExtra("id", "501"));
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv1)).getText().length() > 0);
        detail.findViewById(R.id.lin_markerdetial_purchase).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pos).performClick();
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps the detail screen open and changes neither the points nor the number
        // of coupons.
        assertFalse(detail.isFinishing());
        assertEquals(100, state().user(PHONE).integral);
        assertEquals(6, state().user(PHONE).coupons.size());
    }

    @Test
    public void buyFromMarketTabForPickUpAtStation() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_map).performClick();
        waitFor(() -> tab(main) != null && tab(main).getView() != null);
        GridView grid = tab(main).getView().findViewById(R.id.gv1);
        // As on MarketActivity, the first category shows two goods before the switch.
        waitFor(() -> grid.getChildCount() == 2);
        choose(tab(main).getView().findViewById(R.id.multi_selector), "周边好物");
        waitFor(() -> texts(grid).contains("新能源汽车精洗一次"));
        tapGoods(grid, "新能源汽车精洗一次");
        MarketDetialsActivity detail = next(main, MarketDetialsActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv1)).getText().toString().equals("新能源汽车精洗一次"));
        detail.findViewById(R.id.lin_markerdetial_purchase).performClick();
        MarketSelectActivity buy = next(detail, MarketSelectActivity.class);
        buy.findViewById(R.id.rel_select_station).performClick();
        // The station picker is a dialog whose list loads after it opens, so the test waits first
        // for the dialog and then for its three stations.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_station_list) != null);
        ListView stations = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_station_list);
        waitFor(() -> stations.getChildCount() == 3);
        int pick = -1;
        // The station is picked by name rather than by position, and if several rows matched, the
        // last one would win.
        for (int i = 0; i < stations.getChildCount(); i++) if (texts(stations.getChildAt(i)).contains("萧山机场P2充电站")) pick = i;
        stations.performItemClick(stations.getChildAt(pick), pick, pick);
        // Picking a station puts its name on the purchase screen.
        assertEquals("萧山机场P2充电站", ((TextView) buy.findViewById(R.id.text_station_title)).getText().toString());
        // The plus control raises the quantity from 1 to 2.
        buy.findViewById(R.id.goodsRule_addRelative).performClick();
        buy.findViewById(R.id.lin_shopselect_getshop).performClick();      // 2 × 800 with 1200 points
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());
        // Raising the points to 2000 lets the same purchase go through without leaving the screen.
        state().user(PHONE).integral = 2000;
        buy.findViewById(R.id.lin_shopselect_getshop).performClick();
        waitFor(buy::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = state().mallOrders.get(0);
        // The mall order records the chosen station and one goods line with id 602 and quantity 2.
        // Paying 2 × 800 from 2000 leaves 400 points.
        assertEquals(State.STATION_C, order.get("stationid"));
        Map<?, ?> line = (Map<?, ?>) ((List<?>) order.get("goodsList")).get(0);
        assertEquals(602L, line.get("goodsId"));
        assertEquals(2, line.get("count"));
        assertEquals(2000 - 2 * 800, state().user(PHONE).integral);
    }

    @Test
    public void quantityCannotGoBelowOne() throws Exception {
        signIn();
        MarketSelectActivity buy = start(MarketSelectActivity.class, new Intent().putExtra("id", "602"));
        TextView num = buy.findViewById(R.id.goodsRule_numTv);
        // The first minus follows a tap on a different view, so it counts at once.
        buy.findViewById(R.id.goodsRule_addRelative).performClick();
        assertEquals("2", num.getText().toString());
        buy.findViewById(R.id.goodsRule_minusRelative).performClick();
        assertEquals("1", num.getText().toString());
        Thread.sleep(1100);     // NoDoubleClickListener takes a second tap on the same view only after 1 s
        buy.findViewById(R.id.goodsRule_minusRelative).performClick();
        // At quantity 1 the minus control keeps the value and shows a toast instead.
        assertEquals("1", num.getText().toString());
        assertEquals("不能再减了哦", ShadowToast.getTextOfLatestToast());
    }

    /** Opens a screen by its ARouter path, as the app's routes do. */
    private static <T extends android.app.Activity> T route(String path, Class<T> type) {
        // With no context, ARouter starts the screen from the application, so the started intent
        // is read from the application's shadow. The assert fails if the next started activity is
        // some other screen.
        ARouter.getInstance().build(path).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return start(type, started);
    }

    @Test
    public void mallOrdersAskForTheirFirstPageOnOpening() {
        signIn();
        // OkGo holds one shared client. The test swaps in a copy that carries a recording
        // interceptor and restores the original in finally, so later tests use the unchanged
        // client.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // The interceptor runs on OkHttp's threads while the test thread reads the list, hence a
        // thread-safe list.
        List<String> asked = new CopyOnWriteArrayList<>();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            // Each entry is the request path plus its page query parameter, for example
            // "/app/goodsProducts/list page 1".
            asked.add(chain.request().url().encodedPath() + " page " + chain.request().url().queryParameter("page"));
            return chain.proceed(chain.request());
        }).build());
        try {
            route(Constant.activity_MarketOrderActivity, MarketOrderActivity.class);
            settle();
            // The recorded list is the assert message, so a failure shows every request made.
            assertTrue(asked.toString(), asked.contains("/app/goodsProducts/list page 1"));
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    @Test
    public void mallOrderScreensOpenByTheirRoutes() {
        signIn();
        MarketOrderActivity orders = route(Constant.activity_MarketOrderActivity, MarketOrderActivity.class);
        // Checks the three tab labels and their order.
        assertEquals("全部\n未核销\n已完成\n", texts(orders.findViewById(R.id.multi_selector)));
        MaretOrderDetialActivity detail = route(Constant.activity_MaretOrderDetialActivity, MaretOrderDetialActivity.class);
        // Opened without an order, the detail screen shows only its title.
        assertEquals("订单详情\n", texts(detail.getWindow().getDecorView()));
    }
}
