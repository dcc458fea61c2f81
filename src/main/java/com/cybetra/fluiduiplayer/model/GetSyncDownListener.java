/*
 * Callback that receives the SyncDown result when a sync-down request succeeds.
 */
package com.cybetra.fluiduiplayer.model;

public interface GetSyncDownListener {
    void onGetSyncDownSuccess(SyncDown syncDown);
}
