/*
 * Every value except isChecked is a string that can only be read through its getter. isChecked is
 * the one flag that has a setter, so a list can mark items as chosen without altering the item's
 * data.
 */
package com.renrivan.gqms.models;

/**
 * A storeroom item as the backend lists it. isChecked is the only field the app changes.
 */
public class StoreRoomItems {
    private String id;
    private String name;
    private String quantity;
    private String cost;
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCost() {
        return cost;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
