/*
 * Callback that receives the fetched Project list when a projects request succeeds.
 */
package com.cybetra.fluiduiplayer.model;

import java.util.List;

public interface GetProjectsListener {
    void onGetProjectsSuccess(List<Project> projectList);
}
