/*
 * One project of the user's list, serializable so that it can be kept through LocalStorage.store.
 * Equality and hashing use only the id, so sets and lists match projects by id alone.
 */
package com.cybetra.fluiduiplayer.model;

import java.io.Serializable;

/**
 * A project of the user's list. Field names are the JSON names listProjectsExtended sends.
 * Two projects are equal when their ids are.
 */
public class Project implements Serializable {
    private String id;
    private String name;
    private String updated;
    /**
     * active, removed and addedShortcut are held as ints as received rather than booleans.
     */
    private int active;
    private int removed;
    private String preview;
    private int addedShortcut;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpdated() {
        return updated;
    }

    public int getActive() {
        return active;
    }

    public int getRemoved() {
        return removed;
    }

    public String getPreview() {
        return preview;
    }

    public int getAddedShortcut() {
        return addedShortcut;
    }

    /**
     * addedShortcut is the only field that can be changed after parsing.
     */
    public void setAddedShortcut(int addedShortcut) {
        this.addedShortcut = addedShortcut;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Project)) {
            return false;
        }
        // A project without an id equals only itself, since a null id never matches another
        // instance.
        return id != null && id.equals(((Project) o).id);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, which stays consistent with equals because such projects equal only
        // themselves.
        return id != null ? id.hashCode() : 0;
    }
}
