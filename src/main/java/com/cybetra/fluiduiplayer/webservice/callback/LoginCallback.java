/*
 * Sits between HttpCallback and the caller's login callback. On success it copies Session's cookie
 * onto the LoginResponse and then forwards it; a failure is forwarded unchanged. A null delegate
 * drops both.
 */
package com.cybetra.fluiduiplayer.webservice.callback;

import com.cybetra.fluiduiplayer.Session;
import com.cybetra.fluiduiplayer.model.LoginResponse;
import com.cybetra.fluiduiplayer.webservice.WebServiceCallback;

public class LoginCallback implements WebServiceCallback<LoginResponse> {

    WebServiceCallback<LoginResponse> delegateCallback;

    public LoginCallback(WebServiceCallback<LoginResponse> delegateCallback) {
        this.delegateCallback = delegateCallback;
    }

    @Override
    public void onSuccess(LoginResponse response) {
        if (delegateCallback != null) {
            // HttpCallback sets this cookie only when the login body contains "login", so
            // otherwise any cookie from an earlier login is copied.
            if (Session.getInstance().getCookie() != null)
                response.setCookie(Session.getInstance().getCookie());
            delegateCallback.onSuccess(response);
        }
    }

    @Override
    public void onFailure() {
        if (delegateCallback != null) {
            delegateCallback.onFailure();
        }
    }
}
