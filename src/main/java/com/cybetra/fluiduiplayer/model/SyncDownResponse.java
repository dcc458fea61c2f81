package com.cybetra.fluiduiplayer.model;

import java.util.Arrays;

/**
 * t holds one JSON object text per requested project, keyed by the project's id.
 */
public class SyncDownResponse {
    private String r;
    private String[] t;

    public String getR() {
        return r;
    }

    public String[] getT() {
        return t;
    }

    @Override
    public String toString() {
        return "SyncDownResponse{r='" + r + "', t=" + Arrays.toString(t) + "}";
    }
}
