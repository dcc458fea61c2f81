/*
 * Declares the four asynchronous server calls. Each takes an Android Context and a request model,
 * returns nothing, and reports the parsed reply or a failure through a WebServiceCallback.
 * WebServiceCaller sends every call as a form-encoded POST to a single endpoint.
 */
package com.cybetra.fluiduiplayer.webservice;

import android.content.Context;

import com.cybetra.fluiduiplayer.model.LoginRequest;
import com.cybetra.fluiduiplayer.model.LoginResponse;
import com.cybetra.fluiduiplayer.model.PreviewMailRequest;
import com.cybetra.fluiduiplayer.model.PreviewMailResponse;
import com.cybetra.fluiduiplayer.model.ProjectListRequest;
import com.cybetra.fluiduiplayer.model.ProjectListResponse;
import com.cybetra.fluiduiplayer.model.SyncDownRequest;
import com.cybetra.fluiduiplayer.model.SyncDownResponse;

public interface WebService {

    void getLoginInfo(Context context, LoginRequest request, final WebServiceCallback<LoginResponse> callback);

    void getProjectList(Context context, ProjectListRequest request, final WebServiceCallback<ProjectListResponse> callback);

    void getPreviewMail(Context context, PreviewMailRequest request, final WebServiceCallback<PreviewMailResponse> callback);

    void getSyncDown(Context context, SyncDownRequest request, WebServiceCallback<SyncDownResponse> callback);

}
