/*
 * Reports the results of reading the phone's pictures: the album list, the pictures of an album,
 * and a final result with a tip text.
 */
package com.yy.peiwan.baseui.widget.photopicker;

import com.yy.mobile.ui.widget.photopicker.AlbumInfo;
import com.yy.mobile.ui.widget.photopicker.PhotoInfo;

import java.util.List;

/**
 * What PhotoPickHelper reports while it reads the phone's pictures.
 */
public interface IPhotoPickCallback {

    /**
     * The albums found on the device.
     */
    void onAlbumsLoaded(List<AlbumInfo> albumList);

    /**
     * The pictures found for the album being read.
     */
    void onPhotosLoaded(List<PhotoInfo> photoList);

    /**
     * @param showTip true when the gallery could be read (the tip then tells it is empty), false
     *                when access was refused
     * @param tip     the text to show
     */
    void onLoadResult(boolean showTip, String tip);
}
