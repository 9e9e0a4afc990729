/*
 * Tests OpenvipActivity through the paying helpers. An Alipay order for the second plan stays
 * unpaid and leaves the user without VIP. A WeChat order for the first plan is marked paid through
 * State.paymentNotify and then answered with wechatAnswers(0), which shows the membership. With no
 * one signed in, the screen sends the user to sign-in. Constant.ISVIP is checked next to the
 * server's isVip, so the app's copy must follow the server's.
 */
package com.wn.wdlcd.vip;

import android.content.Intent;
import android.widget.GridView;

import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.LoginActivity;
import com.wn.wdlcd.ui.activity.OpenvipActivity;
import com.wn.wdlcd.ui.activity.WebActivity;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.wallet.PayingTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Open VIP: OpenvipActivity, opened from the "me" tab. */
public class OpenvipTest extends PayingTest {

    /** The user and the plans show; the chosen plan is ordered and sent to Alipay, which answers unpaid: no VIP. */
    @Test
    public void unpaidVipOrderLeavesTheUserWithoutVip() {
        signIn();
        OpenvipActivity o = fromMe(R.id.lin_open_vip, OpenvipActivity.class);
        GridView plans = o.findViewById(R.id.gv1);
        // Waits for the plans, the user's name and the button label together, so no later check
        // reads a screen that is still loading.
        waitFor(() -> plans.getChildCount() == 3 && texts(o.findViewById(R.id.text_openvip_name)).equals("充电用户8000\n")
                && texts(o.findViewById(R.id.text_openvip_submit)).equals("立即开通\n"));
        assertEquals("19.9\n", texts(o.findViewById(R.id.text_openvip_jg)));
        assertEquals("季卡\n￥\n49.9\n充电服务费立减\n9折\n", texts(plans.getChildAt(1)));

        // Selecting position 1 moves the price to 49.9, and the order later carries ref 2.
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        assertEquals("49.9\n", texts(o.findViewById(R.id.text_openvip_jg)));
        // The first dialog_pos confirms the first dialog; the pay-method dialog that follows then
        // gets Alipay and its own confirm.
        clickForDialog(o.findViewById(R.id.lin_openvip_submit));
        clickInDialog(R.id.dialog_pos);
        clickInDialog(R.id.dialog_pay_alipay);
        ShadowToast.reset();
        clickInDialog(R.id.dialog_pos);

        assertEquals("开通失败", toast());
        State.PayOrder p = state().payOrders.values().iterator().next();
        assertEquals("vip", p.kind);
        assertEquals("2", p.ref);
        assertEquals(2, p.payType);
        assertFalse(p.paid);
        // Neither the server nor Constant.ISVIP records VIP, and the button still offers to open
        // rather than renew.
        assertEquals("0", state().user(PHONE).isVip);
        assertEquals("0", Constant.ISVIP);
        assertEquals("立即开通\n", texts(o.findViewById(R.id.text_openvip_submit)));

        click(o.findViewById(R.id.lin_me_editor));
        Intent web = started(o, WebActivity.class);
        assertEquals("VIP协议", web.getStringExtra("title"));
        assertEquals(Constant.VIPXY, web.getStringExtra("url"));
    }

    /** Paid through WeChat (the payment platform's notice played by the test): WeChat's answer shows the membership. */
    @Test
    public void paidVipThroughWechatShowsTheMembership() {
        signIn();
        OpenvipActivity o = fromMe(R.id.lin_open_vip, OpenvipActivity.class);
        waitFor(() -> ((GridView) o.findViewById(R.id.gv1)).getChildCount() == 3);
        clickForDialog(o.findViewById(R.id.lin_openvip_submit));
        clickInDialog(R.id.dialog_pos);
        clickInDialog(R.id.dialog_pay_wechat);
        clickInDialog(R.id.dialog_pos);
        // The WeChat order is awaited until it exists with payType 1 before it is read.
        waitFor(() -> !state().payOrders.isEmpty() && state().payOrders.values().iterator().next().payType == 1);

        State.PayOrder p = state().payOrders.values().iterator().next();
        assertEquals("1", p.ref);
        // paymentNotify marks the order paid on the server; only after that does WeChat's answer
        // of 0 bring 开通成功.
        assertTrue(state().paymentNotify(p.orderNo));
        ShadowToast.reset();
        wechatAnswers(0);
        assertEquals("开通成功", toast());
        // After success the button switches to renew, and the end date matches the server's
        // vipEndDate.
        waitFor(() -> texts(o.findViewById(R.id.text_openvip_submit)).equals("立即续费\n"));
        assertEquals(state().user(PHONE).vipEndDate + "到期\n", texts(o.findViewById(R.id.text_openvip_time)));
        assertEquals("1", Constant.ISVIP);
    }

    /** Opened with no one signed in (from a station or the charge screen), the screen closes and sign-in opens. */
    @Test
    public void signedOutUserIsSentToSignIn() {
        // With no signIn and an empty Intent, the screen finishes and starts LoginActivity.
        OpenvipActivity o = start(OpenvipActivity.class, new Intent());
        started(o, LoginActivity.class);
        assertTrue(o.isFinishing());
    }
}
