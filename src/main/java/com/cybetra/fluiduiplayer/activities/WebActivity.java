/*
 * Loads the page named by the WEBADDR extra into a JavaScript-enabled WebView. An optional splash
 * image is placed over it and hidden when a page finishes loading. A load error hands the address
 * over to ErrorActivity and closes this screen.
 */
package com.cybetra.fluiduiplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cybetra.fluiduiplayer.R;
import com.cybetra.fluiduiplayer.utils.ImageUtils;

/**
 * Shows the page at WEBADDR. A SPLASHSCREENADDR image covers it until the page has loaded.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final String webAddress = getIntent().getStringExtra("WEBADDR");
        String splashScreenAddress = getIntent().getStringExtra("SPLASHSCREENADDR");

        final ImageView splashScreen = findViewById(R.id.splash_screen);
        // With no splash address the image is hidden at once, so the page shows as soon as it
        // draws.
        if (splashScreenAddress != null) {
            ImageUtils.loadFromCachedURL(splashScreen, splashScreenAddress, ImageUtils.NO_IMAGE, this);
        } else {
            splashScreen.setVisibility(View.GONE);
        }

        WebView webView = findViewById(R.id.web_view);
        // JavaScript is switched on for the loaded pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every page that finishes, including later navigations; hiding an
                // already hidden view has no further effect.
                splashScreen.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error screen gets the code "connection" and the same address, so its retry
                // can reopen this page; finishing leaves only the error screen on the stack.
                Intent error = new Intent(WebActivity.this, ErrorActivity.class);
                error.putExtra("ERROR_CODE", "connection");
                error.putExtra("WEBADDR", webAddress);
                startActivity(error);
                finish();
            }
        });
        webView.loadUrl(webAddress);
    }
}
