/*
 * Plain holder of one photo plus its album's name, description and photo count. permission stays
 * null when it is not set.
 */
package com.garvato.core.gallery.module;

/**
 * A photo's details with its album's, as the photo detail query answers.
 */
public class PhotoDetail {
    public long photoId;
    public String photoName;
    public String photoUrl;
    public String thumbsUrl;
    public int width;
    public int height;
    public int[] permission;
    public String creator;
    public String shareContent;
    public long albumId;
    public String albumName;
    public String albumDesc;
    public int totalNum;
}
