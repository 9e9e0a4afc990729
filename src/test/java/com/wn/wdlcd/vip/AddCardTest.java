/*
 * Opens AddCardActivity signed in and waits for the three cards on sale. A tap on a card first
 * asks for the rule checkbox. Once it is ticked, the tap opens the pay dialog and makes a cardBuy
 * order of 500 through Alipay, which stays unpaid and adds no card.
 */
package com.wn.wdlcd.vip;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.AddCardActivity;
import com.wn.wdlcd.wallet.PayingTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying a card: AddCardActivity, opened with the Intent MyCardActivity's 购买动力卡 builds. */
public class AddCardTest extends PayingTest {

    /** The cards on sale show; a tap needs the rule ticked, then orders the card and pays through Alipay, answered unpaid. */
    @Test
    public void tappedCardIsOrderedAndAnsweredUnpaid() {
        signIn();
        AddCardActivity a = start(AddCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class));
        RecyclerView list = a.findViewById(R.id.list_lv);
        // The adapter count and the laid-out child count are both awaited, so getChildAt(1) exists
        // before it is read.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() >= 2);
        assertEquals("0000 0000 0000 0000\n金额：500\n赠送：60元\n", texts(list.getChildAt(1)));

        ShadowToast.reset();
        click(list.getChildAt(1));
        assertEquals("请查看并同意动力卡规则后继续", toast());
        // While the rule is unticked, no order is made.
        assertTrue(state().payOrders.isEmpty());

        click(a.findViewById(R.id.checked_agreen));
        clickForDialog(list.getChildAt(1));
        assertEquals("支付方式\nX\n需支付￥500\n微信支付\n支付宝支付\n立即支付\n",
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Alipay is chosen before the confirm; it shows up as payType 2 on the order.
        clickInDialog(R.id.dialog_pay_alipay);
        ShadowToast.reset();
        clickInDialog(R.id.dialog_pos);

        assertEquals("支付失败", toast());
        assertFalse(a.isFinishing());
        State.PayOrder p = state().payOrders.values().iterator().next();
        assertEquals("cardBuy", p.kind);
        assertEquals(500.0, p.amount, 0);
        assertEquals(2, p.payType);
        assertFalse(p.paid);
        // The user still has two cards, because the unpaid order adds none.
        assertEquals(2, state().user(PHONE).cards.size());
    }
}
