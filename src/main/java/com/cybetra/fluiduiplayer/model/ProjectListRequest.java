/*
 * Carries the user id whose projects the list request asks for.
 */
package com.cybetra.fluiduiplayer.model;

public class ProjectListRequest {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
