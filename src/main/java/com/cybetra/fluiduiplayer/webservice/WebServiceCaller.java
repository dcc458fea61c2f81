/*
 * Turns each request model into a form-encoded POST to one API URL, whose "t" field names the
 * operation, and sends it asynchronously with OkHttp. The reply goes to an HttpCallback built for
 * the expected response class. Login is sent without a Cookie header and creates a fresh instance
 * id, which it stores under "instance_id" in LocalStorage. Project list and sync-down read that id
 * back, and preview mail takes one from Session. The other calls therefore rely on what a login
 * leaves behind, including the cookie that HttpCallback puts into Session.
 */
package com.cybetra.fluiduiplayer.webservice;

import android.content.Context;
import android.util.Log;

import com.cybetra.fluiduiplayer.Session;
import com.cybetra.fluiduiplayer.model.LoginRequest;
import com.cybetra.fluiduiplayer.model.LoginResponse;
import com.cybetra.fluiduiplayer.model.PreviewMailRequest;
import com.cybetra.fluiduiplayer.model.PreviewMailResponse;
import com.cybetra.fluiduiplayer.model.ProjectListRequest;
import com.cybetra.fluiduiplayer.model.ProjectListResponse;
import com.cybetra.fluiduiplayer.model.SyncDownRequest;
import com.cybetra.fluiduiplayer.model.SyncDownResponse;
import com.cybetra.fluiduiplayer.webservice.callback.HttpCallback;
import com.cybetra.fluiduiplayer.webservice.callback.LoginCallback;
import com.cybetra.fluiduiplayer.widget.LocalStorage;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;

public class WebServiceCaller implements WebService {

    /**
     * Read once when the class loads: the system property "api.url" if it is set, else the
     * default. Every call posts to this same URL.
     */
    private static final String API_URL = System.getProperty("api.url", "https://www.editor.example/editor/live/");

    private OkHttpClient client;
    private Gson gson;

    /**
     * The client and the Gson are built once per instance and shared by every request;
     * WebServiceFactory keeps a single instance.
     */
    public WebServiceCaller() {
        client = OkHttpClientFactory.buildHttpClient();
        gson = new Gson();
    }

    @Override
    public void getLoginInfo(Context context, LoginRequest loginRequest, WebServiceCallback<LoginResponse> webServiceCallback) {
        // Only login wraps the caller's callback in LoginCallback, so the session cookie is copied
        // onto the LoginResponse before the caller sees it.
        doRequest(context, loginRequest, new HttpCallback<>(gson, new LoginCallback(webServiceCallback), LoginResponse.class));
    }

    @Override
    public void getProjectList(Context context, ProjectListRequest listRequest, WebServiceCallback<ProjectListResponse> webServiceCallback) {
        doRequest(context, listRequest, new HttpCallback<>(gson, webServiceCallback,
                ProjectListResponse.class));
    }

    @Override
    public void getPreviewMail(Context context, PreviewMailRequest mailRequest, WebServiceCallback<PreviewMailResponse> webServiceCallback) {
        doRequest(context, mailRequest, new HttpCallback<>(gson, webServiceCallback,
                PreviewMailResponse.class));
    }

    @Override
    public void getSyncDown(Context context, SyncDownRequest syncRequest, WebServiceCallback<SyncDownResponse> webServiceCallback) {
        doRequest(context, syncRequest, new HttpCallback<>(gson, webServiceCallback,
                SyncDownResponse.class));
    }

    /**
     * Returns as soon as the call is queued. The callback runs later on an OkHttp worker thread,
     * so callers must not expect the result on their own thread.
     */
    private void doRequest(Context context, Object requestObject, Callback callback) {
        Request request;
        // The class is matched exactly, so only a LoginRequest itself goes without the cookie.
        // Other requests also go without it while Session holds none.
        if (requestObject.getClass() != LoginRequest.class && Session.getInstance().getCookie() != null) {
            request = new Request.Builder()
                    .addHeader("Cookie", Session.getInstance().getCookie())
                    .url(API_URL)
                    .post(buildRequestBody(context, requestObject))
                    .build();

        } else {
            request = new Request.Builder()
                    .url(API_URL)
                    .post(buildRequestBody(context, requestObject))
                    .build();
        }
        // The login body carries the password, so it is not logged
        if (requestObject.getClass() != LoginRequest.class) {
            Log.e("REQUEST BODY", bodyToString(request));
        }
        client.newCall(request).enqueue(callback);
    }

    /**
     * Chooses the form fields by the request's exact class; a type outside the four handled here
     * leaves the body null.
     */
    private RequestBody buildRequestBody(Context context, Object request) {
        RequestBody body = null;

        if (request.getClass() == LoginRequest.class) {
            // A new id is made for each login request and stored before the request is sent, so it
            // stays in LocalStorage even when the login then fails.
            String iid = Session.getInstance().generateInstanceId();
            LocalStorage.getInstance(context).store("instance_id", iid);
            body = new FormEncodingBuilder()
                    .add("instanceId", iid)
                    .add("t", "login")
                    .add("email", ((LoginRequest) request).getEmail())
                    .add("password1", ((LoginRequest) request).getPassword())
                    .add("application", "11")
                    .add("platform", "android")
                    .build();
        } else if (request.getClass() == ProjectListRequest.class) {
            Log.e("USERID", "" + ((ProjectListRequest) request).getUserId());
            Log.e("USERID instance", "" + LocalStorage.getInstance(context).getString("instance_id"));
            // The data field is JSON built by hand: a user id of 42 gives {"userId":"42"}.
            String data = "{\"userId\":\"" + ((ProjectListRequest) request).getUserId() + "\"}";
            body = new FormEncodingBuilder()
                    .add("t", "listProjectsExtended")
                    .add("data", data)
                    .add("iid", LocalStorage.getInstance(context).getString("instance_id"))
                    .build();
            Log.e("LOOOOOOOL", data);
        }  else if (request.getClass() == SyncDownRequest.class) {
            Log.e("USERID", "" + ((SyncDownRequest) request).getObjectId());
            Log.e("USERID instance", "" + LocalStorage.getInstance(context).getString("instance_id"));
            String data = ((SyncDownRequest) request).getObjectId();
            // Sync-down sends the object id as its own field, with multiple and publicAccess fixed
            // to false.
            body = new FormEncodingBuilder()
                    .add("t", "syncDown")
                    .add("objectId", data)
                    .add("multiple", "false")
                    .add("publicAccess", "false")
                    .add("iid", LocalStorage.getInstance(context).getString("instance_id"))
                    .build();
            Log.e("LOOOOOOOL", data);
        } else if (request.getClass() == PreviewMailRequest.class) {
            body = new FormEncodingBuilder()
                    .add("t", "previewMail")
                    .add("p", ((PreviewMailRequest) request).getProject().getId() + "."
                            + ((PreviewMailRequest) request).getProject().getUpdated())
                    .add("email", ((PreviewMailRequest) request).getUserEmail())
                    .add("iid", Session.getInstance().getInstanceId())
                    .build();
        }
        return body;

    }

    /**
     * Writes the request body into an okio Buffer and reads it back as UTF-8 text for the log; an
     * IOException yields a fixed message instead.
     */
    private static String bodyToString(final Request request){

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

}
