/*
 * Holds one page of a person's photos and the total count, with getters but no setters.
 */
package com.garvato.core.gallery.module;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos shown on a person's page and how many there are in all.
 */
public class PersonPagePhotoInfo {
    private int totalNum;
    private List<PhotoInfo> photos = new ArrayList<>();

    public int getTotalNum() {
        return totalNum;
    }

    public List<PhotoInfo> getPhotos() {
        // Returns the held list itself, so a caller that adds to it changes this object.
        return photos;
    }
}
