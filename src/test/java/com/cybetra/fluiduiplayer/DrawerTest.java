/*
 * Checks the navigation drawer as NavigationActivity and ScannerActivity show it: the two rows
 * with their text and icons, what tapping a row starts, signing out, and the back key closing an
 * open drawer. Rows are read only after the list has laid them out, and the drawer's slide is
 * driven by hand through the main looper.
 */
package com.cybetra.fluiduiplayer;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetra.fluiduiplayer.activities.LoginActivity;
import com.cybetra.fluiduiplayer.activities.NavigationActivity;
import com.cybetra.fluiduiplayer.activities.ScannerActivity;
import com.cybetra.fluiduiplayer.widget.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTest {

    /**
     * Waits until both rows exist as child views; before layout findViewHolderForAdapterPosition
     * returns null for a position.
     */
    private static View row(android.app.Activity activity, int position) {
        RecyclerView rows = activity.findViewById(R.id.nav_list);
        waitFor(() -> rows.getChildCount() == 2);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listDrawerShowsScanAndViewProjectsAndScanOpensScanner() {
        NavigationActivity navigation = Robolectric.setupActivity(NavigationActivity.class);
        View scan = row(navigation, 0);
        assertEquals("Scan", ((TextView) scan.findViewById(R.id.item_description)).getText().toString());
        // Icons are compared by the resource id their drawable was created from.
        assertEquals(R.drawable.qrcode_icon, shadowOf(((ImageView) scan.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());
        View projects = row(navigation, 1);
        assertEquals("View projects", ((TextView) projects.findViewById(R.id.item_description)).getText().toString());
        assertEquals(R.drawable.folder_open, shadowOf(((ImageView) projects.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());

        // Tapping the scan row opens the scanner with the SCANNER extra, the same extra the resume
        // path of LoginActivity uses.
        scan.performClick();
        Intent scanner = shadowOf(navigation).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("SCANNER", scanner.getStringExtra("SCANNER"));
    }

    @Test
    public void scannerDrawerViewProjectsOpensTheList() {
        // The scanner is built with the SCANNER extra so that it shows the drawer with the same
        // rows.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class).putExtra("SCANNER", "SCANNER")).setup().get();
        // Position 1 is the view projects row, which opens the project list.
        row(scanner, 1).performClick();
        assertEquals(NavigationActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutClearsSessionAndStorage() {
        // Signing in first puts a cookie, an instance id and a user id in place, so clearing them
        // shows up in the assertions.
        signIn(EMAIL, PASSWORD);
        NavigationActivity navigation = Robolectric.setupActivity(NavigationActivity.class);
        navigation.findViewById(R.id.sign_out).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
        // Session and storage must both be empty; otherwise Session could reload its values from
        // storage.
        assertNull(Session.getInstance().getCookie());
        assertNull(Session.getInstance().getInstanceId());
        assertNull(LocalStorage.getInstance(navigation).getString("user_id"));
    }

    /**
     * Lets the drawer's slide run to its end; Robolectric draws no frames, which would move it.
     */
    private static void settle(DrawerLayout drawer) {
        // Advancing the clock a second lets the slide's scheduled steps run, computeScroll moves
        // the drawer to where the scroller ended, and idle runs what that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backClosesAnOpenDrawer() {
        NavigationActivity navigation = Robolectric.setupActivity(NavigationActivity.class);
        DrawerLayout drawer = navigation.findViewById(R.id.drawer_layout);
        // The navigation bar's nav button opens the drawer.
        navigation.findViewById(R.id.nav).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Back must close the drawer and keep the activity open; a second back would be needed to
        // leave.
        navigation.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(navigation.isFinishing());
    }
}
