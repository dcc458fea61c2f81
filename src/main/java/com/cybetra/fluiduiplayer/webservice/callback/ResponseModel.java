package com.cybetra.fluiduiplayer.webservice.callback;

import java.io.Serializable;

/**
 * Empty marker class for model generics.
 */
public class ResponseModel implements Serializable {

}
