/*
 * Supervisor registration payload whose role is always set by the constructor.
 */
package com.renrivan.gqms.backend.models;

public class RequestAddSupervisor {

    String userName;
    String mobileNumber;
    String password;
    String appUserRole;

    public RequestAddSupervisor(String userName, String mobileNumber, String password) {
        this.userName = userName;
        this.mobileNumber = mobileNumber;
        this.password = password;
        // Callers cannot choose the role; each instance carries this fixed value.
        this.appUserRole = "SUPERVISER";
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }
}
