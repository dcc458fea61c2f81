/*
 * Checks the QR scanner screen under Robolectric with no camera. scannerIntentFromLogin taps the
 * login screen's Scan action and captures the intent, scannerFromLogin starts it, and scan hands
 * handleDecode a decoded QR result and returns the screen the scanner opens next. The tests cover
 * the success sound and page for a project address, the connection and invalid error screens, the
 * bar and back navigation for the login and drawer entry points, and the camera permission answer.
 */
package com.cybetra.fluiduiplayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.cybetra.fluiduiplayer.activities.ErrorActivity;
import com.cybetra.fluiduiplayer.activities.LoginActivity;
import com.cybetra.fluiduiplayer.activities.NavigationActivity;
import com.cybetra.fluiduiplayer.activities.ScannerActivity;
import com.cybetra.fluiduiplayer.activities.WebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScannerActivityTest extends AppTest {
    /**
     * A project page address that the scanner accepts, unlike the code used in
     * otherCodeOpensInvalidError.
     */
    static final String PROJECT_CODE = "https://www.cybetra.example/editor/live/showProject/p-101";

    /**
     * The scanner as the login screen's Scan action opens it.
     */
    static ScannerActivity scannerFromLogin() {
        return start(scannerIntentFromLogin());
    }

    static Intent scannerIntentFromLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // right_view in the action bar's custom view is the Scan action. The intent it starts is
        // captured, not launched, so callers choose how to start it.
        login.getSupportActionBar().getCustomView().findViewById(R.id.right_view).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Hands the scanner a decoded code and returns the screen it opens.
     */
    static Intent scan(ScannerActivity scanner, String text) {
        // The sound the device would play: a 200 ms clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.cybetra.fluiduiplayer/" + R.raw.success),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        // The media info registered above lets Robolectric's player prepare the success clip,
        // since preparing an unregistered source fails. The result carries no bitmap and a scale
        // of 1.
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
        // The scanner starts the next screen itself, and Robolectric records that intent instead
        // of launching it.
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void projectCodePlaysSuccessAndOpensItsPage() {
        final ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
        // Keeps the shadow of the last player created, which is the one the scanner makes to play
        // its sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);

        Intent web = scan(scannerFromLogin(), PROJECT_CODE);

        assertEquals(R.raw.success, sound[0].getSourceResId());
        // STARTED shows the clip was actually played, not just prepared.
        assertEquals(ShadowMediaPlayer.State.STARTED, sound[0].getState());
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PROJECT_CODE, web.getStringExtra("WEBADDR"));
    }

    @Test
    public void projectCodeOfflineOpensConnectionError() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network puts the device offline for the scanner's connection check.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Intent error = scan(scannerFromLogin(), PROJECT_CODE);

        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("connection", error.getStringExtra("ERROR_CODE"));
        // The error screen is also given the scanned address.
        assertEquals(PROJECT_CODE, error.getStringExtra("WEBADDR"));
    }

    @Test
    public void otherCodeOpensInvalidError() {
        Intent error = scan(scannerFromLogin(), "https://www.example.org/menu");

        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("invalid", error.getStringExtra("ERROR_CODE"));
    }

    @Test
    public void fromLoginItShowsSignInAndBackReturnsToLogin() {
        ScannerActivity scanner = scannerFromLogin();
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.sign_in).getVisibility());
        assertEquals(View.GONE, scanner.findViewById(R.id.nav).getVisibility());
        // The bar sits at the top, above the camera area.
        shadowOf(Looper.getMainLooper()).idle();
        // The bar is taken to be the sign-in button's parent.
        View bar = (View) scanner.findViewById(R.id.sign_in).getParent();
        assertTrue(bar.getHeight() > 0 && bar.getHeight() < scanner.findViewById(R.id.drawer_layout).getHeight() / 2);

        scanner.findViewById(R.id.sign_in).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());

        // A fresh scanner is used, since the first one has already started login.
        ScannerActivity again = scannerFromLogin();
        again.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromDrawerItShowsDrawerAndBackReturnsToList() {
        NavigationActivity navigation = Robolectric.setupActivity(NavigationActivity.class);
        // goToScanner starts the scanner from the drawer, and that intent is captured next.
        navigation.goToScanner();
        ScannerActivity scanner = start(shadowOf(navigation).getNextStartedActivity());
        assertEquals(View.GONE, scanner.findViewById(R.id.sign_in).getVisibility());
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.nav).getVisibility());
        assertEquals(View.GONE, scanner.findViewById(R.id.left_view).getVisibility());

        scanner.onBackPressed();
        assertEquals(NavigationActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPermissionGrantedRecreatesDeniedStops() {
        final ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
        // The scanner is built through a controller because granting the camera recreates the
        // activity, and only controller.get returns the new instance.
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class, scannerIntentFromLogin()).setup();
        ScannerActivity scanner = controller.get();
        // Setup asks for the camera permission, and its request code is reused for both answers
        // below.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        int requestCode = shadowOf(scanner).getLastRequestedPermission().requestCode;

        scanner.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling the main looper lets the recreation run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isDestroyed());
        assertNotSame(scanner, controller.get());

        scanner = controller.get();
        // The scan on the new instance creates the success player that the denial below must stop.
        scan(scanner, PROJECT_CODE);
        scanner.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // END means the player was released when the permission was denied.
        assertEquals(ShadowMediaPlayer.State.END, sound[0].getState());
    }
}
