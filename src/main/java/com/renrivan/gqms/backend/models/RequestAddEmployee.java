/*
 * Request body for createEmployee, built with or without a password. The getter treats a blank
 * password as absent.
 */
package com.renrivan.gqms.backend.models;

import android.text.TextUtils;

public class RequestAddEmployee {
    private String userName;

    private String appUserRole;
    private String mobileNumber;
    private String password;

    public RequestAddEmployee(String userName, String mobileNumber) {
        this.userName = userName;
        this.mobileNumber = mobileNumber;
    }

    public RequestAddEmployee(String userName, String mobileNumber, String password) {
        this.userName = userName;
        this.mobileNumber = mobileNumber;
        this.password = password;
    }

    public String getAppUserRole() {
        return appUserRole;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Null and empty passwords both come back as null; for example, a password of "" returns null
     * instead of an empty string.
     */
    public String getPassword() {
        if (!TextUtils.isEmpty(password)){
            return password;
        }
        return null;
    }

    public String getUserName() {
        return userName;
    }
}
