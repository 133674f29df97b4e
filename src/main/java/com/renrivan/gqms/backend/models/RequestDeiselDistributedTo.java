/*
 * One machine's share of a diesel distribution, inside RequestDeiselUpdate.distributedTo. It
 * records the machine's id, name, type and registration number together with the diesel it used.
 * Every value is a string and can be changed through setters after construction.
 */
package com.renrivan.gqms.backend.models;

public class RequestDeiselDistributedTo {
    String machineryId;
    String name;
    String machineryType;
    /**
     * The diesel amount is held as text, so any arithmetic on it requires parsing by the caller.
     */
    String useOfDiesel;
    String regNumber;

    /**
     * The constructor sets all five fields at once, so no field is left null unless a null is
     * passed in.
     */
    public RequestDeiselDistributedTo(String machineryId, String name, String machineryType, String useOfDiesel, String regNumber) {
        this.machineryId = machineryId;
        this.name = name;
        this.machineryType = machineryType;
        this.useOfDiesel = useOfDiesel;
        this.regNumber = regNumber;
    }

    public String getMachineryId() {
        return machineryId;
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

    public String getUseOfDiesel() {
        return useOfDiesel;
    }

    public void setMachineryId(String machineryId) {
        this.machineryId = machineryId;
    }

    public void setMachineryType(String machineryType) {
        this.machineryType = machineryType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }

    public void setUseOfDiesel(String useOfDiesel) {
        this.useOfDiesel = useOfDiesel;
    }
}
