/*
 * Drives MainActivity against the stub backend's State through AppTest's helpers. The tests cover
 * tab switching, the scan entry when signed out and signed in, a scan whose status query fails,
 * the version check that opens UpdateFragment, and the notice popup that records read ids in
 * SPUtils under "showdialog". The helper fragment looks up attached fragments by type, and tab
 * clicks a tab and then drains the main looper so the resulting fragment transaction has run
 * before any hidden state is checked.
 */
package com.wn.wdlcd.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.LoginActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.ScanActivity;
import com.wn.wdlcd.ui.fragment.HomeFragment;
import com.wn.wdlcd.ui.fragment.InformationFragment;
import com.wn.wdlcd.ui.fragment.MarketFragment;
import com.wn.wdlcd.ui.fragment.MyFragment;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.util.updata.UpdateFragment;
import com.wn.wdlcd.widget.view.InfoDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: the four tabs, the scan entry, the version check and the notice popup. */
public class MainTest extends AppTest {

    /**
     * The Robolectric application serves as the Context for every Intent here and as the target of
     * shadowOf(app).grantPermissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first fragment of the given type that the support fragment manager holds, or
     * null when none is attached, so a missing fragment fails the caller's isHidden check with a
     * NullPointerException.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Fragment transactions posted by the click run only when the main looper is idled, so without
     * the idle call isHidden could still report the previous tab.
     */
    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each tab shows its own fragment and hides the others; fragments are made once and kept. */
    @Test
    public void tabsShowTheirFragmentAndKeepIt() {
        // At start HomeFragment is the only fragment checked as visible, and the same instance is
        // compared again at the end.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        HomeFragment home = fragment(main, HomeFragment.class);
        assertFalse(home.isHidden());
        tab(main, R.id.rb_map);
        assertTrue(home.isHidden());
        assertFalse(fragment(main, MarketFragment.class).isHidden());
        tab(main, R.id.rb_information);
        assertTrue(fragment(main, MarketFragment.class).isHidden());
        assertFalse(fragment(main, InformationFragment.class).isHidden());
        tab(main, R.id.rb_me);
        assertTrue(fragment(main, InformationFragment.class).isHidden());
        assertFalse(fragment(main, MyFragment.class).isHidden());
        tab(main, R.id.rb_home);
        // assertSame proves that returning to the home tab shows the kept instance instead of a
        // new one.
        assertSame(home, fragment(main, HomeFragment.class));
        assertFalse(home.isHidden());
        assertTrue(fragment(main, MyFragment.class).isHidden());
    }

    @Test
    public void scanOpensLoginSignedOutAndScannerSignedIn() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.lin_scan).performClick();
        next(main, LoginActivity.class);

        // The second half uses a fresh MainActivity started after signIn, with the camera and
        // storage permissions already granted.
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity signedIn = start(MainActivity.class, new Intent(app, MainActivity.class));
        signedIn.findViewById(R.id.lin_scan).performClick();
        next(signedIn, ScanActivity.class);
    }

    /** A scan whose status query cannot reach the backend closes the loading dialog and shows the error. */
    @Test
    public void scanWithoutNetworkClosesLoadingAndShowsError() {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Settling before the click lets the start's own backend calls finish, so the toast count
        // taken later excludes their toasts.
        settle();
        main.findViewById(R.id.lin_scan).performClick();
        // The scanner never runs; its result is delivered by hand through callOnActivityResult
        // with the request code that MainActivity used.
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        // The server stops only after the click, so the failure falls on the status query made
        // after the scan result arrives.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(main).callOnActivityResult(scanner.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "https://qr.example.com/wl/?connectorId=" + State.CONN_A_DC1));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the count taken just before the result, exactly one new toast is required, for
        // example 3 before and 4 after.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** A higher versionCode from /version/0 opens the update dialog, and no notice popup. */
    @Test
    public void newerVersionOpensUpdateInsteadOfNotices() {
        state().versionCode = 2;
        state().versionDescribed = "新增充电记录导出";
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // The version check answers asynchronously, so the test polls until a fragment with
        // UpdateFragment.TAG is in the manager before casting it.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG) != null);
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG);
        // Idling lets the dialog's views be laid out before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(update.getDialog().getWindow().getDecorView()).contains("新增充电记录导出"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof InfoDialog);
    }

    /** The notice popup's button stores the ids it showed; the next start sends them and sees only newer notices. */
    @Test
    public void noticeButtonStoresReadIds() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(texts(first.getWindow().getDecorView()).contains("系统维护通知"));
        first.findViewById(R.id.dialog_info_button).performClick();
        assertFalse(first.isShowing());
        // The popup showed two notices, and their ids 1 and 2 are stored as the list's string
        // form.
        assertEquals("[1, 2]", SPUtils.get(app, "showdialog", ""));

        // Notice 3 is added to the stub's list, so the next start has exactly one unread notice.
        state().notices.add(Map.of("id", 3, "title", "新站点上线", "content", "萧山机场P2新增快充", "url", ""));
        start(MainActivity.class, new Intent(app, MainActivity.class));
        // getLatestDialog would still return the first popup, so the wait also requires a
        // different InfoDialog instance.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof InfoDialog);
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.contains("新站点上线"));
        assertFalse(shown.contains("系统维护通知"));
    }
}
