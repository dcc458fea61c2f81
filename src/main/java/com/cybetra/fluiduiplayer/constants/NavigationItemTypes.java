package com.cybetra.fluiduiplayer.constants;

/**
 * The rows of the navigation drawer, in the order they are listed.
 */
public enum NavigationItemTypes {
    SCAN("scan"),
    VIEW_PROJECTS("view_projects");

    private String value;

    NavigationItemTypes(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
