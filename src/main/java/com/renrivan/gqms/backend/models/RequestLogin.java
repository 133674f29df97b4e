/*
 * Pairs a mobile number with a password, both fixed at construction and only read afterward.
 */
package com.renrivan.gqms.backend.models;

public class RequestLogin {

    String mobileNumber;
    String password;

    public RequestLogin(String mobileNumber, String password) {
        this.mobileNumber = mobileNumber;
        this.password = password;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPassword() {
        return password;
    }
}
