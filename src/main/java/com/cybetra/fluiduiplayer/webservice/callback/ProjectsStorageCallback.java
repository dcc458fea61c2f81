/*
 * Passes project list results and failures straight through to a delegate and adds nothing of its
 * own. A null delegate silently drops both outcomes.
 */
package com.cybetra.fluiduiplayer.webservice.callback;

import com.cybetra.fluiduiplayer.model.ProjectListResponse;
import com.cybetra.fluiduiplayer.webservice.WebServiceCallback;

public class ProjectsStorageCallback implements WebServiceCallback<ProjectListResponse> {

    WebServiceCallback<ProjectListResponse> delegateCallback;

    public ProjectsStorageCallback(WebServiceCallback<ProjectListResponse> delegateCallback) {
        this.delegateCallback = delegateCallback;
    }

    @Override
    public void onSuccess(ProjectListResponse response) {
        if (delegateCallback != null) {
            delegateCallback.onSuccess(response);
        }
    }

    @Override
    public void onFailure() {
        if (delegateCallback != null) {
            delegateCallback.onFailure();
        }
    }
}
