package com.cybetra.fluiduiplayer.webservice.callback;

import android.util.Log;

import com.cybetra.fluiduiplayer.Session;
import com.cybetra.fluiduiplayer.model.LoginResponse;
import com.cybetra.fluiduiplayer.webservice.WebServiceCallback;
import com.google.gson.Gson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Generic callback for standard handling parameters
 * @param <T> Expected response class
 */
public class HttpCallback<T> implements Callback {

    private Gson gson;
    private WebServiceCallback<T> webServiceCallback;
    private Class<T> type;

    public HttpCallback(Gson gson, WebServiceCallback<T> delegateCallback, Class<T> type) {

        this.gson = gson;
        this.webServiceCallback = delegateCallback;
        this.type = type;
    }

    /**
     * Transport failure. Only the tag is logged before the delegate's onFailure runs.
     */
    @Override
    public void onFailure(Request request, IOException e) {
        Log.e("HttpCallback", "onFailure");
        fail();
    }

    @Override
    public void onResponse(final Response response) throws IOException {
        // string() consumes the whole body, so the text is kept here for every later step.
        String body = response.body().string();
        Log.e("RESPONSEeee", body);

        // A login reply whose body contains "login" makes its set-cookie header the session
        // cookie. doRequest sends that cookie on later non-login requests.
        if(type == LoginResponse.class && body.contains("login")) {
            Session.getInstance().setCookie(response.header("set-cookie"));
        }

        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<T> adapter = moshi.adapter(type);
        // A body that is not the expected JSON, such as an error page, is reported as a failure.
        T responseModel;
        try {
            responseModel = adapter.fromJson(body);
        } catch (IOException | RuntimeException e) {
            fail();
            return;
        }
        System.out.println(responseModel);

        Log.e("RESPONSEBODY", responseModel.toString());

        succeed(responseModel);
    }

    /**
     * With a null delegate, both outcomes are no-ops.
     */
    private void succeed(T responseModel) {
        if (webServiceCallback != null) {
            webServiceCallback.onSuccess(responseModel);
        }
    }

    private void fail() {
        if (webServiceCallback != null) {
            webServiceCallback.onFailure();
        }
    }
}
