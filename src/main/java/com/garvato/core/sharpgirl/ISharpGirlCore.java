/*
 * Contract for a core service that keeps a list of photos and a selection from it, switches
 * between single and multiple selection, and shares titles, descriptions, images, thumbnails and
 * recorded voice clips from an Activity. It also keeps a cache of photos and a share setting made
 * of type, source and scene.
 */
package com.garvato.core.sharpgirl;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garvato.core.IBaseCore;
import com.garvato.core.sharpgirl.entity.SharpgirlVoiceInfo;

import java.util.List;

import org.json.JSONObject;

public interface ISharpGirlCore extends IBaseCore {

    void clearPhotos();

    void setPhotos(List<PhotoInfo> photos);

    List<PhotoInfo> getPhotos();

    void finishPhotoSelection();

    void setMultiSelect(boolean multiSelect);

    boolean isMultiSelect();

    void shareWithPhotos(Activity activity, String title, String desc, String bigImgUrl, List<PhotoInfo> photos);

    List<PhotoInfo> getSelectedPhotos();

    void clearSelectedPhotos();

    void resetShareState();

    /**
     * The three share values arrive here as strings, while ShareKey holds the same three values as
     * ints.
     */
    void setShareInfo(String shareType, String shareSource, String shareScene);

    boolean isShareEnabled(String shareHdId);

    void shareVoiceInfo(Activity context, JSONObject userInfo, String text, SharpgirlVoiceInfo voiceInfo);

    void shareImagesWithVoice(Activity activity, List<String> imageUrls, String title, String desc, SharpgirlVoiceInfo voiceInfo, boolean playVoice);

    /**
     * The large image's width and height are passed as strings, but the scene is passed as an int.
     */
    void shareWithThumbnail(Activity context, String title, String desc, String picbigurl, String picbigwidth, String picbigheight, Bitmap thumbnail, int sharescene, SharpgirlVoiceInfo voiceInfo);

    List<PhotoInfo> getCachedPhotos();

    void clearCache();

    void refreshPhotos();

    void shareTextInfo(String title, String desc, String picBigUrl, String bigPicWidth, String bigPicHeight);
}
