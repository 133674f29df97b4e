/*
 * Body for updateMachinery, sent with the machine id as a path value. The fields are reachable
 * only through serialization.
 */
package com.renrivan.gqms.backend.models;

public class UpdateMachine {
    private String name;
    /**
     * Here rent is a string, while CreateMachine holds it as a boolean.
     */
    private String rent;
    private String machineryType;
    private String regNumber;

    public UpdateMachine(String name, String rent, String machineryType, String regNumber) {
        this.name = name;
        this.rent = rent;
        this.machineryType = machineryType;
        this.regNumber = regNumber;
    }

}
