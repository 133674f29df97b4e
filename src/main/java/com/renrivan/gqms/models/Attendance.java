/*
 * Attendance row for one app user: float present and absent counts, overtime hours, and an
 * isPresent flag. The four constructors fill different subsets of the fields, and any field a
 * constructor omits keeps its Java default (null, 0 or false). The float present and the boolean
 * isPresent are separate fields, even though both setters are named setPresent.
 */
package com.renrivan.gqms.models;

public class Attendance {

    private String id;
    private String appUserId;
    private String appUserName;
    private float present;
    private float absent;
    private float overTimehr;
    private boolean isPresent;

    /**
     * Leaves id null and absent and overtime at 0, so a row built this way has no record id.
     */
    public Attendance(String appUserId, String appUserName, float present) {
        this.appUserId = appUserId;
        this.appUserName = appUserName;
        this.present = present;
    }

    public Attendance(String id,String appUserId, String appUserName, float present, float overTimehr) {
        this.id=id;
        this.appUserId = appUserId;
        this.appUserName = appUserName;
        this.present = present;
        this.overTimehr = overTimehr;
    }

    public Attendance(String id, String appUserId, String appUserName, float present, float absent, float overTimehr) {
        this.id = id;
        this.appUserId = appUserId;
        this.appUserName = appUserName;
        this.present = present;
        this.absent = absent;
        this.overTimehr = overTimehr;
    }

    /**
     * The only constructor that sets isPresent; absent stays 0.
     */
    public Attendance(String id, String appUserId, String appUserName, float present, float overTimehr, boolean isPresent) {
        this.id = id;
        this.appUserId = appUserId;
        this.appUserName = appUserName;
        this.present = present;
        this.overTimehr = overTimehr;
        this.isPresent = isPresent;
    }

    public float getAbsent() {
        return absent;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public String getId() {
        return id;
    }

    public float getOverTimehr() {
        return overTimehr;
    }

    public float getPresent() {
        return present;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public void setAbsent(float absent) {
        this.absent = absent;
    }

    public void setOverTimehr(float overTimehr) {
        this.overTimehr = overTimehr;
    }

    /**
     * Overload taking a float: it updates the present count, not the isPresent flag.
     */
    public void setPresent(float present) {
        this.present = present;
    }

    /**
     * Overload taking a boolean: it sets isPresent only. The argument type picks the overload, so
     * setPresent(1f) changes the count and setPresent(true) changes the flag.
     */
    public void setPresent(boolean present) {
        isPresent = present;
    }
}
