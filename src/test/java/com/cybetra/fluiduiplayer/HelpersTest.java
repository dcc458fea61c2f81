/*
 * Checks three helpers without a server. ObjectPercistency must give back saved text and JSON, and
 * give null or an empty object for names never saved. PermissionsUtil must ask for the camera
 * while it is not granted and call onPermissionGranted at once when it is. AssetTypefaceLoader
 * must give null for a font that does not exist.
 */
package com.cybetra.fluiduiplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.cybetra.fluiduiplayer.utils.ObjectPercistency;
import com.cybetra.fluiduiplayer.utils.PermissionsUtil;
import com.cybetra.fluiduiplayer.widget.AssetTypefaceLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTest {

    @Test
    public void objectPercistencyReadsBackWhatWasSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Text and JSON are saved under different names, so each read must find its own file.
        ObjectPercistency.saveStringToFile("last scan", "text", context);
        ObjectPercistency.saveJSONObjectToFile(new JSONObject().put("projects", 3), "json", context);

        assertEquals("last scan", ObjectPercistency.getStringFromFile("text", context));
        assertEquals(3, ObjectPercistency.getJSONObjectFromFile("json", context).getInt("projects"));
        // Unsaved names give different results: null for text, an empty JSON object for JSON.
        assertNull(ObjectPercistency.getStringFromFile("missing", context));
        assertEquals(0, ObjectPercistency.getJSONObjectFromFile("missing", context).length());
    }

    @Test
    public void requestCameraPermissionAsksOrGrantsAtOnce() {
        // A plain activity is enough, because the helper only checks and requests the permission
        // through it.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A one-element array lets the anonymous handler count calls, since it can only reach
        // effectively final locals.
        final int[] granted = new int[1];
        PermissionsUtil.PermissionHandler handler = new PermissionsUtil.PermissionHandler() {
            @Override
            public void onPermissionGranted() {
                granted[0]++;
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onDetailsNeeded() {
            }
        };

        // Robolectric starts with the camera permission not granted.
        assertFalse(PermissionsUtil.checkCameraPermission(activity));
        // While the permission is not granted the request goes to the system: the handler is not
        // called and CAMERA is the requested permission.
        PermissionsUtil.getInstance().requestCameraPermission(activity, handler);
        assertEquals(0, granted[0]);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same request calls onPermissionGranted straight
        // away, so the count becomes 1.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        PermissionsUtil.getInstance().requestCameraPermission(activity, handler);
        assertEquals(1, granted[0]);
        assertTrue(PermissionsUtil.checkCameraPermission(activity));
    }

    @Test
    public void missingFontGivesNoTypeface() {
        // A font name with no matching asset gives null instead of an exception.
        assertNull(AssetTypefaceLoader.getTypefaceWithName(RuntimeEnvironment.getApplication(), "Missing"));
    }
}
