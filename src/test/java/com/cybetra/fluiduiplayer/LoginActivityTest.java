/*
 * Checks LoginActivity from launch to the stored login. It covers the form and its scan action, a
 * sign-in and what it stores, refusals from the server and from the form, resuming the project
 * list or the scanner from storage, a network failure, and how HttpCallback treats a good reply
 * and an error page. Replies arrive on OkHttp threads, so the tests wait on the main looper
 * through AppTest helpers.
 */
package com.cybetra.fluiduiplayer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cybetra.fluiduiplayer.activities.LoginActivity;
import com.cybetra.fluiduiplayer.activities.NavigationActivity;
import com.cybetra.fluiduiplayer.activities.ScannerActivity;
import com.cybetra.fluiduiplayer.model.ProjectListResponse;
import com.cybetra.fluiduiplayer.webservice.WebServiceCallback;
import com.cybetra.fluiduiplayer.webservice.callback.HttpCallback;
import com.cybetra.fluiduiplayer.widget.LocalStorage;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherShowsSignInFormWhoseScanActionOpensScanner() {
        // The package's launch intent must lead to LoginActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cybetra.fluiduiplayer");
        LoginActivity login = start(launch);

        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());
        // The sign-in screen draws its bar as a custom view, whose right side is the scan action.
        View bar = login.getSupportActionBar().getCustomView();
        assertEquals("Scan", ((TextView) bar.findViewById(R.id.right_text)).getText().toString());
        bar.findViewById(R.id.right_view).performClick();

        Intent scanner = shadowOf(login).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // Opening the scanner from the form sends no extras, unlike the resume path that adds
        // SCANNER.
        assertNull(scanner.getExtras());
    }

    @Test
    public void signInStoresTheLoginAndOpensTheProjectList() {
        // The login reply for EMAIL and PASSWORD carries account id 1001 and a cookie.
        Intent next = signIn(EMAIL, PASSWORD);

        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        LocalStorage localStorage = LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1001", localStorage.getString("user_id"));
        assertNotNull(localStorage.getString("instance_id"));
        // The cookie in memory and the stored one must agree, so a restart resumes with the same
        // session.
        assertEquals(Session.getInstance().getCookie(), localStorage.getString("session_cookie"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        // A refused login starts nothing, so signIn returns null, and no user id is stored.
        assertNull(signIn(EMAIL, "wrong"));
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertNull(LocalStorage.getInstance(RuntimeEnvironment.getApplication()).getString("user_id"));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        // An empty password is caught by the form, so no instance id appears in storage.
        assertNull(signIn(EMAIL, ""));
        assertEquals("Enter your e-mail and password.", ShadowToast.getTextOfLatestToast());
        // Each request of a login generates and stores an instance id first.
        assertNull(LocalStorage.getInstance(RuntimeEnvironment.getApplication()).getString("instance_id"));
    }

    @Test
    public void storedLoginResumesTheProjectList() {
        signIn(EMAIL, PASSWORD);
        // Clearing the session in memory makes the resumed screen read the cookie back from
        // storage.
        Session.getInstance().clear();
        // LastActivity chooses which screen a stored login resumes.
        LocalStorage.getInstance(RuntimeEnvironment.getApplication()).store("LastActivity", "NavigationActivity");

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        NavigationActivity navigation = start(shadowOf(login).getNextStartedActivity());
        RecyclerView list = navigation.findViewById(R.id.projects_list);
        // The resumed list only fills if the stored login is accepted by the server; three
        // projects arrive for this user.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void storedLoginResumesTheScannerAsTheDrawerOpensIt() {
        // storeLogin writes the three keys resumeLastActivity requires, so no sign-in request is
        // needed.
        storeLogin("session=kept").store("LastActivity", "ScannerActivityMain");

        Intent scanner = shadowOf(Robolectric.setupActivity(LoginActivity.class)).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("SCANNER", scanner.getStringExtra("SCANNER"));
    }

    @Test
    public void onlyALoginReplySetsTheCookieAndAnErrorPageIsAFailure() throws IOException {
        // A cookie set beforehand must survive replies that are not login replies.
        Session.getInstance().setCookie("session=kept");
        final List<String> outcomes = new ArrayList<>();
        HttpCallback<ProjectListResponse> callback = new HttpCallback<>(new Gson(), new WebServiceCallback<ProjectListResponse>() {
            @Override
            public void onSuccess(ProjectListResponse response) {
                outcomes.add(response.getT());
            }

            @Override
            public void onFailure() {
                outcomes.add("failure");
            }
        }, ProjectListResponse.class);

        // The reply is given to the callback directly, without a network. Its t is a JSON array
        // written as an escaped string inside the reply's JSON, and it must reach onSuccess
        // unchanged.
        callback.onResponse(reply(200, "{\"r\":\"s\",\"t\":\"[{\\\"name\\\":\\\"login page\\\"}]\"}"));
        // A 502 with an HTML body must go to onFailure, not to a parse of the body.
        callback.onResponse(reply(502, "<html>Bad gateway</html>"));
        assertEquals("session=kept", Session.getInstance().getCookie());
        assertEquals(Arrays.asList("[{\"name\":\"login page\"}]", "failure"), outcomes);
    }

    /**
     * Response.Builder needs a request, a protocol and a code; the request URL is only there to
     * complete the response.
     */
    private static Response reply(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url(System.getProperty("api.url")).build())
                .protocol(Protocol.HTTP_1_1).code(code).body(ResponseBody.create(MediaType.parse("text/html"), body)).build();
    }

    @Test
    public void stoppedEditorApiShowsNoInternet() throws Exception {
        // With the server stopped the login call fails, so signIn returns null once the failure
        // toast shows; withEditorApiStopped restarts the server on its old port afterwards.
        withEditorApiStopped(() -> assertNull(signIn(EMAIL, PASSWORD)));
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
