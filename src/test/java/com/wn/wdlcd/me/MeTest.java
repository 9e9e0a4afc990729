/*
 * Drives the Me tab and the screens reached from it: settings, password change, sign-out, font
 * size, feedback, the profile editor and details, and daily sign-in with its weekly grid. Screens
 * are opened through MainActivity's Me grid, by ARouter path, or directly. The main field holds
 * the MainActivity that openMe started, so meGrid can take the next screen started from it. Each
 * test checks labels and toasts together with the backend records in state().
 */
package com.wn.wdlcd.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.FeedbackActivity;
import com.wn.wdlcd.ui.activity.FontSizeActivity;
import com.wn.wdlcd.ui.activity.IntegralActivity;
import com.wn.wdlcd.ui.activity.LoginActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.MydetailsActivity;
import com.wn.wdlcd.ui.activity.MyeditorActivity;
import com.wn.wdlcd.ui.activity.SettingActivity;
import com.wn.wdlcd.ui.activity.SigninActivity;
import com.wn.wdlcd.ui.activity.WebActivity;
import com.wn.wdlcd.ui.fragment.MyFragment;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Me page's screens: settings, font size, feedback, profile, sign-in and points. */
public class MeTest extends AppTest {

    /**
     * Set by openMe and replaced by the sign-out test with the MainActivity that settings starts.
     * meGrid reads it only after openMe has run.
     */
    private MainActivity main;

    /** MainActivity with its Me tab shown; returns MyFragment's view. */
    private View openMe() {
        main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_me).performClick();
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // capture effectively final locals.
        Fragment[] my = new Fragment[1];
        // The fragment and its view appear only after the tab switch is processed, so the search
        // repeats until both exist.
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyFragment) my[0] = f;
            return my[0] != null && my[0].getView() != null;
        });
        return my[0].getView();
    }

    private <T extends Activity> T meGrid(int position, Class<T> type) {
        GridView grid = openMe().findViewById(R.id.gv1);
        // Passes the grid itself as the clicked view, so only the position selects the entry, for
        // example 4 for settings and 5 for feedback.
        grid.performItemClick(grid, position, position);
        return next(main, type);
    }

    /** Opens a screen by its route path, as ARouter does for a caller without an activity. */
    private static <T extends Activity> T route(String path, Class<T> type) {
        ARouter.getInstance().build(path).navigation();
        Intent[] found = new Intent[1];
        // Each check drains every intent started from the application and keeps the last one for
        // the wanted class, so intents for other screens started along the way are skipped.
        waitFor(() -> {
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return start(type, found[0]);
    }

    /** A second tap on a NoDoubleClickListener counts only after a second of real time. */
    private static void tapAgain(View v) {
        try {
            // 1100 ms leaves a margin over the one-second gap.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    private static String text(Activity a, int id) {
        // Throws a ClassCastException if the view with this id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRowsOpenTheirPages() {
        signIn();
        SettingActivity setting = meGrid(4, SettingActivity.class);
        // Settings shows the version label, and tapping it asks for an update and reports that the
        // app is current.
        assertEquals("V1.0", text(setting, R.id.text_setting_updata));
        setting.findViewById(R.id.text_setting_updata).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        setting.findViewById(R.id.Rel_setting_sericephone).performClick();
        Intent dial;
        // Earlier started intents are skipped until the dial intent appears, and its data must use
        // the tel scheme.
        do dial = Shadows.shadowOf(setting).getNextStartedActivity();
        while (!Intent.ACTION_DIAL.equals(dial.getAction()));
        assertEquals("tel", dial.getData().getScheme());

        setting.findViewById(R.id.Rel_setting_jfsm).performClick();
        IntegralActivity integral = next(setting, IntegralActivity.class);
        assertTrue(texts(integral.getWindow().getDecorView()).contains("积分说明"));

        setting.findViewById(R.id.text_agree).performClick();
        WebActivity web = next(setting, WebActivity.class);
        assertEquals("用户协议", text(web, R.id.top_menu_title));
    }

    @Test
    public void settingsChangesPasswordOnlyWithTheRightOldOne() {
        signIn();
        SettingActivity setting = meGrid(4, SettingActivity.class);
        // Each row holds the old password, the new one and the expected toast. A wrong old
        // password is refused, then the signed-in user's current password lets the change through.
        String[][] tries = {{"wrong", "654321", "原密码错误"}, {"123456", "654321", "修改成功"}};
        for (String[] t : tries) {
            // Every try opens the dialog from the same row, so each tap waits out the double-tap
            // guard first.
            tapAgain(setting.findViewById(R.id.Rel_setting_changezfpassword));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_old_password)).setText(t[0]);
            ((EditText) dialog.findViewById(R.id.edit_new_password)).setText(t[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> t[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only the second try changed the stored password.
        assertEquals("654321", state().user(PHONE).password);
    }

    @Test
    public void signOutClearsTokenAndShowsTheSignedOutMeTab() {
        signIn();
        SettingActivity setting = meGrid(4, SettingActivity.class);
        setting.findViewById(R.id.btn_setting_signout).performClick();
        assertTrue(setting.isFinishing());
        // The default "x" makes the check fail if the token key were removed rather than set
        // empty. Both the stored token and the static one must be empty.
        assertEquals("", SPUtils.get(RuntimeEnvironment.getApplication(), "token", "x"));
        assertEquals("", Constant.DEFAULT_TOKEN);
        main = next(setting, MainActivity.class);
        main.findViewById(R.id.rb_me).performClick();
        waitFor(() -> main.findViewById(R.id.text_my_username) != null);
        settle();
        // Signed out, the Me tab shows the placeholder name and a zero balance, and the grid's
        // settings entry leads to the login screen instead.
        assertEquals("未登录", text(main, R.id.text_my_username));
        assertEquals("0", text(main, R.id.text_my_balance));
        GridView grid = main.findViewById(R.id.gv1);
        grid.performItemClick(grid, 4, 4);
        next(main, LoginActivity.class);
    }

    @Test
    public void fontSizeIsStoredAndUsedByScreensOpenedAfter() {
        signIn();
        SettingActivity setting = meGrid(4, SettingActivity.class);
        setting.findViewById(R.id.Rel_setting_font).performClick();
        FontSizeActivity font = next(setting, FontSizeActivity.class);
        font.findViewById(R.id.rb_font_large).performClick();
        assertTrue(font.isFinishing());
        // The chosen scale is stored under this key. The default 0f makes the check fail if
        // nothing was stored, and the large size must be above 1.
        float scale = (float) SPUtils.get(font, "字体大小调整", 0f);
        assertTrue(scale > 1.0f);
        IntegralActivity after = start(IntegralActivity.class, new Intent());
        // A screen started afterwards applies the stored scale to its configuration.
        assertEquals(scale, after.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTypedText() {
        signIn();
        FeedbackActivity fb = meGrid(5, FeedbackActivity.class);
        // An empty submission is refused at once with a toast.
        fb.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.edit_feedback)).setText("扫码后充电枪没反应");
        // The same button was just tapped, so the retry waits out the guard.
        tapAgain(fb.findViewById(R.id.btn_feedback_submit));
        waitFor(fb::isFinishing);
        // The backend keeps the typed text as the first feedback record.
        assertEquals("扫码后充电枪没反应", state().feedback.get(0).get("content"));
    }

    /** The profile answer that arrives after MainActivity is gone is dropped, not loaded into its views. */
    @Test
    public void profileAnswerAfterLeavingIsDropped() throws Exception {
        signIn();
        // The activity is built by hand so the test can pause, resume and destroy it itself.
        org.robolectric.android.controller.ActivityController<MainActivity> c =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        c.get().findViewById(R.id.rb_me).performClick();
        settle();
        c.pause().resume();   // MyFragment asks for the profile again
        // Polling OkHttp's dispatcher until no call is running or queued means the answer has
        // arrived, while its callback still waits on the main looper.
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        while (d.runningCallsCount() + d.queuedCallsCount() > 0) Thread.sleep(20);   // answered, not yet handled
        // The activity is destroyed before that callback runs, and settle then delivers it. The
        // test has no assertion and passes as long as handling the late answer throws nothing.
        c.pause().stop().destroy();
        settle();
    }

    @Test
    public void editorShowsProfileAndChangesPlate() {
        signIn();
        openMe().findViewById(R.id.lin_me_editor).performClick();
        MyeditorActivity ed = next(main, MyeditorActivity.class);
        // The editor fills its fields from a request, so the test waits for the phone number
        // before reading the plate.
        waitFor(() -> text(ed, R.id.text_editor_phone).equals(PHONE));
        assertEquals("浙A12345", text(ed, R.id.edit_editor_plate));
        ((EditText) ed.findViewById(R.id.edit_editor_plate)).setText("浙B00001");
        ed.findViewById(R.id.btn_editor_submit).performClick();
        waitFor(ed::isFinishing);
        // Submitting stores the new plate on the user in the backend.
        assertEquals("浙B00001", state().user(PHONE).licensePlate);
    }

    @Test
    public void detailsShowSignedInUser() {
        signIn();
        MydetailsActivity d = route(Constant.activity_MydetailsActivity, MydetailsActivity.class);
        // Once the phone shows, the details request has been answered, and name, balance and
        // points come from the signed-in user.
        waitFor(() -> text(d, R.id.text_details_phone).equals(PHONE));
        assertEquals("充电用户8000", text(d, R.id.text_details_name));
        assertEquals("86.50元", text(d, R.id.text_details_balance));
        assertEquals("1200", text(d, R.id.text_details_integral));
    }

    @Test
    public void signingTodayAddsPointAndMarksCellOnceADay() {
        signIn();
        SigninActivity first = fromHome(5, SigninActivity.class);
        // Two sign-in screens are open at once and both have loaded before either signs, so the
        // second still offers signing after the first has signed.
        SigninActivity second = fromHome(5, SigninActivity.class);
        for (SigninActivity s : new SigninActivity[]{first, second}) {
            waitFor(() -> ((GridView) s.findViewById(R.id.gv1)).getCount() == 7 && text(s, R.id.text_sign_integral).equals("1200"));
            assertEquals("立即签到", text(s, R.id.btn_sign_submit));
        }
        // The record count before signing, to compare with afterwards.
        int signs = state().user(PHONE).signs.size();

        first.findViewById(R.id.btn_sign_submit).performClick();
        waitFor(() -> text(first, R.id.btn_sign_submit).equals("今日已签到") && text(first, R.id.text_sign_integral).equals("1201"));
        // After signing, the button is disabled and the points go from 1200 to 1201.
        assertFalse(first.findViewById(R.id.btn_sign_submit).isEnabled());
        settle();
        GridView grid = first.findViewById(R.id.gv1);
        // Calendar counts Sunday as 1 through Saturday as 7. Adding 5 modulo 7 maps Monday (2) to
        // 0 and Sunday (1) to 6, which gives today's index in a Monday-first week.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;      // Monday first
        for (int day = 0; day <= today; day++) {     // signed two days ago, yesterday and today; earlier days missed
            // getView with a null convertView builds a fresh row from the adapter's current data
            // rather than reading a laid-out cell.
            TextView mark = grid.getAdapter().getView(day, null, grid).findViewById(R.id.tv2);
            // With today at index 3, a Thursday, days 1 to 3 must show "+1" in white and day 0
            // must show "漏签".
            boolean signed = day >= today - 2;
            assertEquals(signed ? "+1" : "漏签", mark.getText().toString());
            if (signed) assertEquals(Color.WHITE, mark.getCurrentTextColor());
        }

        second.findViewById(R.id.btn_sign_submit).performClick();     // the other screen still offers it
        settle();
        // The second screen's tap adds no second record and no point, leaving one record and one
        // point for the day.
        assertEquals(signs + 1, state().user(PHONE).signs.size());
        assertEquals(1201, state().user(PHONE).integral);
    }

    @Test
    public void twoWeekStreakShowsPlusTwoOnEverySignedDayOfTheWeek() {
        signIn();
        long now = System.currentTimeMillis();
        // Replaces the sign records with fourteen daily ones, each d days before now.
        state().user(PHONE).signs.clear();
        // "%tF %<tT" formats the same timestamp as a date and then a time, since %< reuses the
        // previous argument.
        for (int d = 0; d < 14; d++)     // stored newest first; the stand-in reverses them, so the week's records come oldest first
            state().user(PHONE).signs.add(String.format("%tF %<tT", now - d * 86400000L));
        SigninActivity s = start(SigninActivity.class, new Intent());
        GridView grid = s.findViewById(R.id.gv1);
        waitFor(() -> grid.getCount() == 7);
        // A fourteen-day streak is reported as such, and every day of this week up to today shows
        // "+2".
        assertEquals("已连续签到14天", text(s, R.id.text_sign_day));
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;      // Monday first
        for (int day = 0; day <= today; day++)
            assertEquals("+2", ((TextView) grid.getAdapter().getView(day, null, grid).findViewById(R.id.tv2)).getText().toString());
    }
}
