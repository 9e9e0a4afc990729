package com.wn.wdlcd.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests of the paying screens: opening a screen from the "me" tab the way a user does,
 * clicking in dialogs, and WeChat's answer to the app (the WeChat app is not on this machine, so a
 * test plays its part; Alipay's SDK answers by itself).
 */
public abstract class PayingTest extends AppTest {

    /** Starts MainActivity, shows the "me" tab and clicks the view there; returns the screen that click opens. */
    protected static <T extends Activity> T fromMe(int viewId, Class<T> type) {
        // Each call starts a new MainActivity.
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_me).performClick();
        // The tab's content shows only after the click is handled, so wait until the view exists
        // and is shown.
        waitFor(() -> main.findViewById(viewId) != null && main.findViewById(viewId).isShown());
        main.findViewById(viewId).performClick();
        return next(main, type);
    }

    /** Clicks a view and lets the main looper run (ButterKnife's click guard is re-armed by a post). */
    protected static void click(View v) {
        v.performClick();
        // Without this idle, the next click in the same test would be dropped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view of the given id in the dialog shown last. */
    protected static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(id));
    }

    /** Clicks the view, then waits for a new dialog to show and returns it. */
    protected static Dialog clickForDialog(View v) {
        // Remember the current dialog so one that was already showing is not taken for the new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(v);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a toast shows (after the last {@link ShadowToast#reset()}) and returns its text. */
    protected static String toast() {
        // Counts only toasts shown since the last reset. Without a reset, an older toast is
        // returned at once.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start a screen of the given class and returns its intent (the screen is not built). */
    protected static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains every started intent and keeps the last match; the others are removed from
            // the queue.
            for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * WeChat's answer after a payment: the WeChat SDK's message channel addresses the app's
     * WXPayEntryActivity with a PayResp carrying errCode (0 paid, -2 cancelled, other failed),
     * marked with WeChat's token, and the activity runs.
     */
    protected static WXPayEntryActivity wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response travels as a Bundle, the form the SDK's channel carries.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://pay";
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = null;
        // send starts the activity through the application, so the intent is taken from the
        // application's queue; the last match wins.
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(WXPayEntryActivity.class.getName())) intent = i;
        // Set on the captured intent before the activity is built from it.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup runs create, start and resume, so the activity handles the intent before this
        // returns.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // Runs the work the activity posted, such as its toast and finishing.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }
}
