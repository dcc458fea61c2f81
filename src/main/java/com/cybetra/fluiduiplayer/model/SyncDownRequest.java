/*
 * Serializable holder for one objectId, null until set. The field is package-private, so other
 * classes in the model package can also read or write it directly.
 */
package com.cybetra.fluiduiplayer.model;

import java.io.Serializable;

public class SyncDownRequest implements Serializable {
    String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
