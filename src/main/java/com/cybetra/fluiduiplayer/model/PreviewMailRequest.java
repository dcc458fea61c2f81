/*
 * Pairs a project with a user's e-mail address as the body of a preview mail request.
 */
package com.cybetra.fluiduiplayer.model;

public class PreviewMailRequest {
    private Project project;
    private String userEmail;

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
