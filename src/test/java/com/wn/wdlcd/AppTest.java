package com.wn.wdlcd;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import stub.backend.BackendServer;
import stub.backend.State;

import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: a fresh backend stand-in on loopback for each test, the app's base
 * address pointed at it, and a clean signed-out state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String PHONE = State.DEMO_PHONE;
    protected BackendServer server;

    protected State state() {
        return server.state;
    }

    @Before
    public void pointAtBackend() {
        // Port 0 lets the system pick a free port. baseUrl() then reports the one actually bound,
        // so parallel or repeated runs do not collide.
        server = new BackendServer(0);
        server.start();
        // Apis.HTTPS_URL is static and must be set before any screen builds a request, so this
        // runs before each test starts an activity.
        Apis.HTTPS_URL = server.baseUrl();
        // These Constant fields are static and outlive a test, so a token or position left by one
        // test would leak into the next.
        Constant.DEFAULT_TOKEN = "";
        Constant.DEFAULT_USERID = "";
        Constant.DEFAULT_Latitude = "0";
        Constant.DEFAULT_Longitude = "0";
        Constant.ISVIP = "0";
    }

    /** ARouter, EventBus and the backend keep static state that Robolectric does not reset. */
    @After
    public void resetStatics() throws Exception {
        // Clearing hasInit on both the facade and _ARouter lets ARouter.init run again in the next
        // test instead of returning early against the previous application.
        for (Class<?> c : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field f = c.getDeclaredField("hasInit");
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        // Warehouse holds the route tables loaded by the last init. Clearing it makes the next
        // init load them afresh.
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        // With defaultInstance null, EventBus.getDefault() builds a new bus. This drops
        // subscribers left by activities of earlier tests that were never destroyed.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
        server.stop();
    }

    /** Signs the demo user in as the login screen leaves it. */
    protected void signIn() {
        String token = state().tokenFor(PHONE);
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        Constant.DEFAULT_TOKEN = token;
    }

    /** Gives the device a location fix there (Robolectric's location shadow) and the app the location permission. */
    protected static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLocationEnabled(true);
        Shadows.shadowOf(manager).simulateLocation(here);
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time, because answers come from OkHttp's threads, which
        // Robolectric's virtual clock does not drive.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idle before each check, so callbacks the network threads posted to the main looper
            // have run when the condition is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so one that becomes true on the last
            // round still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is queued or running, then lets the main looper run what their answers posted. */
    protected static void settle() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Zero running and zero queued calls means every answer has been handed to its callback.
        // The idle below then runs what they posted.
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** Waits for the given activity to start the given screen (other intents are passed over), then builds and shows it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-element array, because the lambda cannot assign a captured local.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains every started intent on each round. Non-matching ones are consumed and lost,
            // and of several matches the last wins.
            for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return start(type, found[0]);
    }

    /** Starts MainActivity and clicks the home tab's quick entry at the given position; returns the screen it opens. */
    protected static <T extends Activity> T fromHome(int position, Class<T> type) {
        MainActivity main = start(MainActivity.class, new Intent());
        // The grid may not be in the hierarchy right after setup, so the test waits for it before
        // clicking.
        waitFor(() -> main.findViewById(R.id.gv1) != null);
        GridView grid = main.findViewById(R.id.gv1);
        // The grid itself stands in for the item view, and the id is set equal to the position.
        grid.performItemClick(grid, position, position);
        return next(main, type);
    }

    /** The first button under a view that shows this text, or null. */
    protected static Button button(View root, String text) {
        // The text must match exactly. Because the search is depth-first, the first match in child
        // order is returned.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    /** Every visible text under a view, joined by line breaks. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped with all its children, even visible ones.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped to avoid blank lines. A TextView "A" followed by a Button "B"
        // gives "A\nB\n", since a Button is a TextView.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
