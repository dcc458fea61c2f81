package com.cybetra.fluiduiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cybetra.fluiduiplayer.activities.LoginActivity;
import com.cybetra.fluiduiplayer.widget.LocalStorage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import editorapi.EditorApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the editor API stand-in once for the run, points the app at it (api.url, and app.url for
 * project pages and images) and forgets the session that an earlier test left in memory.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String EMAIL = "ana@mail.example";
    public static final String PASSWORD = "green-tea-42";

    protected static EditorApiServer editorApi;

    @Before
    public void startEditorApi() throws IOException {
        if (editorApi == null) {
            editorApi = new EditorApiServer(new File("stubs/editor-api.json"));
            System.setProperty("api.url", editorApi.start(0));
            System.setProperty("app.url", System.getProperty("api.url"));
        }
        Session.getInstance().clear();
    }

    /**
     * Runs the main looper until the condition holds; replies arrive on OkHttp's threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Delayed tasks too, such as the frames that lay out a list that has changed.
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /**
     * Starts the activity that an intent of the app names, as the app's own startActivity would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the steps with the editor API stand-in stopped, then starts it again where it was.
     */
    public static void withEditorApiStopped(Runnable steps) throws Exception {
        int port = new URI(System.getProperty("api.url")).getPort();
        editorApi.stop();
        try {
            steps.run();
        } finally {
            editorApi.start(port);
        }
    }

    /**
     * Stores a login with the given cookie, as a sign-in leaves it, without asking the server.
     */
    public static LocalStorage storeLogin(String cookie) {
        LocalStorage localStorage = LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        localStorage.store("user_id", "1001");
        localStorage.store("instance_id", "phone");
        localStorage.store("session_cookie", cookie);
        return localStorage;
    }

    /**
     * Signs in on the login form and returns the intent it started, or null once a toast shows.
     */
    public static Intent signIn(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }
}
