/*
 * Describes one machine by id, name, rented flag, type and registration number, all fixed at
 * construction, plus a mutable isChecked selection flag.
 */
package com.renrivan.gqms.models;

public class MachineDetails {

    private String id;
    private String name;
    private boolean rent;
    private String machineryType;
    private String regNumber;
    /**
     * Not a constructor argument, so each new instance starts unchecked until setChecked is
     * called.
     */
    private boolean isChecked;

    public MachineDetails(String id, String name, boolean rent, String machineryType, String regNumber) {
        this.id = id;
        this.name = name;
        this.rent = rent;
        this.machineryType = machineryType;
        this.regNumber = regNumber;
    }

    public String getId() {
        return id;
    }

    public String getMachineryType() {
        return machineryType;
    }

    public String getName() {
        return name;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public boolean isRent() {
        return rent;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
