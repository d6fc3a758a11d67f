/*
 * Serializable holder of one album with its cover and photos as PhotoInfo, which is Serializable
 * too, so the whole album serializes.
 */
package com.garvato.core.gallery.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album of an anchor's gallery: its name and description, cover, photos and counts.
 */
public class AlbumInfo implements Serializable {
    public long albumId;
    public String albumName;
    public String albumDesc;
    public PhotoInfo cover;
    /**
     * Starts as an empty list, not null.
     */
    public List<PhotoInfo> photos = new ArrayList<>();
    public int totalNum;
    /** 0 for the album the system makes for every anchor. */
    public int sysAlbum;
    public String isComposed;
    public long lastUpdateTime;

    @Override
    public String toString() {
        // Prints only the id, the name and the total.
        return "AlbumInfo{albumId=" + albumId + ", albumName=" + albumName + ", totalNum=" + totalNum + '}';
    }
}
