/*
 * Abstract bridge that opens the photo picker with a request code and a limit of maxImgCount
 * images; the second form preselects the given image URLs.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

import java.util.ArrayList;

public abstract class PhotoPickerApi extends BaseApi {

    public abstract void openPhotoPicker(Activity activity, int maxImgCount, int showMode, int requestCode);

    public abstract void openPhotoPickerWithSelected(Activity activity, int maxImgCount, int showMode,
                                                     int requestCode, ArrayList<String> imgUrlList);
}
