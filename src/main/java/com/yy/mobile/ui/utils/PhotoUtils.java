/*
 * Starts PictureTakerActivity for a result. Every public entry funnels into openPictureTakerFull.
 * That method picks the host activity and fills the intent extras: a fresh output file in the
 * cache directory, the method, the style, how many pictures and a size limit. It starts the
 * activity from the fragment when one is given, so the fragment's onActivityResult gets the
 * answer. showPhotoChooser puts a two-item dialog before that call and answers with REQUEST_CAMERA
 * or REQUEST_ALBUM.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yy.mobile.ui.profile.takephoto.PictureTakerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the picture taker (camera, system gallery or the app's album) for a result. The chosen
 * paths come back in the result's "portrait_clip_key" extra, with the request code given.
 */
public final class PhotoUtils {

    /** Request codes the screens read back: the album / gallery one and the camera one. */
    public static final int REQUEST_ALBUM = 2010;
    public static final int REQUEST_CAMERA = 2011;

    private PhotoUtils() {
    }

    /**
     * Takes or picks one picture and hands it back in the given style (such as cropped to a
     * portrait).
     */
    public static void openPictureTakerNoSelection(Activity activity, int requestCode, int method, int style) {
        // One picture and no earlier selection; here and in every other entry the size limit stays
        // at Integer.MAX_VALUE.
        openPictureTakerFull(activity, null, requestCode, method, style, null, 1, Integer.MAX_VALUE);
    }

    /**
     * Up to 9 pictures, started from the fragment, with the given paths already marked as
     * selected.
     */
    public static void openPictureTakerWithFragment(Activity activity, Fragment fragment, int requestCode, int method,
                                                    int style, ArrayList<String> selectedPaths) {
        openPictureTakerFull(activity, fragment, requestCode, method, style, selectedPaths, 9, Integer.MAX_VALUE);
    }

    /** Picks up to maxSelect pictures, starting from those already selected. */
    public static void openPictureTaker(Activity activity, int requestCode, int method, int maxSelect,
                                        ArrayList<String> selectedPaths) {
        openPictureTakerFull(activity, null, requestCode, method, PictureTakerActivity.Style.STYLE_MULTI_SELECT,
                selectedPaths, maxSelect, Integer.MAX_VALUE);
    }

    /**
     * Starts the picture taker from the fragment when one is given (so that it gets the result),
     * else from the activity.
     */
    public static void openPictureTakerFull(Activity activity, Fragment fragment, int requestCode, int method, int style,
                                            ArrayList<String> selectedPaths, int amount, int maxSize) {
        // The activity argument wins when both are given, and the fragment then only decides who
        // receives the result. A detached fragment yields a null activity, and with no host
        // nothing is started.
        Activity host = activity != null ? activity : (fragment != null ? fragment.getActivity() : null);
        if (host == null) {
            return;
        }
        Intent intent = new Intent(host, PictureTakerActivity.class);
        // The output file is named picture_taker_ plus the current milliseconds, so two calls in
        // the same millisecond share one path.
        intent.putExtra(PictureTakerActivity.EDIT_PHOTO_PATH_KEY,
                new File(host.getCacheDir(), "picture_taker_" + System.currentTimeMillis() + ".jpg").getAbsolutePath());
        intent.putExtra(PictureTakerActivity.TAKE_PHOTO_METHOD_KEY, method);
        intent.putExtra(PictureTakerActivity.ACT_STYLE_KEY, style);
        // These two extras use literal keys rather than PictureTakerActivity constants, so they
        // must match what that activity reads.
        intent.putExtra("params_picture_amount", amount);
        intent.putExtra("params_picture_max_size", maxSize);
        if (selectedPaths != null) {
            intent.putStringArrayListExtra(PictureTakerActivity.ACT_EXTRA_KEY_SELECTED, selectedPaths);
        }
        if (fragment != null) {
            // Starting from the fragment delivers the result to the fragment's onActivityResult;
            // starting from the host delivers it to the activity.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            host.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Lets the user choose between the camera and the app's album; multiSelect picks several
     * pictures from the album, starting from those already selected.
     */
    public static void showPhotoChooser(final Activity activity, final Fragment fragment,
                                        final ArrayList<String> selectedPaths, final boolean multiSelect) {
        Activity host = activity != null ? activity : (fragment != null ? fragment.getActivity() : null);
        // No dialog is built for an activity that is already finishing.
        if (host == null || host.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(host)
                .setItems(new CharSequence[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 opens the camera for one picture; any other index opens the
                        // album. The listener passes the original activity and fragment, so the
                        // host is resolved again at tap time.
                        if (which == 0) {
                            openPictureTakerFull(activity, fragment, REQUEST_CAMERA, PictureTakerActivity.Method.METHOD_CAMERA,
                                    PictureTakerActivity.Style.STYLE_TAKE_PHOTO, selectedPaths, 1, Integer.MAX_VALUE);
                        } else {
                            // The album takes up to 9 pictures in multi-select style, or 1 in pick
                            // style.
                            openPictureTakerFull(activity, fragment, REQUEST_ALBUM, PictureTakerActivity.Method.METHOD_ALBUM,
                                    multiSelect ? PictureTakerActivity.Style.STYLE_MULTI_SELECT
                                            : PictureTakerActivity.Style.STYLE_PICK_PHOTO,
                                    selectedPaths, multiSelect ? 9 : 1, Integer.MAX_VALUE);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
