/*
 * Carries the name, iconBranding and splashScreen strings of a sync-down result, with plain
 * accessors and a toString that prints all three.
 */
package com.cybetra.fluiduiplayer.model;

import java.io.Serializable;

/**
 * SyncDown for GET SYNCDOWN FROM SERVER
 */
public class SyncDown implements Serializable {
    /**
     * All three fields are stored exactly as set, with no format check. Unset fields stay null,
     * and toString prints them as 'null'.
     */
    private String name;
    private String iconBranding;
    private String splashScreen;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconBranding() {
        return iconBranding;
    }

    public void setIconBranding(String iconBranding) {
        this.iconBranding = iconBranding;
    }

    public String getSplashScreen() {
        return splashScreen;
    }

    public void setSplashScreen(String splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public String toString() {
        return "SyncDown{" +
                "name='" + name + '\'' +
                ", iconBranding='" + iconBranding + '\'' +
                ", splashScreen='" + splashScreen + '\'' +
                '}';
    }
}
