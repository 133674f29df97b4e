/*
 * Holds the number, type and amount as strings fixed by the constructor, with no getters to read
 * them back.
 */
package com.renrivan.gqms.models;

/**
 * One challan, sent as the body of the challan create call.
 */
public class Challan {
    private String number;
    private String type;
    private String amount;

    public Challan(String number, String type, String amount) {
        this.number = number;
        this.type = type;
        this.amount = amount;
    }
}
