/*
 * Gson fills access_token from the reply's field of the same name, and the getter returns it
 * unchanged.
 */
package com.renrivan.gqms.backend.models;

/**
 * The token reply of oauth/token. Only the token itself is read.
 */
public class ResponseLogin {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
