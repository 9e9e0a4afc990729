package com.wn.wdlcd.start;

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
import org.robolectric.shadows.ShadowDialog;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SplashActivity: the agreement on a first start, the user record, and where it goes next. */
public class SplashTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Job 1: refusing then agreeing stores agreewn=1; an expired stored token is cleared (401); the guide opens. */
    @Test
    public void firstStartAgreesAndOpensGuideSignedOut() {
        SPUtils.put(app, "token", "expired-token");
        Constant.ISVIP = "1";
        Constant.DEFAULT_USERID = "9";
        SplashActivity splash = start(SplashActivity.class, new Intent());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("用户协议与隐私政策"));
        agreement.findViewById(R.id.dialog_neg).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused != agreement && refused.isShowing());
        refused.findViewById(R.id.dialog_pos).performClick();
        assertEquals(1, SPUtils.get(app, "agreewn", 0));
        next(splash, GuideActivity.class);
        assertEquals("", Constant.DEFAULT_TOKEN);
        assertEquals("0", Constant.ISVIP);
        assertEquals("", Constant.DEFAULT_USERID);
    }

    @Test
    public void refusingTwiceExits() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_neg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_neg).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(0, SPUtils.get(app, "agreewn", 0));
    }

    /** A later start shows no dialog, loads the stored user (id, VIP flag) and opens MainActivity once the guide was seen. */
    @Test
    public void laterStartLoadsUserAndOpensMain() {
        SPUtils.put(app, "agreewn", 1);
        SPUtils.put(app, "firstopen", 1);
        SPUtils.put(app, "token", state().tokenFor(PHONE));
        state().user(PHONE).isVip = "1";
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        next(splash, MainActivity.class);
        assertEquals(state().user(PHONE).id, Constant.DEFAULT_USERID);
        assertEquals("1", Constant.ISVIP);
    }
}
