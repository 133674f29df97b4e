/*
 * Holds a combined usage payload: machinery usage records with a block count, or store-item
 * usages. Each constructor fills one of the two shapes and leaves the other fields null. Setters
 * let callers fill the rest later.
 */
package com.renrivan.gqms.backend.models;

import java.util.List;

public class CreateAllUseage {
    private List<RequestUseMachinery> useMachinery;
    private String noOfBlock;
    private List<RequestStoreItemUse> item;

    /**
     * Item-only form: useMachinery and noOfBlock stay null.
     */
    public CreateAllUseage(List<RequestStoreItemUse> item) {
        this.item = item;
    }

    /**
     * Machinery form: item stays null, and the block count is kept as text.
     */
    public CreateAllUseage(List<RequestUseMachinery> useMachinery, String noOfBlock) {
        this.useMachinery = useMachinery;
        this.noOfBlock = noOfBlock;
    }

    public List<RequestStoreItemUse> getItem() {
        return item;
    }

    public String getNoOfBlock() {
        return noOfBlock;
    }

    public List<RequestUseMachinery> getUseMachinery() {
        return useMachinery;
    }

    public void setItem(List<RequestStoreItemUse> item) {
        this.item = item;
    }

    public void setNoOfBlock(String noOfBlock) {
        this.noOfBlock = noOfBlock;
    }

    public void setUseMachinery(List<RequestUseMachinery> useMachinery) {
        this.useMachinery = useMachinery;
    }
}
