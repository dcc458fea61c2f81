/*
 * Reply to a preview mail request; r and t are only read, and toString shows both.
 */
package com.cybetra.fluiduiplayer.model;

public class PreviewMailResponse {
    private String r;
    private String t;

    public String getR() {
        return r;
    }

    public String getT() {
        return t;
    }

    @Override
    public String toString() {
        return "PreviewMailResponse{r='" + r + "', t='" + t + "'}";
    }
}
