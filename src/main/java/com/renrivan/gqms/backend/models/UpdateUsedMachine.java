/*
 * Body for updateUsedMachinery with the same field set as RequestUseMachinery, plus an id.
 */
package com.renrivan.gqms.backend.models;

public class UpdateUsedMachine  {

    private String id;
    private String machineryId;
    private String machineryName;
    private String machineryType;
    private String machineryRegNo;
    private String noOfHoursWorked;
    private String noOfFeetsDrilled;
    private String blockNo;

    /**
     * Takes every field, including id and machineryRegNo, so each one is serialized as given and
     * any null passed in stays null.
     */
    public UpdateUsedMachine(String id, String machineryId, String machineryName, String machineryType, String machineryRegNo, String noOfHoursWorked, String noOfFeetsDrilled, String blockNo) {
        this.id = id;
        this.machineryId = machineryId;
        this.machineryName = machineryName;
        this.machineryType = machineryType;
        this.machineryRegNo = machineryRegNo;
        this.noOfHoursWorked = noOfHoursWorked;
        this.noOfFeetsDrilled = noOfFeetsDrilled;
        this.blockNo = blockNo;
    }
}
