package com.cybetra.fluiduiplayer;

import com.cybetra.fluiduiplayer.utils.AppDelegate;
import com.cybetra.fluiduiplayer.widget.LocalStorage;

import java.util.UUID;

/**
 * The one shared session: the cookie the login reply set and the instance id the login sent.
 * After a restart both come back from what LocalStorage keeps ("session_cookie", "instance_id").
 */
public class Session {

    private static Session instance;

    private String cookie;
    private String instanceId;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public String getCookie() {
        if (cookie == null && AppDelegate.context != null) {
            cookie = LocalStorage.getInstance(AppDelegate.context).getString("session_cookie");
        }
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String generateInstanceId() {
        instanceId = UUID.randomUUID().toString();
        return instanceId;
    }

    public String getInstanceId() {
        if (instanceId == null && AppDelegate.context != null) {
            instanceId = LocalStorage.getInstance(AppDelegate.context).getString("instance_id");
        }
        return instanceId;
    }

    public void clear() {
        cookie = null;
        instanceId = null;
    }
}
