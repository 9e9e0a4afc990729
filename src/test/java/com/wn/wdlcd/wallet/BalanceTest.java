/*
 * Tests BalanceActivity, opened from the "me" tab after signIn with a balance of 86.50. A preset
 * amount through Alipay ends unpaid. A typed amount through WeChat is answered cancelled, then
 * failed, then paid. open waits for the balance to be shown, so each test starts from loaded data.
 */
package com.wn.wdlcd.wallet;

import android.app.Dialog;
import android.widget.EditText;

import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.BalanceActivity;
import com.wn.wdlcd.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Balance and top-up: BalanceActivity, opened from the "me" tab's balance. */
public class BalanceTest extends PayingTest {

    private BalanceActivity open() {
        signIn();
        BalanceActivity b = fromMe(R.id.ll_count_ye, BalanceActivity.class);
        waitFor(() -> texts(b.findViewById(R.id.text_balabce_money)).equals("86.50元\n"));
        return b;
    }

    /** A preset amount paid through Alipay: the order is made and sent to Alipay, which answers unpaid here. */
    @Test
    public void presetTopUpThroughAlipayStaysUnpaid() {
        BalanceActivity b = open();
        click(b.findViewById(R.id.tv_twenty));
        assertEquals("100", ((EditText) b.findViewById(R.id.edit_balance)).getText().toString());
        // checkbox_balance_1 picks Alipay, which is recorded as payType 2.
        click(b.findViewById(R.id.checkbox_balance_1));
        ShadowToast.reset();
        click(b.findViewById(R.id.btn_select));

        assertEquals("充值失败", toast());
        // The loading dialog is closed once Alipay's answer returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        State.PayOrder p = state().payOrders.values().iterator().next();
        assertEquals(100.0, p.amount, 0);
        assertEquals(2, p.payType);
        assertFalse(p.paid);
        // While the order is unpaid, neither the server balance nor the shown balance moves.
        assertEquals(86.50, state().user(PHONE).balance, 0);
        assertEquals("86.50元\n", texts(b.findViewById(R.id.text_balabce_money)));
    }

    /** A typed amount through WeChat: WeChat's answer reaches the screen through WXPayEntryActivity. */
    @Test
    public void wechatAnswersReachTheScreen() {
        BalanceActivity b = open();
        ((EditText) b.findViewById(R.id.edit_balance)).setText("66");
        // Nothing is ticked and the order gets payType 1, WeChat; the dialog that opens is the
        // loading one.
        Dialog loading = clickForDialog(b.findViewById(R.id.btn_select));
        assertEquals("充值中\n", texts(loading.getWindow().getDecorView()));
        State.PayOrder p = state().payOrders.values().iterator().next();
        assertEquals(66.0, p.amount, 0);
        assertEquals(1, p.payType);

        ShadowToast.reset();
        // -2 is a cancel: the loading dialog closes and WXPayEntryActivity finishes. -1 then
        // brings the failure toast.
        WXPayEntryActivity entry = wechatAnswers(-2);
        assertEquals("取消支付", toast());
        assertFalse(loading.isShowing());
        assertTrue(entry.isFinishing());
        ShadowToast.reset();
        wechatAnswers(-1);
        assertEquals("支付失败", toast());

        assertTrue(state().paymentNotify(p.orderNo));   // the payment platform's notice: only a test pays
        wechatAnswers(0);
        // Once paid, the shown balance rises by 66, from 86.50 to 152.50.
        waitFor(() -> texts(b.findViewById(R.id.text_balabce_money)).equals("152.50元\n"));
    }
}
