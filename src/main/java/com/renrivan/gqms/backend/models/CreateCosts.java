/*
 * Request body for createCost holding four rates, all as strings, set once in the constructor and
 * exposed only through getters. The caller does any number formatting, since no parsing happens
 * here.
 */
package com.renrivan.gqms.backend.models;

public class CreateCosts {
    private String forday;
    private String overTimeForHourdd;
    private String forFeet;
    private String forHour;

    public CreateCosts(String forday, String overTimeForHourdd, String forFeet, String forHour) {
        this.forday = forday;
        this.overTimeForHourdd = overTimeForHourdd;
        this.forFeet = forFeet;
        this.forHour = forHour;
    }

    public String getForFeet() {
        return forFeet;
    }


    public String getForHour() {
        return forHour;
    }


    public String getForday() {
        return forday;
    }


    public String getOverTimeForHourdd() {
        return overTimeForHourdd;
    }
}
