/*
 * Attendance summary for one user over a date range, returned as a list by gettotalAttendance. Day
 * counts are floats, while overtime is text.
 */
package com.renrivan.gqms.backend.models;

public class TotalAttendance {
    /**
     * Capitalized name, unlike the other fields; the getter and setter still use the Id spelling.
     */
    private String Id;
    private String appUserId;
    private String appUserName;
    /**
     * Floats let counts hold fractional values, such as 12.5 days present.
     */
    private float noOfDaysPresent;
    private float noOfDaysAbsent;
    /**
     * Overtime is held as text here, unlike the float overTimehr in UpdateAttendance.
     */
    private String overTimehr;
    /**
     * The range dates have getters but no setters, so only the constructor or deserialization
     * fills them.
     */
    String formDate;
    String toDate;

    /**
     * Leaves Id and overTimehr unset; only their setters or a deserialized response fill them.
     */
    public TotalAttendance(String appUserId, String appUserName, float noOfDaysPresent, float noOfDaysAbsent, String formDate, String toDate) {
        this.appUserId = appUserId;
        this.appUserName = appUserName;
        this.noOfDaysPresent = noOfDaysPresent;
        this.noOfDaysAbsent = noOfDaysAbsent;
        this.formDate = formDate;
        this.toDate = toDate;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public String getFormDate() {
        return formDate;
    }

    public String getId() {
        return Id;
    }

    public float getNoOfDaysAbsent() {
        return noOfDaysAbsent;
    }

    public float getNoOfDaysPresent() {
        return noOfDaysPresent;
    }

    public String getOverTimehr() {
        return overTimehr;
    }

    public String getToDate() {
        return toDate;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setNoOfDaysAbsent(float noOfDaysAbsent) {
        this.noOfDaysAbsent = noOfDaysAbsent;
    }

    public void setNoOfDaysPresent(float noOfDaysPresent) {
        this.noOfDaysPresent = noOfDaysPresent;
    }

    public void setOverTimehr(String overTimehr) {
        this.overTimehr = overTimehr;
    }
}
