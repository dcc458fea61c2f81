/*
 * Hands out one WebServiceCaller, created on the first create() call and reused afterwards.
 */
package com.cybetra.fluiduiplayer.webservice;

public class WebServiceFactory {

    private static WebService webService;

    public static WebService create() {
        if (webService == null) {
            webService = new WebServiceCaller();
        }
        return webService;
    }
}
