/*
 * Callback through which loaded album and photo lists are handed back.
 */
package com.yy.mobile.ui.widget.photopicker;

import java.util.List;

public interface IPhotoPickCallback {
    void onAlbumsLoaded(List<AlbumInfo> albumList);

    void onPhotosLoaded(List<PhotoInfo> photoList);
}
