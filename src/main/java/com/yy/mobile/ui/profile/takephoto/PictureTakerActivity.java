/*
 * Hosts one of two controllers, chosen by style, and sets that controller's view as the content.
 * On a fresh start it either hands editPhotoPath straight to the controller or launches the
 * camera, the system gallery or the in-app album through takePhoto. onActivityResult turns the
 * returned file, URI or selected list into paths and checks that all of them are images. It then
 * stores them in resultPaths and passes them to controller.loadImages, with the request code
 * serving as the controller's mode. resultPaths and the camera file name are saved across
 * recreation so loading can be replayed, while the controllers set the activity result and finish
 * it.
 */
package com.yy.mobile.ui.profile.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.YYImageUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkDialogListener;
import com.yy.mobile.ui.widget.photopicker.AlbumPickActivity;
import com.yy.mobile.ui.widget.photopicker.PhotoInfo;
import com.yy.mobile.ui.widget.photopicker.PhotoPickParamsBuilder;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;
import com.ixnofen.R;

import java.io.File;
import java.util.ArrayList;

public class PictureTakerActivity extends BaseActivity {
    /**
     * Key for resultPaths in the saved state; onCreate reads it back to replay loading.
     */
    private static final String RESULT_PATH_KEY = "result_path_key";

    private static final String PICTURE_FILE_PREFIX = "picture_";
    private static final String TEMP_FILE_NAME = "picture_taker_temp.jpg";

    public static final int RESULT_CODE_TAKE_PHOTO = 2010;
    public static final int RESULT_CODE_TAKE_PHOTO_ALT = 2011;
    public static final int RESULT_CODE_ALBUM = 3010;
    public static final int RESULT_CODE_ALBUM_ALT = 3011;

    public static final String EDIT_PHOTO_PATH_KEY = "edit_photo_path_key";
    public static final String TAKE_PHOTO_METHOD_KEY = "take_photo_method_key";
    /**
     * 传入ArrayList<String>, 表示已有的照片路径列表。
     */
    public static final String ACT_EXTRA_KEY_SELECTED = "act_extra_key_selected";
    public static final String ACT_STYLE_KEY = "act_style_key";

    public static final String PORTRAIT_CLIP_KEY = "portrait_clip_key";


    /**
     * Applies only when an edit path is given without a method extra.
     */
    public static final int DEFAULT_TAKE_PHOTO_METHOD = Method.METHOD_GALLERY;


    /**
     * Key for the camera output file name in the saved state.
     */
    public static final String TAKE_PHOTO_FILE_PATH_KEY = "take_photo_file_path";

    /**
     * Each value is also the request code passed to startActivityForResult and the mode handed to
     * controller.loadImages, so the controllers compare against these same constants.
     */
    public interface Method {
        int METHOD_CAMERA_DEFAULT = 0;
        int METHOD_CAMERA = 1;
        int METHOD_GALLERY = 2;     // 使用系统相册
        int METHOD_ALBUM = 3;       // 使用应用内相册
    }

    /**
     * STYLE_TAKE_PHOTO and STYLE_PICK_PHOTO select TakePhotoController. Every other value selects
     * PhotoEditController, which is enabled only for STYLE_CROP.
     */
    public interface Style {
        int STYLE_TAKE_PHOTO = 1;
        int STYLE_PICK_PHOTO = 2;
        int STYLE_MULTI_SELECT = 3;
        int STYLE_CROP = 4;
    }

    /**
     * 意义：指示图片选取数。
     * 类型：int。
     * 默认值：9
     */
    private int pictureAmount = 9;

    /**
     * 意义：指示选取图片的最大允许大小。
     * 类型：int。
     * 默认值：无穷大。
     */
    private int pictureMaxSize = Integer.MAX_VALUE;
    private int takePhotoMethod;
    private String editPhotoPath;
    private int style;
    private IController controller;

    private ArrayList<String> selectedPaths;
    /**
     * Last paths handed to the controller, saved in onSaveInstanceState so a recreated activity
     * can load them again.
     */
    private String[] resultPaths;
    /**
     * A file name, not a full path, resolved inside the cache directory with getCacheFile. It is
     * saved because the camera result may arrive after this activity is recreated.
     */
    private String takePhotoFilePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent extras. The saved bundle holds only the
        // style, the result paths and the camera file name, so after recreation editPhotoPath
        // reads null and the picture limits fall back to 9 and Integer.MAX_VALUE.
        Bundle bundle = savedInstanceState != null ? savedInstanceState
                : getIntent().getExtras();
        editPhotoPath = bundle.getString(EDIT_PHOTO_PATH_KEY);
        style = bundle.getInt(ACT_STYLE_KEY, Style.STYLE_TAKE_PHOTO);
        pictureAmount = bundle.getInt("params_picture_amount", 9);
        pictureMaxSize = bundle.getInt("params_picture_max_size", Integer.MAX_VALUE);
        Logger2.v(this, "jdoe : onCreate, savedInstanceState = " + savedInstanceState + ", mPath = " + editPhotoPath + ", mStyle = " + style);
        // With no edit path, the method is forced to METHOD_CAMERA_DEFAULT and any method extra is
        // ignored.
        if (!StringUtils3.hasText(editPhotoPath)) {
            takePhotoMethod = Method.METHOD_CAMERA_DEFAULT;
        } else {
            takePhotoMethod = bundle.getInt(TAKE_PHOTO_METHOD_KEY, DEFAULT_TAKE_PHOTO_METHOD);
        }
        if (style == Style.STYLE_TAKE_PHOTO || style == Style.STYLE_PICK_PHOTO) {
            // Only STYLE_TAKE_PHOTO compresses. Picked photos keep their size and are rewritten
            // only when their EXIF rotation is set.
            boolean compress = style != Style.STYLE_PICK_PHOTO;
            controller = new TakePhotoController(this, compress);
            // Preselected paths are read only for these styles and are passed on to the in-app
            // album picker.
            selectedPaths = bundle.getStringArrayList(ACT_EXTRA_KEY_SELECTED);
        } else { // 图片剪切
            PhotoEditController c = new PhotoEditController(this);
            if (style == Style.STYLE_CROP)
                c.setEnabled(true);
            controller = c;
        }

        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The controller's view must exist before any loadImages call, since both controllers fill
        // views that createView builds.
        setContentView(controller.createView());

        if (savedInstanceState != null) {
            final String[] savedPaths = savedInstanceState.getStringArray(RESULT_PATH_KEY);
            // Loading is replayed only when every saved path is an image. A null or empty array,
            // as when nothing had loaded yet, skips the replay.
            if (areAllImages(savedPaths)) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handleResultPaths(savedPaths, takePhotoMethod);
                    }
                });
            }
            // Restored so that a camera result delivered to the recreated activity can still find
            // its file.
            takePhotoFilePath = savedInstanceState.getString(TAKE_PHOTO_FILE_PATH_KEY);
        } else {
            // METHOD_CAMERA_DEFAULT hands editPhotoPath straight to the controller without
            // launching any picker; every other method launches one through takePhoto.
            if (takePhotoMethod == Method.METHOD_CAMERA_DEFAULT) {
                controller.loadImages(new String[]{editPhotoPath}, takePhotoMethod);
            } else {
                takePhoto();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The controller deletes its temporary files and sets RESULT_CANCELED before the default
        // handling finishes the activity.
        controller.onCancel();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ACT_STYLE_KEY, style);
        // resultPaths may still be null here; areAllImages rejects null when it is restored.
        outState.putStringArray(RESULT_PATH_KEY, resultPaths);
        outState.putString(TAKE_PHOTO_FILE_PATH_KEY, takePhotoFilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String[] imagePaths = null; // the decode sampled bitmap path.
        // Any result other than RESULT_OK leaves imagePaths null, so the activity finishes below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Method.METHOD_CAMERA) { // Using System camera.
                // takePhotoFilePath is the name chosen in takePhotoFromCamera. If that file is not
                // an image, imagePaths stays null, and the URI branch below may still supply a
                // path from data.
                File file = BitmapFileUtils.getCacheFile(this, takePhotoFilePath);
                Logger2.d(this, "PictureTaskerAct.onActivityResult, file = " + file);
                if (YYImageUtils.isImageFile(file)) {
                    Logger2.d(this, "PictureTaskerAct.onActivityResult, file is image");
                    imagePaths = new String[]{file.getPath()};
                }
            }

            String sourcePath;
            if (requestCode == Method.METHOD_ALBUM) {
                if (data != null) {
                    // The list extra key must match what the album picker returns; this local list
                    // shadows the field of the same name.
                    ArrayList<String> selectedPaths = data.getStringArrayListExtra("result_params_selected_paths");
                    imagePaths = new String[selectedPaths.size()];
                    selectedPaths.toArray(imagePaths);
                }
            } else if (imagePaths == null && data != null) { // Scan through gallery || Open received pictures.
                Uri uri = data.getData();
                Logger2.d("lmorgan", "PictureTaskerAct.onActivityResult, uri = " + uri);
                sourcePath = BitmapFileUtils.getPathFromUri(this, uri);
                imagePaths = new String[]{sourcePath};
            }
        }
        // One non-image path rejects the whole batch, and the activity finishes without a result
        // being set here.
        if (imagePaths == null || !areAllImages(imagePaths)) {
            finish();
        } else {
            // The request code travels on as the controller's mode, which is how
            // TakePhotoController knows to return camera and album results at once.
            handleResultPaths(imagePaths, requestCode);
        }
    }

    private static String[] toPathArray(ArrayList<PhotoInfo> selectedItems) {
        String[] paths = null;
        if (selectedItems == null) {
            return paths;
        }
        paths = new String[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            paths[i] = selectedItems.get(i).image;
        }
        return paths;
    }

    /**
     * Called from onCreate and by PhotoEditController's retake button. METHOD_CAMERA and
     * METHOD_CAMERA_DEFAULT both open the camera, and an unknown method does nothing.
     */
    public void takePhoto() {
        if (takePhotoMethod == Method.METHOD_CAMERA || takePhotoMethod == Method.METHOD_CAMERA_DEFAULT)
            takePhotoFromCamera();
        else if (takePhotoMethod == Method.METHOD_GALLERY) {
            pickPhotoFromGallery();
        } else if (takePhotoMethod == Method.METHOD_ALBUM) {
            pickPhotoFromAlbum();
        }
    }


    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The millisecond timestamp gives each capture a new name. Any file already at that path
        // is deleted, so the isImageFile check in onActivityResult passes only for a fresh
        // capture.
        takePhotoFilePath = PICTURE_FILE_PREFIX + System.currentTimeMillis() + ".jpg";
        File file = BitmapFileUtils.getCacheFile(this, takePhotoFilePath);
        file.delete();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // If no app handles the intent, the failure is only logged and the activity stays open
        // with no image.
        try {
            startActivityForResult(intent, Method.METHOD_CAMERA);
        } catch (Exception e) {
            Logger2.e(this, "takePotoFromCamera fail, %s", e);
        }
    }

    private void pickPhotoFromGallery() {
        Intent intent = new Intent();
        // The system picker returns the chosen image as a URI in the result data, which
        // onActivityResult converts with getPathFromUri.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);

        try {
            startActivityForResult(intent, Method.METHOD_GALLERY);
        } catch (Exception e) {
            Logger2.e(this, "selectPhoto fail, %s", e);
        }
    }

    private void pickPhotoFromAlbum() {
        PhotoPickParamsBuilder builder = new PhotoPickParamsBuilder();
        builder.setPictureAmount(pictureAmount);
        builder.setPictureMaxSize(pictureMaxSize);
        builder.setCompleteButtonText("确定");
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            builder.setSelectedPaths(selectedPaths);
        }
        // Results come back under METHOD_ALBUM, with the chosen paths in the
        // "result_params_selected_paths" list extra.
        AlbumPickActivity.startWithBundle(this, Method.METHOD_ALBUM, builder.getParams());
    }

    private void handleResultPaths(String[] paths, int path) {
        // Stored before loading, so a state save during processing keeps the paths for replay.
        this.resultPaths = paths;
        controller.loadImages(paths, path);
    }

    /**
     * Returns false for null or empty input, so callers treat an empty selection like a failed
     * one.
     */
    private boolean areAllImages(String[] paths) {
        if (paths == null || paths.length == 0) {
            return false;
        }
        for (int i = 0; i < paths.length; i++) {
            if (!YYImageUtils.isImagePath(paths[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Created lazily on the first failed permission check and reused afterwards.
     */
    DialogLinkManager dialogLinkManager6;

    public void checkCameraPermission() {
        // Only checks the permission and never requests it. When it is granted nothing happens;
        // otherwise a dialog reports the failure, and its OK button dismisses the dialog and
        // finishes the activity.
        boolean hasCameraPermission = getPackageManager().checkPermission(android.Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!hasCameraPermission) {
            if (dialogLinkManager6 == null) {
                dialogLinkManager6 = getDialogLinkManager();
            }
            dialogLinkManager6.showCustomDialog(new OkDialog(getContext().getString(com.yy.mobile.plugin.main.R.string.str_camera_manager_fail), false, false, false, new OkDialogListener() {
                @Override
                public void onOk() {
                    dialogLinkManager6.dismissDialog();
                    PictureTakerActivity.this.finish();
                }
            }));
        }
    }

    //数据加载结束后， 更新view
    public interface IController {
        View createView();

        void loadImages(String[] imagePath, int requestCode);

        void onCancel();
    }

}
