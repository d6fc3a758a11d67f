package com.yy.mobile.ui.ylink.bridge;

import android.app.Activity;

import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ylink.bridge.coreapi.PhotoPickerApi;

import java.util.ArrayList;

public class PhotoPickerApiImpl extends PhotoPickerApi {

    /**
     * Five-argument form without a selection limit or list. dir1, dir2 and reqCode go straight to
     * PhotoUtils.
     */
    @Override
    public void takePhoto(Activity activity, int dir1, int dir2, int reqCode) {
        PhotoUtils.openPictureTakerNoSelection(activity, dir1, dir2, reqCode);
    }

    @Override
    public void takePhoto(Activity activity, int dir1, int dir2, int maxSelect, ArrayList<String> callback) {
        PhotoUtils.openPictureTaker(activity, dir1, dir2, maxSelect, callback);
    }
}
