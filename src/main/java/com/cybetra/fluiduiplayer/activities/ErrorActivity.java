/*
 * Shows a failure message chosen by the ERROR_CODE extra and offers two ways out: retry the
 * WEBADDR page in WebActivity, or start a new scan. ScannerActivity sends "connection" together
 * with the scanned address when offline, and "invalid" with no address for an unrecognised code.
 */
package com.cybetra.fluiduiplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybetra.fluiduiplayer.R;

public class ErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_error);
        String error_code = getIntent().getExtras().getString("ERROR_CODE");

        Button refresh = findViewById(R.id.button1);
        Button newScan = findViewById(R.id.button2);
        TextView message = findViewById(R.id.textView1);

        // Only the connection case keeps the retry button, because only its sender supplies
        // WEBADDR. INVISIBLE still reserves the button's space in the layout.
        if (error_code.equals("connection")) {
            message.setText(R.string.connection);
        } else if (error_code.equals("invalid")) {
            message.setText(R.string.invalid);
            refresh.setVisibility(View.INVISIBLE);
        } else {
            message.setText(R.string.unknown);
            refresh.setVisibility(View.INVISIBLE);
        }

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ErrorActivity.this,
                        WebActivity.class);
                it.putExtra("WEBADDR",
                        getIntent().getExtras().getString("WEBADDR"));
                // CLEAR_TOP removes the activities above an existing WebActivity in the task
                // instead of stacking another copy on top.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
            }
        });

        newScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without extras, so ScannerActivity's handleReturnToLogin takes its
                // login-side branch and shows the sign-in button.
                Intent it = new Intent(ErrorActivity.this,
                        ScannerActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
            }
        });

    }
}
