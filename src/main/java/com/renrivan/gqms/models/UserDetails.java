/*
 * Holds one user's account data and pay figures; LocalStorageData saves it as JSON and reads it
 * back. The only constructor sets userName, password and mobileNumber. id and appUserRole have no
 * setter, so they get values when Gson builds the object from JSON.
 */
package com.renrivan.gqms.models;

public class UserDetails {


    private String id;

    private String userName;

    private String mobileNumber;

    private String appUserRole;

    private String password;

    /**
     * id and appUserRole stay null for objects made with this constructor.
     */
    public UserDetails(String userName,String password,String mobileNumber){

        this.userName=userName;
        this.password=password;
        this.mobileNumber=mobileNumber;

    }

    /**
     * These pay fields stay at zero until their setters run; none is computed from another here.
     */
    private float present;

    private float overTimehr;

    private float overtimeAmount;

    private float totalAmount;

    private float achivalAmount;

    /**
     * Selection flag, false on construction.
     */
    private boolean isChecked;

    public float getAchivalAmount() {
        return achivalAmount;
    }

    public String getAppUserRole() {
        return appUserRole;
    }

    public String getId() {
        return id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public float getOverTimehr() {
        return overTimehr;
    }

    public float getOvertimeAmount() {
        return overtimeAmount;
    }

    public float getPresent() {
        return present;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAchivalAmount(float achivalAmount) {
        this.achivalAmount = achivalAmount;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setOverTimehr(float overTimehr) {
        this.overTimehr = overTimehr;
    }

    public void setOvertimeAmount(float overtimeAmount) {
        this.overtimeAmount = overtimeAmount;
    }

    public void setPresent(float present) {
        this.present = present;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }
}
