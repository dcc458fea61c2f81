package com.cybetra.fluiduiplayer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cybetra.fluiduiplayer.activities.LoginActivity;
import com.cybetra.fluiduiplayer.activities.NavigationActivity;
import com.cybetra.fluiduiplayer.activities.ScannerActivity;
import com.cybetra.fluiduiplayer.widget.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherShowsSignInFormWhoseScanActionOpensScanner() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cybetra.fluiduiplayer");
        LoginActivity login = start(launch);

        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());
        View bar = login.getSupportActionBar().getCustomView();
        assertEquals("Scan", ((TextView) bar.findViewById(R.id.right_text)).getText().toString());
        bar.findViewById(R.id.right_view).performClick();

        Intent scanner = shadowOf(login).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
        assertNull(scanner.getExtras());
    }

    @Test
    public void signInStoresTheLoginAndOpensTheProjectList() {
        Intent next = signIn(EMAIL, PASSWORD);

        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        LocalStorage localStorage = LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1001", localStorage.getString("user_id"));
        assertNotNull(localStorage.getString("instance_id"));
        assertEquals(Session.newInstance().getCookie(), localStorage.getString("session_cookie"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertNull(signIn(EMAIL, "wrong"));
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertNull(LocalStorage.getInstance(RuntimeEnvironment.getApplication()).getString("user_id"));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        assertNull(signIn(EMAIL, ""));
        assertEquals("Enter your e-mail and password.", ShadowToast.getTextOfLatestToast());
        // Each request of a login generates and stores an instance id first.
        assertNull(LocalStorage.getInstance(RuntimeEnvironment.getApplication()).getString("instance_id"));
    }

    @Test
    public void storedLoginResumesTheProjectList() {
        signIn(EMAIL, PASSWORD);
        Session.newInstance().clear();
        LocalStorage.getInstance(RuntimeEnvironment.getApplication()).store("LastActivity", "NavigationActivity");

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        NavigationActivity navigation = start(shadowOf(login).getNextStartedActivity());
        RecyclerView list = (RecyclerView) navigation.findViewById(R.id.projects_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void storedLoginResumesTheScannerAsTheDrawerOpensIt() {
        storeLogin("session=kept").store("LastActivity", "ScannerActivityMain");

        Intent scanner = shadowOf(Robolectric.setupActivity(LoginActivity.class)).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("SCANNER", scanner.getStringExtra("SCANNER"));
    }

    @Test
    public void stoppedEditorApiShowsNoInternet() throws Exception {
        withEditorApiStopped(() -> assertNull(signIn(EMAIL, PASSWORD)));
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
