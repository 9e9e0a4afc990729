/*
 * Tests the scan-to-charge path. scan signs in, opens the scanner from MainActivity and feeds the
 * scanned text back through onActivityResult. The tests then follow the RechargeActivity that
 * MainActivity opens for a valid code: its prices, balance, car, cards, presets, coupons and VIP
 * offer. They also cover starting an order from balance or card, topping up through either payment
 * channel, and the status polling that follows a start. The tests change State under its lock to
 * set up users and check the orders the app created. Helpers click and find locate views by the
 * text they show rather than by id.
 */
package com.wn.wdlcd.charge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.ChargingActivity;
import com.wn.wdlcd.ui.activity.CouponSelectActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.MycarActivity;
import com.wn.wdlcd.ui.activity.OpenvipActivity;
import com.wn.wdlcd.ui.activity.RechargeActivity;
import com.wn.wdlcd.ui.activity.ScanActivity;
import com.wn.wdlcd.wallet.PayingTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan to charge: the scanned text MainActivity receives, /scanCode, the charge screen and starting an order. */
public class ScanChargeTest extends PayingTest {

    /**
     * Request code of the scanner launch, kept so a test can hand a second scan result to the same
     * MainActivity.
     */
    private int scanRequest;

    /** Signs in, opens the scanner from MainActivity's scan button and hands back the scanned text. */
    private MainActivity scan(String text) {
        signIn();
        // Granted before the click so the scan button can start ScanActivity for a result, as the
        // following assertion requires.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.lin_scan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scanner.intent.getComponent().getClassName());
        scanRequest = scanner.requestCode;
        // Stands in for the scanner returning: the scanned text travels in the "codedContent"
        // extra.
        shadowOf(main).callOnActivityResult(scanRequest, Activity.RESULT_OK, new Intent().putExtra("codedContent", text));
        return main;
    }

    /** The charge screen for a scanned "/wl/" code of the given connector, once its data has arrived. */
    private RechargeActivity chargeScreen(String connector) {
        // The "/wl/" form carries the connector in the connectorId query parameter.
        RechargeActivity r = next(scan("https://qr.example.com/wl/?connectorId=" + connector), RechargeActivity.class);
        // Station name, balance, car number and the card list adapter fill in separately. The
        // helper waits for all four so that tests clicking tabs or reading any of them see loaded
        // data.
        waitFor(() -> text(r, R.id.text_recharge_stationname).length() > 0 && text(r, R.id.edit_recharge_num).length() > 0
                && text(r, R.id.text_recharge_carno).length() > 0 && ((AdapterView<?>) r.findViewById(R.id.list_lv)).getAdapter() != null);
        return r;
    }

    /**
     * Same reader as in ChargingTest, typed on Activity so it also serves RechargeActivity and
     * MycarActivity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the row (or option) that shows the given text. */
    private static void click(View root, String shown) {
        // The text search fails the test with the missing text in the message, rather than
        // throwing a NullPointerException later.
        View v = find(root, shown);
        assertNotNull("no view shows " + shown, v);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // A row inside an AdapterView reacts through the list's item-click listener, not its own
        // click listener. The click is therefore routed through performItemClick with the row's
        // position and id, found from the view itself.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            v.performClick();
        }
        // Runs what the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose whole text equals
     * the given string, or null if none matches.
     */
    private static View find(View v, String shown) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(shown)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), shown);
                if (f != null) return f;
            }
        return null;
    }

    /** Like waitFor, and lets the main looper's clock run on, for screens that poll with postDelayed. */
    private static void ticking(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * The signed-in test user, looked up fresh from State on each call.
     */
    private State.User user() {
        return state().user(PHONE);
    }

    /**
     * The most recently created order, read under the State lock. Throws if no order exists.
     */
    private State.Order lastOrder() {
        synchronized (state()) {
            return state().orders.get(state().orders.size() - 1);
        }
    }

    @Test
    public void scannedCodeOpensChargeScreenWithStationPrices() {
        RechargeActivity r = next(scan("https://qr.example.com/wl/?connectorId=" + State.CONN_A_DC1), RechargeActivity.class);
        // The station name comes with the intent MainActivity builds, before RechargeActivity
        // loads anything itself.
        assertEquals(State.CONN_A_DC1, r.getIntent().getStringExtra("connectorId"));
        assertEquals("高新区科技园充电站", r.getIntent().getStringExtra("stationName"));
        waitFor(() -> text(r, R.id.text_recharge_jg).length() > 0);
        assertEquals("高新区科技园充电站", text(r, R.id.text_recharge_stationname));
        // The total price per kWh is the electricity price plus the service fee checked in the
        // next test: 0.65 + 0.80 = 1.45.
        assertEquals("￥1.45/度", text(r, R.id.text_recharge_jg));
    }

    @Test
    public void eachCodeFormNamesItsConnectorAndOperator() {
        // The "ksd" form names a terminal and gun number instead of a connectorId. MainActivity
        // must map them to CONN_B_KSD1 and the KSD operator.
        MainActivity main = scan("https://qr.example.com/ksd/start?terminal_number=10030001&gun_number=01");
        Intent ksd = next(main, RechargeActivity.class).getIntent();
        assertEquals(State.CONN_B_KSD1, ksd.getStringExtra("connectorId"));
        assertEquals(State.OP_KSD, ksd.getStringExtra("operatorId"));
        // A second scan result is delivered to the same MainActivity through the saved request
        // code, without signing in again.
        shadowOf(main).callOnActivityResult(scanRequest, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "https://qr.example.com/sc/?connectorId=" + State.CONN_B_SC));
        Intent sc = next(main, RechargeActivity.class).getIntent();
        assertEquals(State.CONN_B_SC, sc.getStringExtra("connectorId"));
        assertEquals(State.OP_SC, sc.getStringExtra("operatorId"));
        assertEquals("滨江区物联网街充电站", sc.getStringExtra("stationName"));
    }

    @Test
    public void rejectedCodeShowsMessageAndReopensScanner() {
        // For a faulty connector, MainActivity opens the scanner again instead of the charge
        // screen and shows the rejection message as a toast.
        MainActivity main = scan("https://qr.example.com/wl/?connectorId=" + State.CONN_A_DC_FAULT);
        next(main, ScanActivity.class);
        assertEquals("该充电枪故障，请更换其他充电枪", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeScreenShowsBalanceCarsCardsPresetsAndVip() {
        RechargeActivity r = chargeScreen(State.CONN_A_DC1);
        // All texts on the screen, joined with line breaks, so a label and its value can be
        // matched together.
        String shown = texts(r.getWindow().getDecorView());
        assertTrue(shown, shown.contains("服务费：\n￥0.80/度电\n"));
        assertTrue(shown, shown.contains("电价：\n￥0.65/度电\n"));
        assertEquals("开通VIP立减0.20/度电", text(r, R.id.text_recharge_vip));
        assertEquals("￥86.50", text(r, R.id.edit_recharge_num));
        // With a balance of 86.50 the proposed top-up amount is 0.
        assertEquals("0", text(r, R.id.edit_recharge_money));
        assertEquals("浙A12345", text(r, R.id.text_recharge_carno));
        // Tapping a preset writes its value, without the currency sign, into the amount field.
        click(r.findViewById(R.id.multi_selector), "¥75");
        assertEquals("75", text(r, R.id.edit_recharge_money));
        // Tab 1 switches the list to the user's charge cards, each shown with its number and
        // remaining balance.
        r.findViewById(R.id.text_tab_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String cards = texts(r.findViewById(R.id.list_lv));
        assertTrue(cards, cards.contains("300元动力卡\n" + State.CARD_1_NO + "\n余额：210.00"));
        assertTrue(cards, cards.contains("500元动力卡"));
        r.findViewById(R.id.text_recharge_vip).performClick();
        next(r, OpenvipActivity.class);
        // back from the VIP screen as a member: prices are read again
        synchronized (state()) {
            // Makes the user a VIP for 30 days (86400000 ms × 30), as if the VIP screen had just
            // sold the membership.
            user().isVip = "1";
            user().vipEndDate = State.fmt(System.currentTimeMillis() + 86400000L * 30);
        }
        // A pause followed by a resume makes the screen ask for prices again. The VIP price then
        // reads 1.45 − 0.20 = 1.25.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(r);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(r);
        waitFor(() -> text(r, R.id.text_recharge_vip).equals("VIP立减0.20/度电"));
        assertEquals("￥1.25", text(r, R.id.text_recharge_vipjg));
    }

    @Test
    public void changedCarGoesWithTheOrder() {
        RechargeActivity r = chargeScreen(State.CONN_A_DC1);
        // The car picked in MycarActivity is passed back to the open charge screen, which shows
        // its plate at once.
        r.findViewById(R.id.lin_setmycar).performClick();
        MycarActivity cars = next(r, MycarActivity.class);
        waitFor(() -> find(cars.getWindow().getDecorView(), "车牌号码：浙B67890") != null);
        click(cars.getWindow().getDecorView(), "车牌号码：浙B67890");
        assertEquals("浙B67890", text(r, R.id.text_recharge_carno));
        r.findViewById(R.id.rel_recharge_submit).performClick();
        waitFor(() -> state().runningOrder(user()) != null);
        // The plate chosen last goes with the new order, stored in the order's cardNo field.
        assertEquals("浙B67890", state().runningOrder(user()).cardNo);
    }

    @Test
    public void balanceChargeStartsAndOpensChargingScreen() {
        RechargeActivity r = chargeScreen(State.CONN_A_DC1);
        r.findViewById(R.id.rel_recharge_submit).performClick();
        waitFor(() -> state().runningOrder(user()) != null);
        // the power dialog shows once the app has handled the answer, which may come a moment later
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_power_button) != null);
        // After the power dialog, the screen waits for the order's status and then opens
        // ChargingActivity. Clock ticks are needed for that delayed check to run.
        ticking(() -> shadowOf(r).peekNextStartedActivity() != null);
        ChargingActivity charging = next(r, ChargingActivity.class);
        State.Order o = state().runningOrder(user());
        assertEquals(o.orderSeq, charging.getIntent().getStringExtra("orderSeq"));
        assertEquals(2, o.stat);
        // chargeType 1 marks a charge paid from the balance. It must be stat 2 by the time
        // ChargingActivity opens.
        assertEquals(1, o.chargeType);
        // The charge screen finishes itself once it has handed over to ChargingActivity.
        assertTrue(r.isFinishing());
    }

    @Test
    public void cardTabChargesTheChosenCard() {
        RechargeActivity r = chargeScreen(State.CONN_A_DC1);
        r.findViewById(R.id.text_tab_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a card in the list makes the next submit charge that card instead of the
        // balance.
        click(r.findViewById(R.id.list_lv), "500元动力卡");
        r.findViewById(R.id.rel_recharge_submit).performClick();
        waitFor(() -> state().runningOrder(user()) != null);
        State.Order o = state().runningOrder(user());
        // chargeType 4 marks a card charge; the order keeps the chosen card's number in
        // card.orderNo.
        assertEquals(4, o.chargeType);
        assertEquals(State.CARD_2_NO, o.card.orderNo);
    }

    @Test
    public void topUpThroughWeChatWaitsForWeChat() {
        RechargeActivity r = chargeScreen(State.CONN_A_DC1);
        // Counted first so the test can prove the submit created exactly one new order.
        int before = state().orders.size();
        click(r.findViewById(R.id.multi_selector), "¥50");
        r.findViewById(R.id.rel_recharge_submit).performClick();
        // Confirms the pay dialog without choosing a method. The new order then carries payType 1,
        // while picking Alipay in the next test gives 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pos).performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("充值中"));
        assertEquals(before + 1, state().orders.size());
        State.Order o = lastOrder();
        // The top-up order stays unpaid (stat 0) for 50, and no screen opens while the app waits
        // for WeChat.
        assertEquals(0, o.stat);
        assertEquals(1, o.payType);
        assertEquals(50.0, o.totalFee, 0.001);
        assertNull(shadowOf(r).peekNextStartedActivity());
    }

    @Test
    public void topUpThroughAlipayAnswersUnpaid() {
        RechargeActivity r = chargeScreen(State.CONN_A_DC1);
        click(r.findViewById(R.id.multi_selector), "¥50");
        r.findViewById(R.id.rel_recharge_submit).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("需支付￥50", ((TextView) pay.findViewById(R.id.dialog_msg)).getText().toString());
        pay.findViewById(R.id.dialog_pay_alipay).performClick();
        pay.findViewById(R.id.dialog_pos).performClick();
        // Waits for the failure toast, which ends the Alipay attempt. The order stays unpaid and
        // the balance is untouched at 86.50.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        State.Order o = lastOrder();
        assertEquals(0, o.stat);
        assertEquals(2, o.payType);
        assertEquals(86.50, user().balance, 0.001);
        assertNull(shadowOf(r).peekNextStartedActivity());
    }

    @Test
    public void loweringAmountUnderCouponThresholdClearsCoupon() {
        synchronized (state()) {
            // With only 3 in balance the screen proposes a top-up of 25 instead of 0.
            user().balance = 3;
        }
        RechargeActivity r = chargeScreen(State.CONN_A_DC1);
        assertEquals("25", text(r, R.id.edit_recharge_money));
        click(r.findViewById(R.id.multi_selector), "¥50");
        r.findViewById(R.id.rel_select_coupon).performClick();
        CouponSelectActivity coupons = next(r, CouponSelectActivity.class);
        // The coupon screen gets the total it can spend, balance plus top-up: 3 + 50 = 53. Coupons
        // are offered against that total.
        assertEquals(53.0, coupons.getIntent().getDoubleExtra("money", 0), 0.001);
        waitFor(() -> find(coupons.getWindow().getDecorView(), "满50减10充电券") != null);
        click(coupons.getWindow().getDecorView(), "满50减10充电券");
        assertEquals("满50减10充电券   满50减10", text(r, R.id.text_recharge_yhj));
        click(r.findViewById(R.id.multi_selector), "¥75");
        // At 75 the total is 3 + 75 = 78, still at least 50, so the 满50 coupon stays chosen.
        assertEquals("满50减10充电券   满50减10", text(r, R.id.text_recharge_yhj));
        click(r.findViewById(R.id.multi_selector), "¥25");
        // At 25 the total drops to 3 + 25 = 28, under the coupon's 50, so the choice is cleared.
        assertEquals("请选择优惠券", text(r, R.id.text_recharge_yhj));
    }

    /** VIP paid (through WeChat) from the charge screen: its poll finds no running order and the app goes on; home's charging card stays hidden. */
    @Test
    public void vipPaidFromChargeScreenFindsNoRunningOrder() {
        MainActivity main = scan("https://qr.example.com/wl/?connectorId=" + State.CONN_A_DC1);
        RechargeActivity r = next(main, RechargeActivity.class);
        waitFor(() -> text(r, R.id.text_recharge_vip).length() > 0);
        r.findViewById(R.id.text_recharge_vip).performClick();
        OpenvipActivity o = next(r, OpenvipActivity.class);
        // Waits for the three VIP plans to be laid out before paying.
        waitFor(() -> ((GridView) o.findViewById(R.id.gv1)).getChildCount() == 3);
        // clickForDialog and clickInDialog come from PayingTest. This sequence goes through
        // submit, confirm, picks WeChat and confirms again.
        clickForDialog(o.findViewById(R.id.lin_openvip_submit));
        clickInDialog(R.id.dialog_pos);
        clickInDialog(R.id.dialog_pay_wechat);
        clickInDialog(R.id.dialog_pos);
        waitFor(() -> !state().payOrders.isEmpty());
        // Marks the newly created pay order as paid on the backend. It must answer true before
        // WeChat's result is handed to the app.
        assertTrue(state().paymentNotify(state().payOrders.values().iterator().next().orderNo));
        wechatAnswers(0);
        long paid = System.currentTimeMillis();
        ticking(() -> System.currentTimeMillis() - paid > 5500);     // the screen polls 5 s after the payment
        // After the payment the charge screen polls for a running order, finds none and must stay
        // open. The home screen's charging card must stay hidden.
        settle();
        assertEquals("1", user().isVip);
        assertFalse(r.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.layout_charging).getVisibility());
    }

    /** Leaving the charge screen within the 5 s before it first asks for the new order's status: no polling starts, nothing opens. */
    @Test
    public void leavingBeforeStatusPollStartsNoPolling() {
        // started returns the RechargeActivity intent without creating the screen, so a controller
        // can own it and destroy it on demand.
        Intent intent = started(scan("https://qr.example.com/wl/?connectorId=" + State.CONN_A_DC1), RechargeActivity.class);
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
        RechargeActivity r = c.get();
        settle();
        r.findViewById(R.id.rel_recharge_submit).performClick();
        waitFor(() -> state().runningOrder(user()) != null);
        long created = System.currentTimeMillis();
        // The screen is torn down right after the order is created, well inside the 5 s before its
        // first status request.
        c.pause().stop().destroy();
        ticking(() -> System.currentTimeMillis() - created > 5500);
        settle();
        assertNull(shadowOf(r).peekNextStartedActivity());
        // Nothing asked for the order's status, so it stays at stat 1, where the start request
        // left it.
        assertEquals(1, state().runningOrder(user()).stat);
    }
}
