/*
 * Callback that receives either the deserialized object on success or the IOException on failure.
 */
package com.cybetra.fluiduiplayer.webservice;

import java.io.IOException;

public interface DeserializationCallback {
    void onSuccess(Object data);
    void onFailure(IOException e);
}
