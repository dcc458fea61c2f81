/*
 * Checks the project page screen as a home-screen shortcut opens it, using openShortcut to start
 * WebActivity with ACTION_MAIN, the page address and a splash address. One test finishes loading
 * through the WebView's client and checks that the splash screen hides. The other reports a load
 * error and checks that the connection error screen starts with the page address.
 */
package com.cybetra.fluiduiplayer;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cybetra.fluiduiplayer.activities.ErrorActivity;
import com.cybetra.fluiduiplayer.activities.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTest {
    private static final String PAGE = "https://www.app.example/editor/live/showProject/p-101";

    /**
     * The screen as a home-screen shortcut opens it.
     */
    private static WebActivity openShortcut() {
        return start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .setAction(Intent.ACTION_MAIN)
                .putExtra("WEBADDR", PAGE)
                .putExtra("SPLASHSCREENADDR", "https://www.app.example/editor/live/data/img/p-101-splash.png"));
    }

    @Test
    public void loadsThePageBehindTheSplashScreen() {
        WebActivity web = openShortcut();
        WebView page = web.findViewById(R.id.web_view);
        View splash = web.findViewById(R.id.splash_screen);

        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Robolectric's WebView loads nothing, so the client's callbacks are called directly.
        shadowOf(page).getWebViewClient().onPageFinished(page, PAGE);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void failedLoadOpensConnectionError() {
        WebActivity web = openShortcut();
        WebView page = web.findViewById(R.id.web_view);
        // This is the older four-argument onReceivedError with a host lookup failure, as happens
        // when the device is offline.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);

        Intent error = shadowOf(web).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("connection", error.getStringExtra("ERROR_CODE"));
        assertEquals(PAGE, error.getStringExtra("WEBADDR"));
    }
}
