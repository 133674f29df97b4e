/*
 * Machinery usage record, sent in lists to createAllUsage and returned by the used-machinery
 * lookups. Numeric values are held as strings. Some fields are filled only through setters or
 * deserialization, never by a constructor.
 */
package com.renrivan.gqms.backend.models;

public class RequestUseMachinery {

    /**
     * The id is not set by either constructor, so newly built records carry a null id.
     */
    private String id;
    private String machineryId;
    private String machineryName;
    private String machineryType;
    private String machineryRegNo;
    /**
     * Hours and feet are strings, for example "8" and "120", and are not parsed in this class.
     */
    private String noOfHoursWorked;
    private String noOfFeetsDrilled;
    /**
     * Both blockNo and blockNumber exist; the constructors and setBlockNo write only blockNo, and
     * blockNumber has no setter.
     */
    private String blockNo;
    private String blockNumber;
    private String createdTs;
    /**
     * The regNo and name fields sit alongside machineryRegNo and machineryName; neither
     * constructor sets them.
     */
    private String regNo;
    private String name;

    /**
     * Short form: machineryRegNo, createdTs, id, regNo and name stay null.
     */
    public RequestUseMachinery(String machineryId, String machineryName, String machineryType, String noOfHoursWorked, String noOfFeetsDrilled, String blockNo) {
        this.machineryId = machineryId;
        this.machineryName = machineryName;
        this.machineryType = machineryType;
        this.noOfHoursWorked = noOfHoursWorked;
        this.noOfFeetsDrilled = noOfFeetsDrilled;
        this.blockNo = blockNo;
    }

    /**
     * Full form: the same as the short form plus the machinery registration number and creation
     * timestamp.
     */
    public RequestUseMachinery(String machineryId, String machineryName, String machineryType, String noOfHoursWorked, String noOfFeetsDrilled, String blockNo, String machineryRegNo, String createdTs) {
        this.machineryId = machineryId;
        this.machineryName = machineryName;
        this.machineryType = machineryType;
        this.noOfHoursWorked = noOfHoursWorked;
        this.noOfFeetsDrilled = noOfFeetsDrilled;
        this.blockNo = blockNo;
        this.machineryRegNo = machineryRegNo;
        this.createdTs = createdTs;
    }

    public String getBlockNo() {
        return blockNo;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public String getId() {
        return id;
    }

    public String getMachineryId() {
        return machineryId;
    }

    public String getMachineryName() {
        return machineryName;
    }

    public String getMachineryRegNo() {
        return machineryRegNo;
    }

    public String getMachineryType() {
        return machineryType;
    }

    public String getName() {
        return name;
    }

    public String getNoOfFeetsDrilled() {
        return noOfFeetsDrilled;
    }

    public String getNoOfHoursWorked() {
        return noOfHoursWorked;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setBlockNo(String blockNo) {
        this.blockNo = blockNo;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setMachineryId(String machineryId) {
        this.machineryId = machineryId;
    }

    public void setMachineryName(String machineryName) {
        this.machineryName = machineryName;
    }

    public void setMachineryRegNo(String machineryRegNo) {
        this.machineryRegNo = machineryRegNo;
    }

    public void setMachineryType(String machineryType) {
        this.machineryType = machineryType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoOfFeetsDrilled(String noOfFeetsDrilled) {
        this.noOfFeetsDrilled = noOfFeetsDrilled;
    }

    public void setNoOfHoursWorked(String noOfHoursWorked) {
        this.noOfHoursWorked = noOfHoursWorked;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }
}
