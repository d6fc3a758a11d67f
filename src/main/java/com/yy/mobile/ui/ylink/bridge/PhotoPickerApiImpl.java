package com.yy.mobile.ui.ylink.bridge;

import android.app.Activity;

import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ylink.bridge.coreapi.PhotoPickerApi;

import java.util.ArrayList;

public class PhotoPickerApiImpl extends PhotoPickerApi {

    /**
     * Opens the multi-select picture taker: up to maxImgCount pictures, shown in showMode, the
     * result coming back under requestCode.
     */
    @Override
    public void openPhotoPicker(Activity activity, int maxImgCount, int showMode, int requestCode) {
        PhotoUtils.openPictureTaker(activity, requestCode, showMode, maxImgCount, null);
    }

    @Override
    public void openPhotoPickerWithSelected(Activity activity, int maxImgCount, int showMode, int requestCode,
                                            ArrayList<String> imgUrlList) {
        PhotoUtils.openPictureTaker(activity, requestCode, showMode, maxImgCount, imgUrlList);
    }
}
