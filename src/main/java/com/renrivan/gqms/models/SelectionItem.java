/*
 * Holds a title and a drawable id, both fixed at construction; HomeActivity reads the title back
 * by list position to choose what to start.
 */
package com.renrivan.gqms.models;

/**
 * One tile of a selection list: its title and the drawable resource id of its image.
 */
public class SelectionItem {
    private String title;
    private int imageId;

    public SelectionItem(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
