/*
 * Set of expense entries kept as strings: mess, general, repair and maintenance, and an "others"
 * item with its own cost. All five are set once in the constructor, and only getters follow.
 */
package com.renrivan.gqms.models;

public class Expenses {

    private String messExpses;
    private String generalExpses;
    private String repairAndMaintenanceExpses;
    private String others;
    private String othersCost;

    /**
     * Parameter order matters because all five are strings, so a swapped argument still compiles.
     */
    public Expenses(String messExpses, String generalExpses, String repairAndMaintenanceExpses, String others, String othersCost) {
        this.messExpses = messExpses;
        this.generalExpses = generalExpses;
        this.repairAndMaintenanceExpses = repairAndMaintenanceExpses;
        this.others = others;
        this.othersCost = othersCost;
    }

    public String getGeneralExpses() {
        return generalExpses;
    }

    public String getMessExpses() {
        return messExpses;
    }

    public String getOthers() {
        return others;
    }

    public String getOthersCost() {
        return othersCost;
    }

    public String getRepairAndMaintenanceExpses() {
        return repairAndMaintenanceExpses;
    }

}
