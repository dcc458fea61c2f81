/*
 * Decides at start between resuming a stored login and showing the sign-in form. The form sends
 * the e-mail and password through WebServiceFactory. The reply is handled on the UI thread: an r
 * of "f" refuses the login, any other reply stores the account id and cookie and opens
 * NavigationActivity, and a failed call only shows a toast. resumeLastActivity reads, among other
 * keys, the ones that a successful sign-in writes, so the two paths meet in LocalStorage.
 */
package com.cybetra.fluiduiplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cybetra.fluiduiplayer.R;
import com.cybetra.fluiduiplayer.model.LoginRequest;
import com.cybetra.fluiduiplayer.model.LoginResponse;
import com.cybetra.fluiduiplayer.utils.StringUtils;
import com.cybetra.fluiduiplayer.webservice.WebServiceCallback;
import com.cybetra.fluiduiplayer.webservice.WebServiceFactory;
import com.cybetra.fluiduiplayer.widget.LocalStorage;

/**
 * The launcher screen. With a stored login it resumes the screen named by "LastActivity";
 * otherwise it shows the sign-in form.
 */
public class LoginActivity extends BaseActivity {

    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before setContentView, so a resumed launch never inflates the form and
        // returns before any view lookups.
        if (resumeLastActivity()) {
            return;
        }
        setContentView(R.layout.activity_login);
        // The bar's right action leaves for the scanner with no extras, unlike the resume path,
        // and finishes this screen so back does not return to the form.
        initNavigationBar(R.drawable.ic_launcher, R.drawable.qrcode_icon, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ScannerActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        email = findViewById(R.id.login_email);
        password = findViewById(R.id.login_password);
        Button signIn = findViewById(R.id.login_button);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /**
     * Resumes only when user_id, instance_id and session_cookie are all present; a missing key, or
     * a LastActivity that is null or neither known name, returns false and the form is shown. For
     * example, all three keys plus LastActivity "ScannerActivityMain" start ScannerActivity with
     * the SCANNER extra.
     */
    private boolean resumeLastActivity() {
        LocalStorage localStorage = LocalStorage.getInstance(this);
        if (localStorage.getString("user_id") == null || localStorage.getString("instance_id") == null
                || localStorage.getString("session_cookie") == null) {
            return false;
        }
        String lastActivity = localStorage.getString("LastActivity");
        Intent intent;
        if ("NavigationActivity".equals(lastActivity)) {
            intent = new Intent(this, NavigationActivity.class);
        } else if ("ScannerActivityMain".equals(lastActivity)) {
            intent = new Intent(this, ScannerActivity.class);
            // The SCANNER extra is the same one the drawer's scan row sends, so a resumed scanner
            // starts as it would from the drawer.
            intent.putExtra("SCANNER", "SCANNER");
        } else {
            return false;
        }
        startActivity(intent);
        // Finishing keeps the login screen out of the back stack of the resumed screen.
        finish();
        return true;
    }

    private void signIn() {
        // Blank fields are refused locally, so no request is sent and nothing is stored.
        if (StringUtils.isEmpty(email) || StringUtils.isEmpty(password)) {
            Toast.makeText(this, "Enter your e-mail and password.", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setEmail(email.getText().toString());
        loginRequest.setPassword(password.getText().toString());
        // The reply arrives on an OkHttp worker thread, so the UI work is posted.
        WebServiceFactory.create().getLoginInfo(this, loginRequest, new WebServiceCallback<LoginResponse>() {
            @Override
            public void onSuccess(final LoginResponse loginResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An r of "f" is the server refusing the credentials; nothing is stored
                        // and the form stays open.
                        if ("f".equals(loginResponse.getR())) {
                            Toast.makeText(LoginActivity.this, "Wrong e-mail or password.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        LocalStorage localStorage = LocalStorage.getInstance(LoginActivity.this);
                        // user_id and session_cookie are two of the keys resumeLastActivity
                        // requires on a later launch.
                        localStorage.store("user_id", loginResponse.getAccountId());
                        localStorage.store("session_cookie", loginResponse.getCookie());
                        startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
