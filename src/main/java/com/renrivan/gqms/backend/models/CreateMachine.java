/*
 * Request body for createMachinery. It has no getters, so its fields are read only by reflection,
 * such as by the converter that serializes the body.
 */
package com.renrivan.gqms.backend.models;

public class CreateMachine  {
    private String name;
    private boolean rent;
    private String machineryType;
    private String regNumber;

    public CreateMachine( String name, boolean rent, String machineryType, String regNumber) {
        this.name = name;
        this.rent = rent;
        this.machineryType = machineryType;
        this.regNumber = regNumber;
    }
}
