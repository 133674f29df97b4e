/*
 * Diesel stock record used as a request body and as a response type in RetrofitInterface. It is
 * built with or without a received amount, plus a list of per-machine distributions. The id,
 * timestamps and balances are never set by a constructor; they come from deserialized responses or
 * from the setters.
 */
package com.renrivan.gqms.backend.models;

import java.util.List;

public class RequestDeiselUpdate {
    /**
     * The id and received amount are package-private, unlike the private fields below.
     */
    String id;
    String recieved;
    private String createdTs;
    private String updatedTs;
    private String yesterdayBalance;
    private String totalBalance;
    private List<RequestDeiselDistributedTo> distributedTo;

    /**
     * Stock-update form: carries both the received amount and the distributions.
     */
    public RequestDeiselUpdate(String recieved, List<RequestDeiselDistributedTo> distributedTo) {
        this.recieved = recieved;
        this.distributedTo = distributedTo;
    }

    /**
     * Distribution-only form: recieved stays null.
     */
    public RequestDeiselUpdate( List<RequestDeiselDistributedTo> distributedTo) {
        this.distributedTo = distributedTo;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public List<RequestDeiselDistributedTo> getDistributedTo() {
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

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setDistributedTo(List<RequestDeiselDistributedTo> distributedTo) {
        this.distributedTo = distributedTo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecieved(String recieved) {
        this.recieved = recieved;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setUpdatedTs(String updatedTs) {
        this.updatedTs = updatedTs;
    }

    public void setYesterdayBalance(String yesterdayBalance) {
        this.yesterdayBalance = yesterdayBalance;
    }
}
