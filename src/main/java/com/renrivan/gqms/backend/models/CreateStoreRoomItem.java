/*
 * Holds three string values set once by the constructor; with no getters, the fields are read only
 * through serialization.
 */
package com.renrivan.gqms.backend.models;

/**
 * An item's name, quantity and cost, sent as the body of the item create and update calls.
 */
public class CreateStoreRoomItem {
    private String name;
    private String quantity;
    private String cost;

    public CreateStoreRoomItem(String name, String quantity, String cost) {
        this.name = name;
        this.quantity = quantity;
        this.cost = cost;
    }
}
