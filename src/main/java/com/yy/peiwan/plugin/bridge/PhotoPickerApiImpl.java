/*
 * Sends the bridge's two photo-picker requests to PhotoUtils, one for a single pick and one that
 * starts from a list of already chosen URLs.
 */
package com.yy.peiwan.plugin.bridge;

import android.app.Activity;

import com.yy.mobile.ylink.bridge.coreapi.PhotoPickerApi;
import com.yy.peiwan.util.PhotoUtils;

import java.util.ArrayList;

public class PhotoPickerApiImpl extends PhotoPickerApi {
    @Override
    public void openPhotoPicker(Activity context, int addAvator, int position, int setSquare) {
        // The three ints are passed to pickPhoto in the same order.
        PhotoUtils.pickPhoto(context, addAvator, position, setSquare);
    }

    @Override
    public void openPhotoPickerWithSelected(Activity context, int width, int height, int count, ArrayList<String> initialUrlList) {
        // initialUrlList is handed over as given, along with the size and count limits.
        PhotoUtils.pickPhotosWithList(context, width, height, count, initialUrlList);
    }
}
