/*
 * Records how much of one store-room item was used. Lists of these form the body of
 * updateDistributedItems, and they also appear in CreateAllUseage.
 */
package com.renrivan.gqms.backend.models;

public class RequestStoreItemUse {
    private String itemId;
    private String itemName;
    /**
     * Usage is held as text, for example "3", and is not parsed here.
     */
    private String usage;

    public RequestStoreItemUse(String itemId, String itemName, String usage) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.usage = usage;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getUsage() {
        return usage;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
