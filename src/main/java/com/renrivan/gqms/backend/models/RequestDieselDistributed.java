/*
 * Read-only view of a diesel record with its distribution entries. Values arrive only through
 * reflection, such as JSON deserialization, since the class has no constructor arguments and no
 * setters.
 */
package com.renrivan.gqms.backend.models;

import java.util.ArrayList;
import java.util.List;

public class RequestDieselDistributed {

    String id;
    String recieved;
    private String createdTs;
    private String updatedTs;
    private String yesterdayBalance;
    private String totalBalance;
    /**
     * Starts as an empty list, so a fresh instance returns an empty list, not null, until
     * deserialization replaces it.
     */
    List<DistributedTo> distributedTo = new ArrayList<>();


    public String getCreatedTs() {
        return createdTs;
    }

    public List<DistributedTo> getDistributedTo() {
        return distributedTo;
    }

    public String getId() {
        return id;
    }

    public String getRecieved() {
        return recieved;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public String getUpdatedTs() {
        return updatedTs;
    }

    public String getYesterdayBalance() {
        return yesterdayBalance;
    }

    /**
     * Per-machine entry with the same fields as RequestDeiselDistributedTo. It has no constructor
     * or setters, so values come only from deserialization.
     */
    public static class DistributedTo {
        String machineryId;
        String name;
        String regNumber;
        String machineryType;
        String useOfDiesel;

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
    }
}
