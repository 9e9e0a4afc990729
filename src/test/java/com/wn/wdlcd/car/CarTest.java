/*
 * Drives the car screens against the per-test server state, signing in the demo user and checking
 * both what the screens show and how the user's car list in that state changed. Pickers are opened
 * for a result, so startedForResult, start and deliver must be called in that order to hand the
 * picker's result back to the form. Rows are found by their visible text, and each wait polls the
 * main looper while network answers arrive. Catcher records what MycarActivity posts on EventBus.
 */
package com.wn.wdlcd.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.AddcarActivity;
import com.wn.wdlcd.ui.activity.CarBarndActivity;
import com.wn.wdlcd.ui.activity.CarModelActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.MycarActivity;
import com.wn.wdlcd.ui.bean.User;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.bean.StringEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars, the add/edit form with its plate keyboard and pickers, and the brand and model pickers. */
public class CarTest extends AppTest {

    /** Receives what MycarActivity posts, as RechargeActivity does. */
    public static class Catcher {
        /**
         * Filled in posting order; a subscriber without a thread mode runs on the posting thread,
         * so a post has landed here by the time the click that made it returns.
         */
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(StringEvent e) {
            // String.valueOf keeps a null message as the text "null" instead of throwing.
            got.add(String.valueOf(e.getMsg()));
        }
    }

    /**
     * Reads the list held in the server's state for the demo user, so cars added here are served
     * to the app and the app's changes can be read back.
     */
    private List<Map<String, Object>> cars() {
        return state().users.get(PHONE).cars;
    }

    private MycarActivity openFromHome() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        GridView gv = main.findViewById(R.id.gv1);
        gv.performItemClick(gv.getChildAt(2), 2, 2);   // 我的车辆
        MycarActivity cars = next(main, MycarActivity.class);
        // The list loads ten cars per page, so with the two default cars this waits for 2 rows and
        // with twelve cars for 10.
        waitFor(() -> rows(cars) == Math.min(10, cars().size()));
        return cars;
    }

    /**
     * Counts adapter items, which includes rows scrolled out of view; row() sees only attached
     * child views.
     */
    private static int rows(MycarActivity a) {
        return ((RecyclerView) a.findViewById(R.id.list_lv)).getAdapter().getItemCount();
    }

    /**
     * Throws when the plate is on no attached child, including a row that is loaded but
     * off-screen.
     */
    private static View row(MycarActivity a, String plate) {
        RecyclerView list = a.findViewById(R.id.list_lv);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(plate)) return list.getChildAt(i);
        throw new AssertionError("no row for " + plate);
    }

    /** The screen the activity started for a result, with the intent it used. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        // One-slot array so the lambda can store what it finds.
        ShadowActivity.IntentForResult[] f = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Drains every intent started for a result; the last one naming the wanted class is
            // kept and the others are dropped.
            for (ShadowActivity.IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; )
                if (i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(type.getName())) f[0] = i;
            return f[0] != null;
        });
        return f[0];
    }

    /** Hands what the picker finished with back to the screen that started it. */
    private static void deliver(Activity from, ShadowActivity.IntentForResult req, Activity picker) {
        // The picker must have called finish before its result is read from its shadow;
        // receiveResult matches the intent to the request it was started with and calls
        // onActivityResult.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void tapRow(ListView list, String text) {
        // The list fills after a network answer, so the row is waited for before it is looked up.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return true;
            return false;
        });
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) {
                // A ListView holds children only for visible rows, so the adapter position is the
                // first visible position plus the child index: first visible 5 and child 2 give
                // position 7.
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), pos, pos);
                return;
            }
    }

    /** Types on the plate keyboard, key by key. */
    private static void type(AddcarActivity a, String keys) {
        View keyboard = a.findViewById(R.id.keyboardParent);
        // Each character presses the key labelled with it; a character without a key makes
        // button() return null and the click throw.
        for (char c : keys.toCharArray()) button(keyboard, String.valueOf(c)).performClick();
    }

    /** NoDoubleClickListener drops a second click on the same listener within one real second. */
    private static void submit(AddcarActivity a) {
        try {
            // Sleeping just past one second lets a second submit on the same form through.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(R.id.btn_addcar_submit).performClick();
    }

    @Test
    public void myCarsListDeleteAndOpenForm() {
        MycarActivity a = openFromHome();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("车牌号码：浙A12345") && shown.contains("车牌号码：浙B67890"));
        assertTrue(shown.contains("品牌类型：Model 32022款 后轮驱动版"));

        row(a, "浙B67890").findViewById(R.id.lin_car_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddcarActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("isnew", 0));
        assertEquals("浙B67890", edit.getStringExtra("carPlateNum"));
        assertEquals(2, edit.getIntExtra("id", 0));
        a.findViewById(R.id.btn_mycar_submit).performClick();
        // The default of -1 tells a missing extra apart from the 0 the add button must send.
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("isnew", -1));

        row(a, "浙B67890").findViewById(R.id.lin_car_del).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("是否删除该车辆！"));
        d.findViewById(R.id.dialog_pos).performClick();
        // Deletion goes through the server, so the list drops from 2 rows to 1 only after the
        // answer.
        waitFor(() -> rows(a) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cars().size());
        assertFalse(texts(a.getWindow().getDecorView()).contains("浙B67890"));
    }

    @Test
    public void tapReturnsPlateOnlyWhenOpenedWithIsback() {
        Catcher c = new Catcher();
        // Registered before the list opens, so any post from either instance is caught.
        EventBus.getDefault().register(c);
        MycarActivity plain = openFromHome();
        row(plain, "浙B67890").performClick();
        assertFalse(plain.isFinishing());
        assertTrue(c.got.isEmpty());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MycarActivity.class);
        intent.putExtra("isback", 1);                      // as RechargeActivity opens it
        MycarActivity back = start(MycarActivity.class, intent);
        // The second instance loads its own list, the two default cars.
        waitFor(() -> rows(back) == 2);
        row(back, "浙B67890").performClick();
        assertEquals(List.of("车牌:浙B67890"), c.got);
        assertTrue(back.isFinishing());
    }

    @Test
    public void listPagesTenAtATime() {
        // Ten copies of the second car with ids 100 to 109 make twelve cars, two pages of ten.
        for (int i = 0; i < 10; i++)
            cars().add(car(100 + i, "浙C1000" + i));
        MycarActivity a = openFromHome();
        assertEquals(10, rows(a));
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        loadMore(refresh);
        // The second page brings the two remaining cars; the next pull finds none and the count
        // stays 12.
        waitFor(() -> rows(a) == 12);
        loadMore(refresh);
        assertEquals(12, rows(a));
        assertTrue(texts(refresh).contains("No More Data"));     // the footer's text under the test locale
    }

    /** Pulls the list up as a finger would, and lets the footer's animations run. */
    static void loadMore(SmartRefreshLayout refresh) {
        // autoLoadMore returns false when loading could not start; idling the looper clock for
        // five seconds lets the footer's delayed steps and animations finish.
        assertTrue(refresh.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void addCarThroughKeyboardAndPickers() {
        MycarActivity list = openFromHome();
        list.findViewById(R.id.btn_mycar_submit).performClick();
        AddcarActivity a = next(list, AddcarActivity.class);
        EditText plate = a.findViewById(R.id.edit_addcar_carnum);
        plate.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.keyboardParent).getVisibility());
        type(a, "浙A12345");                                   // a plate the user already has
        assertEquals("浙A12345", plate.getText().toString());

        a.findViewById(R.id.text_addcar_barnd).performClick();
        ShadowActivity.IntentForResult req = startedForResult(a, CarBarndActivity.class);
        CarBarndActivity brands = start(CarBarndActivity.class, req.intent);
        tapRow(brands.findViewById(R.id.list_lv), "比亚迪");
        // The brand row's tap finished the picker, so its result can be delivered now.
        deliver(a, req, brands);

        a.findViewById(R.id.text_addcar_model).performClick();
        req = startedForResult(a, CarModelActivity.class);
        CarModelActivity models = start(CarModelActivity.class, req.intent);
        ListView steps = models.findViewById(R.id.list_lv);
        // Each tap replaces the list with the next step, and tapRow waits for each new list before
        // tapping.
        tapRow(steps, "比亚迪汽车");
        tapRow(steps, "汉EV");
        tapRow(steps, "2023款 610KM 尊贵型");
        deliver(a, req, models);

        a.findViewById(R.id.text_addcar_time).performClick();
        // Confirming without moving the picker selects the current month.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, hence the +1; %02d pads month 3 to 03.
        String month = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        assertEquals(month, ((TextView) a.findViewById(R.id.text_addcar_time)).getText().toString());
        ((Switch) a.findViewById(R.id.switch_istrue)).setChecked(true);

        // The first submit on this form, so the double-click guard lets it through; the server
        // refuses the duplicate plate and the form stays open.
        a.findViewById(R.id.btn_addcar_submit).performClick();
        waitFor(() -> "该车牌已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // Removing the last character and typing 8 gives 浙A12348; submit() then waits past the
        // one-second guard.
        button(a.findViewById(R.id.keyboardParent), "删除").performClick();
        type(a, "8");
        submit(a);
        waitFor(a::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        // The new car is appended after the two existing ones, so it sits at index 2.
        Map<String, Object> added = cars().get(2);
        assertEquals("浙A12348", added.get("carPlateNum"));
        assertEquals(2, added.get("brandId"));
        assertEquals("比亚迪汽车", added.get("subBrandName"));
        assertEquals("汉EV", added.get("carModelName"));
        assertEquals("2023款 610KM 尊贵型", added.get("carSeriesName"));
        assertEquals(month, added.get("produceYear"));
        assertEquals(1, added.get("isDefault"));
        // Setting the new car as default cleared the flag on the user's other default car in the
        // server state.
        assertEquals(0, cars().get(0).get("isDefault"));
    }

    @Test
    public void formRefusesMissingPlateOrBrand() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddcarActivity.class);
        // An isnew of 0 opens the form empty, with no car loaded.
        intent.putExtra("isnew", 0);
        AddcarActivity a = start(AddcarActivity.class, intent);
        // The plate is checked before the brand, so an empty form shows only the plate message.
        a.findViewById(R.id.btn_addcar_submit).performClick();
        assertEquals("请输入车牌", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.edit_addcar_carnum).performClick();
        type(a, "浙A99999");
        submit(a);
        assertEquals("请输入车辆品牌", ShadowToast.getTextOfLatestToast());
        // Resetting keeps the earlier toast from satisfying the next assertion.
        ShadowToast.reset();
        a.findViewById(R.id.text_addcar_model).performClick();   // the model needs a brand first
        assertEquals("请输入车辆品牌", ShadowToast.getTextOfLatestToast());
        // Without a brand the model picker must not be started at all.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertEquals(2, cars().size());
    }

    @Test
    public void editCarUpdatesIt() {
        MycarActivity list = openFromHome();
        row(list, "浙B67890").findViewById(R.id.lin_car_edit).performClick();
        AddcarActivity a = next(list, AddcarActivity.class);
        assertEquals("浙B67890", ((EditText) a.findViewById(R.id.edit_addcar_carnum)).getText().toString());
        assertEquals("特斯拉", ((TextView) a.findViewById(R.id.text_addcar_barnd)).getText().toString());
        assertEquals("Model 32022款 后轮驱动版", ((TextView) a.findViewById(R.id.text_addcar_model)).getText().toString());
        assertEquals("2021-09", ((TextView) a.findViewById(R.id.text_addcar_time)).getText().toString());
        assertFalse(((Switch) a.findViewById(R.id.switch_istrue)).isChecked());

        EditText plate = a.findViewById(R.id.edit_addcar_carnum);
        plate.performClick();
        // The cursor goes to the end so the delete key removes the final 0 and typing 1 gives
        // 浙B67891.
        plate.setSelection(plate.length());                    // the finger lands after the last character
        button(a.findViewById(R.id.keyboardParent), "删除").performClick();
        type(a, "1");
        ((Switch) a.findViewById(R.id.switch_istrue)).setChecked(true);
        a.findViewById(R.id.btn_addcar_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cars().size());
        Map<String, Object> car = cars().get(1);
        assertEquals("浙B67891", car.get("carPlateNum"));
        assertEquals("Model 3", car.get("carModelName"));
        assertEquals(1, car.get("isDefault"));

        // Resuming the list makes it reload, which is how the edited plate appears.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);   // back on the list after the form closes
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("浙B67891"));
    }

    @Test
    public void brandPickerSortsGroupsJumpsAndReturns() {
        // Thirteen more brands, each added to the server's group for its letter; the group must
        // already exist or get returns null.
        String[][] more = {{"B", "别克"}, {"B", "本田"}, {"D", "大众"}, {"D", "东风"}, {"F", "丰田"}, {"G", "广汽"},
                {"H", "哈弗"}, {"H", "红旗"}, {"J", "吉利"}, {"L", "理想"}, {"W", "五菱"}, {"J", "9号出行"}, {"L", "岚图"}};
        for (int i = 0; i < more.length; i++) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("cbId", 50 + i);
            b.put("cbName", more[i][1]);
            b.put("cbLogo", "");
            // cbId values 50 to 62 keep clear of the ids of the default brands.
            state().brands.get(more[i][0]).add(b);
        }
        signIn();
        AddcarActivity form = start(AddcarActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddcarActivity.class));
        form.findViewById(R.id.text_addcar_barnd).performClick();
        ShadowActivity.IntentForResult req = startedForResult(form, CarBarndActivity.class);
        CarBarndActivity a = start(CarBarndActivity.class, req.intent);
        ListView list = a.findViewById(R.id.list_lv);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((User) list.getAdapter().getItem(i)).getName());
        // The app sorts by its own first letter, not the server's grouping, so 9号出行, put under J
        // on the server, comes last.
        assertEquals(List.of("奥迪", "别克", "宝马", "本田", "比亚迪", "东风", "大众", "丰田", "广汽", "哈弗", "红旗", "吉利",
                "岚图", "理想", "特斯拉", "五菱", "小鹏", "9号出行"), names);
        assertEquals("L", ((User) list.getAdapter().getItem(names.indexOf("岚图"))).getFirstLetter());   // 岚 is outside GB2312's first level
        assertEquals("A", letter(list, 0));
        assertEquals("B", letter(list, 1));
        // A header shows only on the first row of a letter group.
        assertNull(letter(list, 2));                           // same letter as the row above: no header

        int tesla = names.indexOf("特斯拉");
        // Tesla starts below the visible rows, so reaching it needs the side bar.
        assertTrue(list.getLastVisiblePosition() < tesla);
        View bar = a.findViewById(R.id.side_bar);
        // The bar is treated as 26 equal letter slots; T is slot 19 counting from 0, and 19.5/26
        // hits its middle, e.g. 390 px on a 520 px bar.
        float y = bar.getHeight() * (19.5f / 26);               // "T" on the A-Z bar
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        waitFor(() -> list.getFirstVisiblePosition() <= tesla && tesla <= list.getLastVisiblePosition());
        // The child index is the adapter position minus the first visible position.
        assertEquals("T", letter(list, tesla - list.getFirstVisiblePosition()));

        tapRow(list, "特斯拉");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("cbId", 0));
        deliver(form, req, a);
        assertEquals("特斯拉", ((TextView) form.findViewById(R.id.text_addcar_barnd)).getText().toString());
    }

    /** The letter header of a shown row, or null when it is hidden. */
    private static String letter(ListView list, int child) {
        // Null covers both a hidden and an invisible header.
        TextView t = list.getChildAt(child).findViewById(R.id.adapter_sort_letter);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    @Test
    public void modelPickerThreeStepsReturnTheModel() {
        MycarActivity cars = openFromHome();
        row(cars, "浙A12345").findViewById(R.id.lin_car_edit).performClick();   // a 比亚迪, cbId 2
        AddcarActivity form = next(cars, AddcarActivity.class);
        form.findViewById(R.id.text_addcar_model).performClick();
        ShadowActivity.IntentForResult req = startedForResult(form, CarModelActivity.class);
        // The form passes the loaded car's brand id to the model picker.
        assertEquals(2, req.intent.getIntExtra("cbId", 0));
        CarModelActivity a = start(CarModelActivity.class, req.intent);
        ListView list = a.findViewById(R.id.list_lv);

        // Exact equality, trailing line break included, proves the list shows this one row and
        // nothing else.
        waitFor(() -> texts(list).equals("比亚迪汽车\n"));
        tapRow(list, "比亚迪汽车");
        waitFor(() -> texts(list).equals("汉EV\n秦PLUS EV\n"));
        tapRow(list, "秦PLUS EV");
        waitFor(() -> texts(list).equals("2023款 冠军版 510KM\n"));
        tapRow(list, "2023款 冠军版 510KM");
        deliver(form, req, a);
        // The form shows model and series joined with no separator.
        assertEquals("秦PLUS EV2023款 冠军版 510KM", ((TextView) form.findViewById(R.id.text_addcar_model)).getText().toString());

        form.findViewById(R.id.btn_addcar_submit).performClick();
        waitFor(form::isFinishing);
        // Editing updates the car in place, so it stays at index 0.
        Map<String, Object> car = cars().get(0);
        assertEquals("比亚迪汽车", car.get("subBrandName"));
        assertEquals("秦PLUS EV", car.get("carModelName"));
        assertEquals("2023款 冠军版 510KM", car.get("carSeriesName"));
    }

    /** A step is taken only once its list shows: after a failed request, or a second tap before the answer, the next tap is on the shown list. */
    @Test
    public void modelPickerStepFollowsTheShownList() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarModelActivity.class).putExtra("cbId", 2);
        CarModelActivity a = start(CarModelActivity.class, intent);
        ListView list = a.findViewById(R.id.list_lv);
        waitFor(() -> texts(list).equals("比亚迪汽车\n"));

        // With the server stopped the request fails; settle() waits until OkHttp has nothing
        // running and the failure has been handled on the main thread.
        server.stop();                                         // the series request fails
        tapRow(list, "比亚迪汽车");
        settle();
        restartBackend();
        tapRow(list, "比亚迪汽车");
        // Two taps before the answer must still advance a single step, ending on the model list.
        tapRow(list, "比亚迪汽车");                              // tapped twice before the answer
        settle();
        assertEquals("汉EV\n秦PLUS EV\n", texts(list));

        server.stop();                                         // the model request fails
        tapRow(list, "秦PLUS EV");
        settle();
        restartBackend();
        tapRow(list, "秦PLUS EV");
        waitFor(() -> texts(list).equals("2023款 冠军版 510KM\n"));
        // The failed model request did not advance the picker, so only this tap on the shown model
        // list finishes it.
        assertFalse(a.isFinishing());
        tapRow(list, "2023款 冠军版 510KM");
        Intent picked = shadowOf(a).getResultIntent();
        assertEquals("比亚迪汽车", picked.getStringExtra("cbfName"));
        assertEquals("秦PLUS EV", picked.getStringExtra("csName"));
        assertEquals("2023款 冠军版 510KM", picked.getStringExtra("carmodel"));
    }

    private void restartBackend() {
        // The app is pointed again at the address the restarted server reports.
        server.start();
        Apis.HTTPS_URL = server.baseUrl();
    }

    private Map<String, Object> car(int id, String plate) {
        // Copies the second default car so the new one has every field, then overrides only id and
        // plate.
        Map<String, Object> m = new LinkedHashMap<>(cars().get(1));
        m.put("id", id);
        m.put("carPlateNum", plate);
        return m;
    }
}
