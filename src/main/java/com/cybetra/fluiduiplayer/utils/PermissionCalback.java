/*
 * Receives the granted or denied outcome of a permission request.
 */
package com.cybetra.fluiduiplayer.utils;

public interface PermissionCalback {

    void onPermissionGranted();

    void onPermissionDenied();

}
