/*
 * Requests the camera permission through two independent flows that share request code 22. The
 * instance flow, reached through a lazily created singleton, reports onPermissionGranted at once
 * if the permission is already held. Otherwise it may call onDetailsNeeded and then asks the
 * system. The static flow checks and asks in one call. Android delivers the answer to the
 * Activity's onRequestPermissionsResult, which must forward it to permissionResult.
 */
package com.cybetra.fluiduiplayer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsUtil {
    private static PermissionsUtil instance;
    private static final int PERMISSION_CAMERA = 22;

    public static PermissionsUtil getInstance() {
        if (instance == null) {
            instance = new PermissionsUtil();
        }

        return instance;
    }

    public void requestCameraPermission(Activity activity, PermissionHandler permissionHandler) {
        handlePermission(Manifest.permission.CAMERA, PERMISSION_CAMERA,
                activity, permissionHandler);
    }

    /**
     * Returns true only if the permission is already granted. A false return means a request has
     * just been started, so the outcome arrives later through permissionResult.
     */
    public static boolean checkCameraPermission(Activity context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSION_CAMERA);
            return false;
        }
        return true;
    }
    public static void permissionResult(Activity activity, int requestCode, PermissionCalback permissionHandler, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA: {
                // An empty grantResults, as when the request is interrupted, counts as denied.
                // Only the first entry is read, because one permission was requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionHandler.onPermissionGranted();

                } else {
                    permissionHandler.onPermissionDenied();
                }
                return;
            }
        }
    }

    private void handlePermission(final String permission, final int permissionCode,
                                  final Activity activity, final PermissionHandler handler) {

        int permissionCheck = ActivityCompat.checkSelfPermission(activity, permission);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The rationale check only adds the onDetailsNeeded call; the request below is still
            // made in the same call.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                handler.onDetailsNeeded();
            }

            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    permissionCode);

        } else {
            handler.onPermissionGranted();
        }

    }



    public interface PermissionHandler {

        void onPermissionGranted();

        void onPermissionDenied();

        void onDetailsNeeded();

    }
}
