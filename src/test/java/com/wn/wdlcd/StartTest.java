/*
 * Runs the app's cold start for a signed-out user whose agreement and first-open flags are already
 * stored. It waits on the home screen's network-driven content and notice dialog, then records
 * each screen through show(), which prints the visible texts and saves a PNG rendered by the
 * native graphics mode.
 */
package com.wn.wdlcd;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.SplashActivity;
import com.wn.wdlcd.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertNotNull;

/**
 * The start: a returning user, with the device's position in Hangzhou, goes from SplashActivity to MainActivity. Prints what each screen
 * shows and saves a picture of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void returningUserReachesMain() throws IOException {
        // Both flags go into preferences before SplashActivity is built, because setup() runs its
        // onCreate at once and the splash must already see them to lead on to MainActivity.
        SPUtils.put(RuntimeEnvironment.getApplication(), "agreewn", 1);
        SPUtils.put(RuntimeEnvironment.getApplication(), "firstopen", 1);
        deviceAt(30.25, 120.15);    // the device's position, in Hangzhou beside the stations
        SplashActivity splash = start(SplashActivity.class, new Intent());
        show("SplashActivity", splash.getWindow().getDecorView());
        MainActivity main = next(splash, MainActivity.class);
        String station = state().stations.get(0).name;
        // MainActivity fills in after asynchronous answers, so this polls until both the notice
        // dialog exists and the first station of the server state is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(main.getWindow().getDecorView()).contains(station));
        show("MainActivity", main.getWindow().getDecorView());
        Dialog notice = ShadowDialog.getLatestDialog();
        show("MainActivity-notice", notice.getWindow().getDecorView());
        // next() and waitFor() would already have failed on a timeout, so this only records the
        // outcome.
        assertNotNull(main);
    }

    private static void show(String name, View root) throws IOException {
        System.out.println("== " + name + " ==\n" + texts(root));
        // The bitmap takes the view's laid-out size; createBitmap throws on a zero width or
        // height, so the view must have been measured first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect; try-with-resources
            // closes the file even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
