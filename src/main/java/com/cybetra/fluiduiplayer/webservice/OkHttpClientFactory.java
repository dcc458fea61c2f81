/*
 * Builds a plain OkHttpClient with the library defaults.
 */
package com.cybetra.fluiduiplayer.webservice;

import com.squareup.okhttp.OkHttpClient;

public class OkHttpClientFactory {

    public static OkHttpClient buildHttpClient() {
        return new OkHttpClient();
    }
}
