/*
 * Drives the crop screen inside PhotoPickActivity. initView wires the crop view and buttons, and
 * onPhotoReceived loads a downsampled photo. takePhotoFromCamera starts a capture into a cache
 * file, and use saves the crop to another cache file and finishes with RESULT_OK. fromCamera
 * decides whether retake reopens the camera or only hides the editor. Until initView runs,
 * onPhotoReceived shows nothing.
 */
package com.yy.mobile.ui.mobilelive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.yy.common.util.PhotoCompressUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.cropper.CropImageView;
import com.yy.mobile.ui.widget.photopicker.PhotoPickActivity;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;

import java.io.File;

/**
 * Crop editor for a live cover chosen in PhotoPickActivity: shows the photo in a crop view that
 * can be rotated, and on "use" returns the cropped cover's file under
 * PhotoPickActivity.FILE_PATH_KEY. "Retake" shoots again for a camera photo, or goes back to
 * the album for a chosen one.
 */
public class PhotoEditController {
    /**
     * Cache file names are a prefix, the current millisecond time and ".jpg", so each capture or
     * crop gets a new file.
     */
    private static final String CAMERA_FILE_PREFIX = "mobilelive_cover_camera";
    private static final String COVER_FILE_PREFIX = "mobilelive_cover_clip";
    /** The request code PhotoPickFragment reads a camera capture under. */
    private static final int REQUEST_CAMERA = 0;

    private final PhotoPickActivity activity;
    private View editView;
    private CropImageView cropImageView;
    private TextView retakeButton;
    /**
     * Whether the shown photo came from the camera; this decides what retake does.
     */
    private boolean fromCamera;

    public PhotoEditController(PhotoPickActivity activity) {
        this.activity = activity;
    }

    /**
     * Binds the edit layout's crop view and its rotate, retake and use buttons.
     */
    public void initView(View view, boolean fixedAspectRatio) {
        editView = view;
        cropImageView = (CropImageView) view.findViewById(R.id.photo_edit);
        cropImageView.setFixedAspectRatio(fixedAspectRatio);
        retakeButton = (TextView) view.findViewById(R.id.btn_retake);
        view.findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the image a further 90 degrees.
                cropImageView.rotateImage(90);
            }
        });
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retake();
            }
        });
        view.findViewById(R.id.btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCroppedPhoto();
            }
        });
    }

    /** "重拍" for a camera photo, "重选" for one chosen from the album. */
    public void updateRetakeText(boolean fromCamera) {
        this.fromCamera = fromCamera;
        // Before initView there is no button, so only the flag is updated.
        if (retakeButton != null) {
            retakeButton.setText(fromCamera ? "重拍" : "重选");
        }
    }

    /** Shows the photo at path in the crop view. */
    public void onPhotoReceived(String path, boolean fromCamera) {
        this.fromCamera = fromCamera;
        // Before initView nothing can be shown, although fromCamera has already been updated.
        if (cropImageView == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Decoded downsampled toward the screen size to limit memory; a null result means the file
        // could not be decoded.
        Bitmap bitmap = PhotoCompressUtils.decodeSampledBitmap(path, dm.widthPixels, dm.heightPixels);
        if (bitmap == null) {
            Logger2.warn(this, "onPhotoReceived decode fail, path = " + path);
            activity.toast("图片加载失败，请重新选择");
            // The editor closes so the user can choose again.
            hideEditView();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    /**
     * Starts the camera; PhotoPickFragment receives the photo under the activity's photo path.
     */
    public void takePhotoFromCamera() {
        String name = CAMERA_FILE_PREFIX + System.currentTimeMillis() + ".jpg";
        File file = BitmapFileUtils.getCacheFile(activity, name);
        // Removes any file left under the same name so the camera writes a fresh one.
        file.delete();
        // The activity keeps the name for when the capture result comes back.
        activity.setPhotoFilePath(name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write its full photo to this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            // A failure to start, such as no camera app, is only logged; the editor stays as it
            // was.
            Logger2.error(this, "takePhotoFromCamera fail, " + e);
        }
    }

    /** Back closes the edit view while it shows; then the key is used up. */
    public boolean handleBackPressed() {
        // Back is consumed only while the editor is visible.
        if (editView != null && editView.getVisibility() == View.VISIBLE) {
            hideEditView();
            return true;
        }
        return false;
    }

    private void retake() {
        if (fromCamera) {
            takePhotoFromCamera();
        } else {
            // For an album photo, hiding the editor is all it takes to go back to choosing.
            hideEditView();
        }
    }

    private void hideEditView() {
        if (editView != null) {
            editView.setVisibility(View.GONE);
        }
    }

    private void useCroppedPhoto() {
        Bitmap bitmap = cropImageView.getCroppedImage();
        // With no crop, the user is told and the editor stays open.
        if (bitmap == null) {
            activity.toast("图片裁剪失败，请重新选择");
            return;
        }
        File file = BitmapFileUtils.getCacheFile(activity, COVER_FILE_PREFIX + System.currentTimeMillis() + ".jpg");
        // Written to the cache; its path is then returned under FILE_PATH_KEY and the activity
        // closes.
        BitmapFileUtils.saveBitmap(bitmap, file.getPath());
        Intent data = new Intent();
        data.putExtra(PhotoPickActivity.FILE_PATH_KEY, file.getPath());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
