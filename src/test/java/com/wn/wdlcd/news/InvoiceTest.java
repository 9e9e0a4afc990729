/*
 * Covers the invoice screens: choosing a company and ticking its invoiceable charging records,
 * passing them to the invoice form, issuing an invoice, and the paged invoice history. opened()
 * finds the screen that was started, either from an activity or from the application when ARouter
 * navigates without one. It builds that screen with a Robolectric controller so tests can pause
 * and resume it. invoiceable() recomputes from state() which orders a company should list, and the
 * tests compare the screens and the issued records against it.
 */
package com.wn.wdlcd.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.InvoiceActivity;
import com.wn.wdlcd.ui.activity.InvoiceSubActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.fragment.InvoiceFragment;
import com.wn.wdlcd.ui.fragment.InvoiceOldFragment;
import com.wn.wdlcd.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My invoices: the invoiceable records per company, issuing an invoice, and the invoice history. */
public class InvoiceTest extends AppTest {

    /**
     * Index 0 in the company picker is XINGLIAN, whose records belong to company id "13". Index 1
     * is LVTU, with id "14".
     */
    private static final String XINGLIAN = "杭州星联新能源科技有限公司", LVTU = "杭州绿途充电服务有限公司";

    /** The screen that was started (by the activity, or through ARouter with the application), with its controller. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each check drains every started intent and keeps the last one for the wanted class.
            // from is null for screens that ARouter started from the application.
            for (Intent i; (i = from != null ? shadowOf(from).getNextStartedActivity()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            return found[0] != null;
        });
        // setup takes the activity through create, start and resume, and the returned controller
        // can then drive it further.
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /**
     * Signs in itself, so tests that use it must change the backend before calling it.
     */
    private ActivityController<InvoiceActivity> openByRoute() {
        signIn();
        ARouter.getInstance().build(Constant.activity_InvoiceActivity).navigation();   // as the home and me grids do
        ActivityController<InvoiceActivity> c = opened(null, InvoiceActivity.class);
        settle();
        return c;
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of this type and fails if none has been added.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void clickItem(AdapterView<?> list, int pos) {
        // Child views exist only for visible rows, so the position becomes a child index by
        // subtracting the first visible position.
        View v = list.getChildAt(pos - list.getFirstVisiblePosition());
        list.performItemClick(v, pos, pos);
    }

    private static ListView listIn(View root) {
        // Searches depth-first, counting the root itself, and returns the first ListView found or
        // null.
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) root).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    /** Picks a company in the company picker and waits for its records. */
    private static void chooseCompany(View page, int index) {
        page.findViewById(R.id.lin_invoice_company).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView options = listIn(d.getWindow().getDecorView());
        // The picker's options load after it opens, and two companies are expected in a fixed
        // order.
        waitFor(() -> options.getChildCount() == 2);
        assertEquals(XINGLIAN + "\n" + LVTU + "\n", texts(options));
        clickItem(options, index);
        // The choice takes effect only on the confirm button, and settle lets the company's
        // records load.
        button(d.getWindow().getDecorView(), "确定").performClick();
        settle();
    }

    private static void pause() {
        try {
            Thread.sleep(1100);                      // NoDoubleClickListener drops a second click within 1 s
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Invoiceable orders of the demo user at the company's stations: orderSeq and amount. */
    private List<State.Order> invoiceable(String companyId) {
        List<State.Order> out = new ArrayList<>();
        // A record is invoiceable when its state is 4, it has a positive settlement, its station
        // belongs to the company and its order number has not been invoiced yet.
        for (State.Order o : state().orders)
            if (o.stat == 4 && o.settlement > 0 && companyId.equals(o.station.companyId) && !state().invoicedOrders.contains(o.orderSeq))
                out.add(o);
        return out;
    }

    @Test
    public void invoiceableRecordsOfTheChosenCompanyGoToTheForm() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        GridView gv = main.findViewById(R.id.gv1);
        gv.performItemClick(gv.getChildAt(0), 0, 0);                 // 我的发票
        InvoiceActivity a = opened(main, InvoiceActivity.class).get();
        settle();
        View page = page(a, InvoiceFragment.class);
        ListView list = page.findViewById(R.id.list_lv);
        // XINGLIAN is the company shown first.
        assertEquals(XINGLIAN, ((TextView) page.findViewById(R.id.Spinner01)).getText().toString());

        chooseCompany(page, 1);
        assertEquals(LVTU, ((TextView) page.findViewById(R.id.Spinner01)).getText().toString());
        // LVTU lists a single record, at the station named here.
        assertEquals(1, list.getCount());
        assertTrue(texts(list).contains("滨江区物联网街充电站"));

        chooseCompany(page, 0);
        List<State.Order> mine = invoiceable("13");
        // Two records of XINGLIAN qualify, and the list shows exactly those, without LVTU's
        // station.
        assertEquals(2, mine.size());
        assertEquals(2, list.getCount());
        assertFalse(texts(list).contains("滨江区物联网街充电站"));

        page.findViewById(R.id.btn_invoice_submit).performClick();    // nothing ticked
        assertEquals("请选择对应发票", ShadowToast.getTextOfLatestToast());
        // Ticks both rows, and the wait confirms the second checkbox is checked before submitting.
        clickItem(list, 0);
        clickItem(list, 1);
        waitFor(() -> ((CheckBox) list.getChildAt(1).findViewById(R.id.adapter_listitem_check)).isChecked());
        // The submit button was tapped moments ago, so the pause lets this second tap count.
        pause();
        page.findViewById(R.id.btn_invoice_submit).performClick();
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(InvoiceSubActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the ticked order numbers in "str" and their total in "money".
        String str = form.getStringExtra("str");
        assertTrue(str, str.contains(mine.get(0).orderSeq) && str.contains(mine.get(1).orderSeq));
        // Each amount is rounded to cents before summing, as the list shows it; for example 12.346
        // becomes 12.35.
        double sum = cents(mine.get(0).settlement) + cents(mine.get(1).settlement);
        assertEquals(sum, form.getDoubleExtra("money", 0), 0.001);
    }

    @Test
    public void issuedInvoiceLeavesTheListAndJoinsTheHistory() {
        ActivityController<InvoiceActivity> c = openByRoute();
        InvoiceActivity a = c.get();
        View page = page(a, InvoiceFragment.class);
        chooseCompany(page, 1);
        ListView list = page.findViewById(R.id.list_lv);
        String seq = invoiceable("14").get(0).orderSeq;
        clickItem(list, 0);
        page.findViewById(R.id.btn_invoice_submit).performClick();
        InvoiceSubActivity sub = opened(a, InvoiceSubActivity.class).get();

        sub.findViewById(R.id.btn_subinvoice_submit).performClick();
        // The title is checked before the email, and each refusal leaves the user with the single
        // invoice they already had.
        assertEquals("请输入抬头", ShadowToast.getTextOfLatestToast());
        ((EditText) sub.findViewById(R.id.edit_invoice_tt)).setText("张三");
        pause();
        sub.findViewById(R.id.btn_subinvoice_submit).performClick();
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals(1, state().users.get(PHONE).invoices.size());
        ((EditText) sub.findViewById(R.id.edit_invoice_email)).setText("zhangsan@example.com");
        pause();
        sub.findViewById(R.id.btn_subinvoice_submit).performClick();
        // With both fields filled, the form finishes, the order is marked invoiced and the new
        // invoice is stored after the existing one.
        waitFor(sub::isFinishing);
        assertEquals("开票成功", ShadowToast.getTextOfLatestToast());
        assertTrue(state().invoicedOrders.contains(seq));
        Map<String, Object> issued = state().users.get(PHONE).invoices.get(1);
        assertEquals("张三", issued.get("invoiceTitle"));
        assertEquals("2", issued.get("category"));                   // 个人

        // Resuming the list screen reloads it. The issued record no longer qualifies, so the list
        // is empty and the no-data view shows.
        c.pause().resume();                                          // back from the form
        settle();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_no_data).getVisibility());
        a.findViewById(R.id.text_invoice_old).performClick();
        RecyclerView history = page(a, InvoiceOldFragment.class).findViewById(R.id.list_lv);
        // The history tab lists the new personal invoice first, along with its email.
        waitFor(() -> texts(history).startsWith("个人\n张三\n"));
        assertTrue(texts(history).contains("邮箱:zhangsan@example.com"));
    }

    @Test
    public void historyPagesAndRefreshes() {
        List<Map<String, Object>> invoices = state().users.get(PHONE).invoices;
        // Eleven invoices are added before the existing one, twelve in all, so the history needs
        // two pages.
        for (int i = 1; i <= 11; i++) invoices.add(0, invoice("抬头" + i, "1"));
        ActivityController<InvoiceActivity> c = openByRoute();
        InvoiceActivity a = c.get();
        a.findViewById(R.id.text_invoice_old).performClick();
        View page = page(a, InvoiceOldFragment.class);
        RecyclerView history = page.findViewById(R.id.list_lv);
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // The first page holds ten invoices.
        waitFor(() -> history.getAdapter().getItemCount() == 10);
        assertTrue(texts(history).startsWith("企业\n杭州某某科技有限公司\n"));   // newest first

        RecyclerView.Adapter<?> shown = history.getAdapter();
        // The load-more call returns true when it starts. Idling for five seconds lets the delayed
        // load run, and the two remaining invoices are appended.
        assertTrue(refresh.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> history.getAdapter().getItemCount() == 12);
        assertSame(shown, history.getAdapter());                     // the next page goes below the rows shown

        // The append holds the state object's lock, so it does not interleave with other code that
        // locks the same object while the backend runs.
        synchronized (state()) {
            invoices.add(invoice("新抬头", "2"));
        }
        // A refresh reloads only the first page, so the count returns to 10 with the newest
        // invoice on top.
        assertTrue(refresh.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> texts(history).startsWith("个人\n新抬头\n"));
        assertEquals(10, history.getAdapter().getItemCount());
    }

    /** Nothing has loaded (backend out of reach): the company row, select-all and submit leave the screen as it is. */
    @Test
    public void tapsBeforeAnythingLoadedDoNothing() {
        // Stopping the server before the screen opens leaves nothing loaded.
        server.stop();
        InvoiceActivity a = openByRoute().get();
        View page = page(a, InvoiceFragment.class);
        page.findViewById(R.id.lin_invoice_company).performClick();
        page.findViewById(R.id.check_invoice_all).performClick();
        page.findViewById(R.id.btn_invoice_submit).performClick();
        // With no records loaded, submit finds nothing ticked, shows the same toast as an empty
        // selection and starts no screen.
        assertEquals("请选择对应发票", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The amount as the list shows it, to the cent. */
    private static double cents(double d) {
        // Multiplying by 100, rounding to the nearest long and dividing back keeps two decimals.
        return Math.round(d * 100) / 100.0;
    }

    private static Map<String, Object> invoice(String title, String category) {
        // Builds an invoice record in the shape the backend stores, with a fixed email, time and
        // amount, so only the title and category vary.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("invoiceTitle", title);
        m.put("number", "");
        m.put("mail", "a@example.com");
        m.put("createTime", "2024-01-01 10:00:00");
        m.put("money", "10.00");
        m.put("category", category);
        return m;
    }
}
