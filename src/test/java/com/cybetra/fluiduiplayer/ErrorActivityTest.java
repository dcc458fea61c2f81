/*
 * Checks the messages and buttons of ErrorActivity for three codes. A scan with no network gives
 * the connection error, whose refresh button reopens the page; a code for a foreign address gives
 * the invalid message; a code the screen does not know gives the generic one. For the last two
 * only the button that starts a new scan is offered.
 */
package com.cybetra.fluiduiplayer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.cybetra.fluiduiplayer.activities.ErrorActivity;
import com.cybetra.fluiduiplayer.activities.ScannerActivity;
import com.cybetra.fluiduiplayer.activities.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.cybetra.fluiduiplayer.ScannerActivityTest.PROJECT_CODE;
import static com.cybetra.fluiduiplayer.ScannerActivityTest.scan;
import static com.cybetra.fluiduiplayer.ScannerActivityTest.scannerFromLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ErrorActivityTest extends AppTest {

    /**
     * textView1 is the view that shows the error message.
     */
    private static String message(ErrorActivity error) {
        return ((TextView) error.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void connectionErrorRefreshesThePage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network ConnectionDetector reports offline, so scanning a project code
        // leads to the connection error instead of the page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ErrorActivity error = start(scan(scannerFromLogin(), PROJECT_CODE));

        assertEquals(error.getString(R.string.connection), message(error));
        assertEquals(View.VISIBLE, error.findViewById(R.id.button1).getVisibility());
        // Refresh starts WebActivity with the same address in WEBADDR and finishes the error
        // screen.
        error.findViewById(R.id.button1).performClick();
        Intent web = shadowOf(error).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PROJECT_CODE, web.getStringExtra("WEBADDR"));
        assertTrue(error.isFinishing());
    }

    @Test
    public void invalidAndUnknownCodesOfferOnlyANewScan() {
        // An address from outside the app gives the invalid message; the refresh button is hidden
        // but keeps its space (INVISIBLE, not GONE).
        ErrorActivity invalid = start(scan(scannerFromLogin(), "https://www.example.org/menu"));
        assertEquals(invalid.getString(R.string.invalid), message(invalid));
        assertEquals(View.INVISIBLE, invalid.findViewById(R.id.button1).getVisibility());
        // button2 starts a new scan.
        invalid.findViewById(R.id.button2).performClick();
        assertEquals(ScannerActivity.class.getName(), shadowOf(invalid).getNextStartedActivity().getComponent().getClassName());

        // "timeout" is a code with no message of its own, so the generic unknown text is shown.
        ErrorActivity unknown = start(new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class).putExtra("ERROR_CODE", "timeout"));
        assertEquals(unknown.getString(R.string.unknown), message(unknown));
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.button1).getVisibility());
    }
}
