/*
 * Holds a block's length, breadth and height as strings, read and written through accessors named
 * by their first letter (getL, getB, getH).
 */
package com.renrivan.gqms.models;

public class BlockSize {

    String length, breadth, height;

    /**
     * Arguments come in length, breadth, height order.
     */
    public BlockSize(String length,String breadth,String height){
        this.length=length;
        this.breadth=breadth;
        this.height=height;
    }

    public String getB() {
        return breadth;
    }

    public String getH() {
        return height;
    }

    public String getL() {
        return length;
    }

    public void setB(String breadth) {
        this.breadth = breadth;
    }

    public void setH(String height) {
        this.height = height;
    }

    public void setL(String length) {
        this.length = length;
    }
}
