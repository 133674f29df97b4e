/*
 * Date filter body for the date-based endpoints in RetrofitInterface. It comes in two shapes: a
 * single current date, or a from/to range.
 */
package com.renrivan.gqms.backend.models;

public class RequestByDate {
    String currentDate;
    String fromDate;
    String toDate;

    /**
     * Single-date form: fromDate and toDate stay null until set.
     */
    public RequestByDate(String currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Range form: currentDate stays null, and the strings are sent exactly as given.
     */
    public RequestByDate(String fromDate, String toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
