/*
 * Holds the e-mail and password that the sign-in form sends to the login call.
 */
package com.cybetra.fluiduiplayer.model;

public class LoginRequest {
    private String email;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
