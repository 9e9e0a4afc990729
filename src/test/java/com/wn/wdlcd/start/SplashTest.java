package com.wn.wdlcd.start;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.GuideActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.SplashActivity;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SplashActivity: the agreement on a first start, the user record, and where it goes next. */
public class SplashTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Refusing then agreeing stores agreewn=1; an expired stored token is cleared (401); the guide opens. */
    @Test
    public void firstStartAgreesAndOpensGuideSignedOut() {
        // The stub answers this token with 401; ISVIP and the user id are preset so their clearing
        // can be seen.
        SPUtils.put(app, "token", "expired-token");
        Constant.ISVIP = "1";
        Constant.DEFAULT_USERID = "9";
        SplashActivity splash = start(SplashActivity.class, new Intent());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("用户协议与隐私政策"));
        // A first refusal does not exit; it opens a second dialog.
        agreement.findViewById(R.id.dialog_neg).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused != agreement && refused.isShowing());
        refused.findViewById(R.id.dialog_pos).performClick();
        // Agreement is stored as the int 1; 0 is the default when nothing is stored.
        assertEquals(1, SPUtils.get(app, "agreewn", 0));
        next(splash, GuideActivity.class);
        // After the 401 the token and user fields are reset to their signed-out values.
        assertEquals("", Constant.DEFAULT_TOKEN);
        assertEquals("0", Constant.ISVIP);
        assertEquals("", Constant.DEFAULT_USERID);
    }

    @Test
    public void refusingTwiceExits() {
        // No agreement stored, so the agreement dialog shows.
        SplashActivity splash = start(SplashActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_neg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_neg).performClick();
        assertTrue(splash.isFinishing());
        // Exiting after two refusals stores nothing.
        assertEquals(0, SPUtils.get(app, "agreewn", 0));
    }

    /** A later start shows no dialog, loads the stored user (id, VIP flag) and opens MainActivity once the guide was seen. */
    @Test
    public void laterStartLoadsUserAndOpensMain() {
        // agreewn and firstopen both set skip the agreement dialog and the guide.
        SPUtils.put(app, "agreewn", 1);
        SPUtils.put(app, "firstopen", 1);
        SPUtils.put(app, "token", state().tokenFor(PHONE));
        state().user(PHONE).isVip = "1";
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // Dialogs are tracked per test, so null means this start created none.
        assertNull(ShadowDialog.getLatestDialog());
        next(splash, MainActivity.class);
        assertEquals(state().user(PHONE).id, Constant.DEFAULT_USERID);
        assertEquals("1", Constant.ISVIP);
    }

    /** Permissions are asked once the agreement is given, not under its dialog; granting them opens the guide once. */
    @Test
    public void permissionsAfterAgreementAndGrantOpensGuideOnce() throws Exception {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        ShadowActivity shadow = Shadows.shadowOf(splash);
        // No permission request may come while the agreement dialog is up.
        assertNull(shadow.getLastRequestedPermission());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pos).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        Shadows.shadowOf((Application) app).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros, which is PackageManager.PERMISSION_GRANTED for every
        // permission.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        settle();
        Thread.sleep(1500);   // past every 500 ms timer
        waitFor(splash::isFinishing);
        // Drains every started intent; two guide starts would mean both the grant and a timer
        // navigated.
        int guides = 0;
        for (Intent i; (i = shadow.getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(GuideActivity.class.getName())) guides++;
        }
        assertEquals(1, guides);
    }

    /** With the backend unreachable the splash shows the error and still goes on to MainActivity. */
    @Test
    public void userRecordFailureStillOpensMain() {
        SPUtils.put(app, "agreewn", 1);
        SPUtils.put(app, "firstopen", 1);
        // Stopped before the start so the user record request fails.
        server.stop();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        next(splash, MainActivity.class);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
