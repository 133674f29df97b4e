/*
 * Body for updateAttendance that targets one record by id. All values are set at construction, and
 * with no getters they are read only by reflection during serialization.
 */
package com.renrivan.gqms.backend.models;

public class UpdateAttendance {

    private String id;
    private String appUserId;
    private String appUserName;
    /**
     * The present, absent and overtime values are floats, so fractional amounts such as 0.5 can be
     * sent.
     */
    private float present;
    private float absent;
    private float overTimehr;

    public UpdateAttendance(String id, String appUserId, String appUserName, float present, float absent, float overTimehr) {
        this.id = id;
        this.appUserId = appUserId;
        this.appUserName = appUserName;
        this.present = present;
        this.absent = absent;
        this.overTimehr = overTimehr;
    }
}
