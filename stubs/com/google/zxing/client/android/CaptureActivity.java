/*
 * Stand-in for the camera capture screen of the zxing Android client, which no registry serves.
 * The camera is a device and is not rebuilt: this is a plain Activity that shows no preview and
 * decodes nothing. The screen that extends it gets its handleDecode called by whoever decoded a
 * code (a test, here).
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.Result;

public class CaptureActivity extends Activity {

    /**
     * Called with each decoded code.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
    }

    /**
     * There is no preview to restart.
     */
    public void restartPreviewAfterDelay(long delayMS) {
    }
}
