/*
 * Receives either a parsed response or a bare failure signal that carries no error detail.
 */
package com.cybetra.fluiduiplayer.webservice;

public interface WebServiceCallback<RESPONSE> {

    void onSuccess(RESPONSE response);

    void onFailure();

}
