package com.cybetra.fluiduiplayer.model;

/**
 * t is the projects as JSON array text, or the server's message ("notMaster", "Log in to list
 * projects").
 */
public class ProjectListResponse {
    private String r;
    private String t;

    public String getT() {
        return t;
    }

    @Override
    public String toString() {
        return "ProjectListResponse{r='" + r + "', t='" + t + "'}";
    }
}
