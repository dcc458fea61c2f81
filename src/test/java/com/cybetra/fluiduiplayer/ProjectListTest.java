/*
 * Drives the project list screen under Robolectric after signing in with the inherited AppTest
 * helpers. showList holds the NavigationActivity and its RecyclerView once loading ends. card and
 * project read a bound row, chooseMenuItem opens a row's popup menu and clicks an entry, and
 * lastBroadcast finds the newest broadcast with a given action. The tests cover ordering, session
 * expiry, offline errors, opening a project, home-screen shortcuts, preview mails, and replies
 * that arrive after the screen is destroyed. Each showList call replaces navigation and list, so
 * the helpers always act on the latest screen shown.
 */
package com.cybetra.fluiduiplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybetra.fluiduiplayer.activities.LoginActivity;
import com.cybetra.fluiduiplayer.activities.NavigationActivity;
import com.cybetra.fluiduiplayer.activities.WebActivity;
import com.cybetra.fluiduiplayer.adapters.ProjectsListAdapter;
import com.cybetra.fluiduiplayer.fragments.ProjectListFragment;
import com.cybetra.fluiduiplayer.model.Project;
import com.cybetra.fluiduiplayer.widget.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectListTest extends AppTest {

    /**
     * Set by showList. card, project and chooseMenuItem read the list from these fields, so they
     * follow the screen shown last.
     */
    private NavigationActivity navigation;
    private RecyclerView list;

    private void showList(NavigationActivity activity) {
        navigation = activity;
        list = navigation.findViewById(R.id.projects_list);
        final View progress = navigation.findViewById(R.id.progress_view);
        // The wait lasts until the progress view is gone and at least one row is attached, so
        // card(0) has a view holder.
        waitFor(() -> progress.getVisibility() == View.GONE && list.getChildCount() > 0);
    }

    private View card(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so a row
        // off screen needs a scroll first, as done for the Gym timetable row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The project a card shows, as its menu button hands it on.
     */
    private Project project(int position) {
        // A one-element array, because the lambda can only write to an effectively final local. It
        // receives the project the adapter passes to its callback when the menu button is clicked.
        final Project[] shown = new Project[1];
        ((ProjectsListAdapter) list.getAdapter()).setOnITemClicked((v, p) -> shown[0] = p);
        // This installs its own callback on the adapter. In these tests project is only called
        // after any chooseMenuItem on the same list.
        card(position).findViewById(R.id.action_menu).performClick();
        return shown[0];
    }

    private void chooseMenuItem(int position, int item) {
        card(position).findViewById(R.id.action_menu).performClick();
        // The click opens a popup menu, and Robolectric keeps the last popup window shown, whose
        // content is the ListView of entries. Entry 0 is the shortcut action and entry 1 the
        // preview mail, as the tests use them.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, item, items.getItemIdAtPosition(item));
    }

    private Intent lastBroadcast(String action) {
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The loop walks backwards so the newest matching broadcast wins, and the method returns
        // null when none was sent.
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if (action.equals(broadcasts.get(i).getAction())) {
                return broadcasts.get(i);
            }
        }
        return null;
    }

    @Test
    public void listShowsActiveProjectsNewestFirst() {
        showList(start(signIn(EMAIL, PASSWORD)));

        // The account has three active projects. Newest first puts Bakery menu at 0, p-105 at 1
        // and Gym timetable at 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Bakery menu", ((TextView) card(0).findViewById(R.id.project_name)).getText().toString());
        final ImageView preview = (ImageView) card(0).findViewById(R.id.background_image);
        // The preview image comes from its address some time after binding, so the test waits for
        // a drawable.
        waitFor(() -> preview.getDrawable() != null);
        assertEquals("p-105", project(1).getId());
        // Row 2 may not be laid out on Robolectric's screen, so a fresh view holder is created and
        // bound to position 2 to read its name.
        RecyclerView.ViewHolder last = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(last, 2);
        assertEquals("Gym timetable", ((TextView) last.itemView.findViewById(R.id.project_name)).getText().toString());
    }

    @Test
    public void signInElsewhereExpiresTheSession() throws Exception {
        Intent next = signIn(EMAIL, PASSWORD);
        // This signs the same account in over HTTP with the instance id tablet. The server's login
        // makes that the account's current instance, and a list request from any other instance is
        // answered notMaster.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(System.getProperty("api.url")).openConnection();
        elsewhere.setDoOutput(true);
        try (OutputStream os = elsewhere.getOutputStream()) {
            os.write(("t=login&email=" + EMAIL + "&password1=" + PASSWORD + "&instanceId=tablet").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, elsewhere.getResponseCode());

        // The activity starts only after the second sign-in, so its list request already carries
        // an instance id that is no longer current.
        NavigationActivity activity = start(next);
        waitFor(() -> activity.isFinishing());
        assertEquals("Session expired! You have to log in.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(LocalStorage.getInstance(activity).getString("user_id"));
    }

    @Test
    public void unknownSessionReturnsToLogin() {
        // A session cookie the server never issued, since its tokens are random UUIDs, so the
        // session lookup finds no account.
        LocalStorage localStorage = storeLogin("session=forgotten");

        NavigationActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        waitFor(() -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored cookie is dropped when the screen goes back to login.
        assertNull(localStorage.getString("session_cookie"));
    }

    @Test
    public void stoppedEditorApiShowsNoInternet() throws Exception {
        Intent next = signIn(EMAIL, PASSWORD);
        // The activity is started inside the block, so its first request runs while the API is
        // unreachable.
        withEditorApiStopped(() -> {
            start(next);
            waitFor(() -> "No internet connection!".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void openButtonOpensTheProjectPage() {
        showList(start(signIn(EMAIL, PASSWORD)));
        card(0).findViewById(R.id.open_project_btn).performClick();

        Intent web = shadowOf(navigation).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // p-101 is the project of the first card, Bakery menu.
        assertEquals(System.getProperty("app.url") + "showProject/p-101", web.getStringExtra("WEBADDR"));
    }

    @Test
    public void shortcutIsInstalledAndMarksItsProjectOnTheNextList() {
        Intent next = signIn(EMAIL, PASSWORD);
        // The controller is kept so this first screen can be destroyed before a second list is
        // shown with the same sign-in intent.
        ActivityController<NavigationActivity> first = shownList(next);
        chooseMenuItem(0, 0);
        // The shortcut is installed only after a reply arrives, so the test waits for the
        // broadcast.
        waitFor(() -> lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT") != null);

        Intent install = lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT");
        assertEquals("Bakery menu", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(WebActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(System.getProperty("app.url") + "showProject/p-101", shortcut.getStringExtra("WEBADDR"));
        assertEquals(System.getProperty("app.url") + "data/img/p-101-splash.png", shortcut.getStringExtra("SPLASHSCREENADDR"));
        assertTrue(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
        assertEquals("Project shortcut saved to home screen.", ShadowToast.getTextOfLatestToast());

        // Gym timetable's branding names no icon.
        list.scrollToPosition(2);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        chooseMenuItem(2, 0);
        // An INSTALL_SHORTCUT broadcast for Bakery menu is already recorded, so lastBroadcast is
        // not null here and the wait is for the name to become Gym timetable.
        waitFor(() -> "Gym timetable".equals(lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT").getStringExtra(Intent.EXTRA_SHORTCUT_NAME)));
        Intent.ShortcutIconResource icon = lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT").getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // With no branding icon, the shortcut falls back to the app's launcher drawable, sent as a
        // resource.
        assertEquals("com.cybetra.fluiduiplayer:drawable/ic_launcher", icon.resourceName);

        first.pause().stop().destroy();
        showList(start(next));
        Project marked = project(0);
        assertEquals(1, marked.getAddedShortcut());
        assertEquals(0, project(1).getAddedShortcut());

        // The fragment is looked up by the tag it is added under.
        ProjectListFragment fragment = (ProjectListFragment) navigation.getSupportFragmentManager().findFragmentByTag("your_fragment_tag");
        // Called directly, removeShortcut sends UNINSTALL_SHORTCUT by name and clears the mark on
        // the same Project object.
        fragment.removeShortcut(marked);
        assertEquals("Bakery menu", lastBroadcast("com.android.launcher.action.UNINSTALL_SHORTCUT").getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(0, marked.getAddedShortcut());
    }

    /**
     * Shared by the two mail tests. It signs in, sends the address through row 0's preview dialog
     * and waits for the toast that reports the reply.
     */
    private void sendPreview(String address) {
        showList(start(signIn(EMAIL, PASSWORD)));
        askForPreview(address);
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private void askForPreview(String address) {
        // Entry 1 of row 0's menu opens the send dialog, and ShadowDialog returns the latest
        // dialog shown.
        chooseMenuItem(0, 1);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.send_email)).setText(address);
        dialog.findViewById(R.id.button_send).performClick();
        // The dialog closes on Send before any reply, so a caller can destroy the screen while the
        // request is still out.
        assertFalse(dialog.isShowing());
    }

    private ActivityController<NavigationActivity> shownList(Intent next) {
        // setup runs create, start, resume and visible. The controller is returned so callers can
        // pause, stop and destroy this screen later.
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class, next).setup();
        showList(controller.get());
        return controller;
    }

    @Test
    public void repliesThatArriveAfterTheListIsLeftAreStillHandled() throws Exception {
        Intent next = signIn(EMAIL, PASSWORD);
        ActivityController<NavigationActivity> left = shownList(next);
        // The screen is destroyed right after the shortcut is chosen, so the reply arrives with no
        // screen, and its toast and broadcast must still appear.
        chooseMenuItem(0, 0);
        left.pause().stop().destroy();
        waitFor(() -> "Project shortcut saved to home screen.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bakery menu", lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT").getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        left = shownList(next);
        // The same check for a preview mail sent just before the screen is destroyed.
        askForPreview("friend@mail.example");
        left.pause().stop().destroy();
        waitFor(() -> "E-mail sent to friend@mail.example".equals(ShadowToast.getTextOfLatestToast()));

        ActivityController<NavigationActivity> offline = shownList(next);
        withEditorApiStopped(() -> {
            // Row 1 is chosen with the API stopped, and that failure also arrives after destroy
            // but must still show the offline toast.
            chooseMenuItem(1, 0);
            offline.pause().stop().destroy();
            waitFor(() -> "No internet connection!".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void previewIsMailedToTheAddress() {
        sendPreview("friend@mail.example");

        assertEquals("E-mail sent to friend@mail.example", ShadowToast.getTextOfLatestToast());
        List<String[]> mails = editorApi.getMails();
        // The recorded mail holds the address and the bare project id, because the server strips
        // the .updated suffix from p.
        assertArrayEquals(new String[]{"friend@mail.example", "p-101"}, mails.get(mails.size() - 1));
    }

    @Test
    public void emptyAddressShowsTheRefusal() {
        // The mail count is taken first, so the check below does not depend on mails that other
        // tests recorded.
        int sent = editorApi.getMails().size();
        sendPreview("");

        assertEquals("Enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());
        // The empty address is refused, so no new mail is recorded.
        assertEquals(sent, editorApi.getMails().size());
    }
}
