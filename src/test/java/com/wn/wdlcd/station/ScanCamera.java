package com.wn.wdlcd.station;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.ScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Plays the camera for ScanActivity: Robolectric's camera stands in for the device, the display
 * hands the scanner's TextureView its surface, and preview frames carry a QR code of the given text
 * until the scanner (the real zxing-android-embedded decoder) reads it and finishes.
 */
public final class ScanCamera {

    private ScanCamera() {
    }

    /** Scans the code with the ScanActivity started by the given intent; returns the finished, destroyed activity. */
    public static ScanActivity scan(Intent started, String code) throws Exception {
        // Camera 0 is registered as a back camera so the scanner finds one to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class, started).setup();
        ScanActivity scan = c.get();
        BarcodeView view = ((DecoratedBarcodeView) scan.findViewById(R.id.barcode_scanner)).getBarcodeView();
        waitFor(() -> view.getPreviewSize() != null);   // the camera opens on its own thread
        TextureView texture = (TextureView) view.getChildAt(0);
        // Texture name 0; no GL texture is needed because the frames are fed in by hand below.
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        // Called by hand, as no display drives the listener here; the scanner starts its preview
        // on it.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());

        // a QR code in the middle of an NV21 frame of the preview size
        int w = view.getPreviewSize().width, h = view.getPreviewSize().height, side = Math.min(w, h) / 2;
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        // NV21 is w*h luma bytes followed by w*h/2 interleaved chroma bytes; a 640x480 preview
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // Luma 255 makes a white background.
        Arrays.fill(frame, 0, w * h, (byte) 255);
        // Chroma 128 is neutral, so the frame carries no colour.
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        // Dark modules get luma 0, offset by (w - side) / 2 and (h - side) / 2 to centre the code.
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++)
                if (qr.get(x, y)) frame[(y + (h - side) / 2) * w + x + (w - side) / 2] = 0;

        Camera camera = camera(view);
        waitFor(() -> {
            // Frames go only to a previewing camera; they repeat until the decoder reads one and
            // the activity finishes.
            if (Shadows.shadowOf(camera).isPreviewing()) Shadows.shadowOf(camera).invokePreviewCallback(frame);
            return scan.isFinishing();
        });
        // closes the camera (its thread stops with it)
        c.pause().stop().destroy();
        return scan;
    }

    /**
     * Polls every 20 ms for up to 10 s, draining the main looper between checks because the
     * decoder's result is posted there.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Camera camera(BarcodeView view) throws Exception {
        // getCameraManager is not public, so it is called through reflection.
        Method m = view.getCameraInstance().getClass().getDeclaredMethod("getCameraManager");
        m.setAccessible(true);
        return ((CameraManager) m.invoke(view.getCameraInstance())).getCamera();
    }
}
