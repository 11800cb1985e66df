/*
 * Holds two strings, imServerUrl and token, in a Serializable bean whose plain setters store any
 * value without checks, null included.
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;

public class LoginEntivity implements Serializable {
    private String imServerUrl;
    private String token;

    public String getImServerUrl() {
        return imServerUrl;
    }

    public void setImServerUrl(String imServerUrl) {
        this.imServerUrl = imServerUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
