/*
 * Gets photos from the camera, the system picker or the in-app album, then hands their paths to an
 * IController chosen by style. onCreate reads style, edit path and method from saved state or the
 * intent extras, builds the controller and sets its view. It then replays saved result paths,
 * passes the edit path directly, or launches the pick method. onActivityResult turns each source's
 * reply into paths, checks they are images and passes them on through deliverResult, which records
 * them for onSaveInstanceState. Controllers call launchMethod to retake, and they set the result
 * and finish the activity.
 */
package com.yy.peiwan.widget.takephoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.yy.common.mLog.MLog;
import com.yy.common.util.StringUtils;
import com.yy.common.util.YYFileUtils;
import com.yy.common.util.YYImageUtils;
import com.yy.core.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.photopicker.AlbumPickActivity;
import com.yy.mobile.ui.widget.photopicker.PhotoInfo;
import com.yy.peiwan.baseui.widget.photopicker.PhotoPickParamsBuilder;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.util.NavigationUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity to Take picture
 */

public class PictureTakerActivity extends BaseActivity {

    /**
     * Request and result codes for callers; this class itself starts activities with request codes
     * 1, 2 and 3.
     */
    public static final int REQUEST_EDIT_PHOTO = 2010;
    public static final int REQUEST_SKILL_PHOTO = 2011;

    public static final int RESULT_EDIT_PHOTO = 3010;
    public static final int RESULT_SKILL_PHOTO = 3011;

    public static final String EXTRA_EDIT_PHOTO_PATH = "edit_photo_path_key";
    public static final String EXTRA_TAKE_PHOTO_METHOD = "take_photo_method_key";

    /**
     * 多图选择 已选中的图片路径
     */
    public static final String EXTRA_SELECTED_PATHS = "act_extra_key_selected";

    /**
     * 调用该activity所对应的style， 参考 {@link Style}
     */
    public static final String EXTRA_STYLE = "act_style_key";

    /**
     * 编辑照片后输出的裁剪照片路径。
     */
    public static final String EXTRA_PORTRAIT_CLIP = "portrait_clip_key";

    /**
     * Without an explicit method, the system picker is used.
     */
    public static final int PICK_METHOD_DEFAULT = Method.METHOD_PICK;

    /**
     * 输出照片相对路径。
     */
    public static final String KEY_TAKE_PHOTO_FILE_PATH = "take_photo_file_path";
    /**
     * Saved-state key for the last delivered paths.
     */
    private static final String KEY_RESULT_PATH = "result_path_key";

    private static final String TEMP_FILE_NAME = "picture_taker_temp.jpg";
    /**
     * Camera output files are named this prefix plus the current millis plus .jpg.
     */
    private static final String FILE_PREFIX = "picture_";

    private static final int DEFAULT_LIMIT = 100;

    /**
     * Relative name of the camera output, resolved through YYFileUtils.getTempFile. It is saved in
     * state so a camera result can still find its file after recreation.
     */
    private String takePhotoFilePath;
    /**
     * Last paths given to the controller; saved, then replayed in onCreate after recreation.
     */
    private String[] resultPaths;
    private String editPhotoPath;
    private int style;
    /**
     * A Method value; also passed to the controller in onResult.
     */
    private int method;

    /**
     * Paths to preselect in the album picker; read only for the take and pick styles.
     */
    private ArrayList<String> selectedPaths;

    DialogManager dialogManager;

    /**
     * IController 负责定义Activity将要显示的视图内容，并对外输出结果
     */
    private IController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is preferred over the intent extras; onSaveInstanceState here writes only
        // style, result paths and the camera file name.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        editPhotoPath = bundle.getString(EXTRA_EDIT_PHOTO_PATH);
        // Defaults to STYLE_TAKE when no style is given.
        style = bundle.getInt(EXTRA_STYLE, Style.STYLE_TAKE);
        MLog.verbose(this, "jdoe : onCreate, savedInstanceState = " + savedInstanceState + ", mPath = " + editPhotoPath + ", mStyle = " + style);

        /**
         * 如果指定了编辑照片文件，那么照片选择方式为 {@link Method#METHOD_NONE }，
         * 表示不执行照片选择操作；否则从参数中读取照片选择方式。
         */
        if (!StringUtils.isEmpty(editPhotoPath)) {
            method = Method.METHOD_NONE;
        } else {
            method = bundle.getInt(EXTRA_TAKE_PHOTO_METHOD, PICK_METHOD_DEFAULT);
        }

        /**
         * 根据不同的style创建不同的controller
         */
        if (style == Style.STYLE_TAKE || style == Style.STYLE_PICK) {
            /**
             * style为照片选择时，才需要多图片选择
             */
            boolean withCamera = style == Style.STYLE_PICK ? false : true;
            // withCamera is true for STYLE_TAKE and false for STYLE_PICK.
            controller = new TakePhotoController(this, withCamera);
            selectedPaths = bundle.getStringArrayList(EXTRA_SELECTED_PATHS);
        } else if (style == Style.STYLE_SKILL) {
            controller = new SkillPhotoEditController(this);
        } else {
            // STYLE_ALBUM, STYLE_EDIT and any unlisted style value all get the edit controller;
            // only STYLE_EDIT enables cropping.
            PhotoEditController editController = new PhotoEditController(this);
            if (style == Style.STYLE_EDIT) {
                editController.setCropEnabled(true);
            }
            controller = editController;
        }

        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The controller's view must exist before any result is delivered to it.
        setContentView(controller.createView());

        if (savedInstanceState != null) {
            final String[] paths = savedInstanceState.getStringArray(KEY_RESULT_PATH);
            if (areAllImages(paths)) {
                // Delivery is posted to the activity's handler, so it runs after onCreate returns.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(paths, method);
                    }
                });
            }
            takePhotoFilePath = savedInstanceState.getString(KEY_TAKE_PHOTO_FILE_PATH);

        } else {
            if (method == Method.METHOD_NONE) {
                // In edit mode the given path goes straight to the controller and no picker is
                // opened.
                controller.onResult(new String[]{editPhotoPath}, method);
            } else {
                launchMethod();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the controller clean up before the default back handling closes the activity.
        controller.onCancel();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_STYLE, style);
        outState.putStringArray(KEY_RESULT_PATH, resultPaths);
        outState.putString(KEY_TAKE_PHOTO_FILE_PATH, takePhotoFilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.info(this, "PictureTaskerAct.onActivityResult, resultCode = " + resultCode);
        String[] paths = null;
        if (resultCode == RESULT_OK) {
            // 1: camera
            if (requestCode == 1) {
                // Request 1 is the camera: the output is read from the file named in
                // takePhotoFilePath.
                File file = YYFileUtils.getTempFile(this, takePhotoFilePath);
                MLog.info(this, "PictureTaskerAct.onActivityResult, file = " + file);
                if (YYImageUtils.isImageFile(file)) {
                    MLog.info(this, "PictureTaskerAct.onActivityResult, file is image");
                    paths = new String[]{file.getPath()};
                }
            }
            // If the camera file is not an image, the reply data is tried instead. Request 3
            // returns an album list; the others return a content URI.
            if (paths == null) {
                // 3: album pick
                if (requestCode == 3) {
                    if (data != null) {
                        ArrayList<String> has = data.getStringArrayListExtra("result_params_selected_paths");
                        // The selected-paths extra is assumed present whenever data is non-null.
                        paths = new String[has.size()];
                        has.toArray(paths);
                    }
                } else if (data != null) {
                    Uri uri = data.getData();
                    MLog.info("asmith", "PictureTaskerAct.onActivityResult, uri = " + uri);
                    paths = new String[]{YYFileUtils.getPathFromUri(this, uri)};
                }
            }
        } else {
            MLog.debug(this, "return is not ok,resultCode=%d", resultCode);
        }
        // Only logged; the check below repeats the test.
        boolean ops = paths == null ? false : areAllImages(paths);

        MLog.debug(this, "PictureTakerAct.onActivityResult, ops is %b", ops);

        if (paths != null && areAllImages(paths)) {
            // The request code becomes the method, since 1, 2 and 3 equal METHOD_CAMERA,
            // METHOD_PICK and METHOD_ALBUM.
            deliverResult(paths, requestCode);
        } else {
            // No result is set here, so the caller receives the default RESULT_CANCELED.
            finish();
        }
    }

    /**
     * 将照片信息对象数组变为照片文件路径字符串数组
     */
    private static String[] toPathArray(ArrayList<PhotoInfo> photoInfos) {

        // A null list maps to null; otherwise each entry's image field is taken in order.
        String[] pathArray = null;
        if (photoInfos == null) {
            pathArray = null;
        } else {
            pathArray = new String[photoInfos.size()];
            for (int i = 0; i < photoInfos.size(); i++) {
                pathArray[i] = photoInfos.get(i).image;
            }
        }

        return pathArray;
    }


    /**
     * 根据指定的照片选择方式，调用相应的操作模块，用以选择照片。
     */
    public void launchMethod() {
        // METHOD_NONE also opens the camera, so retaking in edit mode uses the camera. An unknown
        // method does nothing.
        if (method == Method.METHOD_CAMERA || method == Method.METHOD_NONE) {
            takePhotoFromCamera();
        } else if (method == Method.METHOD_PICK) {
            pickPhoto();
        } else if (method == Method.METHOD_ALBUM) {
            pickFromAlbum();
        }
    }

    /**
     * pick photo from camera
     */
    private void takePhotoFromCamera() {
        try {
            // A failed availability check shows a toast instead of launching; other exceptions are
            // only logged.
            if (isCameraAvailable()) {
                launchCamera();
            } else {
                MLog.warn(this, "takePotoFromCamera fail+null");
                CommonToast.showText("相机权限未开启，请开启后再试");
            }
        } catch (Exception e) {
            MLog.error(this, "takePotoFromCamera fail, %s", e);
        }
    }

    /**
     * 检测相机是否被开启
     */
    public static boolean isCameraAvailable() {
        Camera theCamera = null;
        try {
            // Availability is tested by opening and releasing the default camera; a
            // RuntimeException from either call means unavailable.
            theCamera = Camera.open();
            theCamera.release();
        } catch (RuntimeException re) {
            return false;
        }

        return true;
    }


    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // For example, at millis 12345 the name is "picture_12345.jpg", stored for
        // onActivityResult and saved state.
        takePhotoFilePath = FILE_PREFIX + System.currentTimeMillis() + ".jpg";
        File file = YYFileUtils.getTempFile(this, takePhotoFilePath);
        // A leftover file with this name is removed, so the image check later sees only what the
        // camera writes.
        file.delete();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        startActivityForResult(intent, 1);
    }

    private void pickPhoto() {
        Intent intent = new Intent();

		/* 开启Pictures画面Type设定为image */
        intent.setType("image/*");

		/* 使用Intent.ACTION_PICK这个Action */
        intent.setAction(Intent.ACTION_PICK);
        try {
            // Request code 2 marks a system-picker result in onActivityResult.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            MLog.error(this, "selectPhoto fail, %s", e);
        }
    }

    private void pickFromAlbum() {
        PhotoPickParamsBuilder builder = new PhotoPickParamsBuilder();
        // The album allows up to 9 pictures, with earlier selections preselected when given.
        builder.setPictureAmount(9);
        builder.setCompleteButtonText("确定");

        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            builder.setSelectedPaths(selectedPaths);
        }
        // Request code 3 marks an album result, read from the selected-paths extra.
        AlbumPickActivity.startWithBundle(this, 3, builder.getBundle());
    }
    /**
     * deliver result to caller.
     */
    private void deliverResult(String[] paths, int resultResult) {
        // Recorded so onSaveInstanceState can store the paths and onCreate can replay them.
        resultPaths = paths;
        controller.onResult(paths, resultResult);
    }

    /**
     * check images are all exist
     *
     * @return true,the paths are holding images
     */
    private boolean areAllImages(String[] paths) {
        // Null or empty input gives false, and so does the first path that is not an image.
        if (paths != null && paths.length != 0) {
            for (int i = 0; i < paths.length; i++) {
                boolean isImage = YYImageUtils.isImagePath(paths[i]);
                if (!isImage) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * output photo select method
     */
    public interface Method {
        /**
         * Values match the request codes used in onActivityResult, except METHOD_NONE, which means
         * no picking.
         */
        int METHOD_NONE = 0;
        int METHOD_CAMERA = 1;
        int METHOD_PICK = 2;
        int METHOD_ALBUM = 3;
    }

    /**
     * 定义了可用的Activity style 类型，通过{@link #EXTRA_STYLE} 指定其中某一个
     */
    public interface Style {
        /**
         * Values read from EXTRA_STYLE; they pick which controller onCreate builds.
         */
        int STYLE_TAKE = 1;
        int STYLE_PICK = 2;
        int STYLE_ALBUM = 3;
        int STYLE_EDIT = 4;
        int STYLE_SKILL = 5;
    }

    /**
     * Implemented by the controllers that own this activity's view and output.
     */
    public interface IController {
        /**
         * @return 显示的视图
         */
        View createView();

        /**
         * 当照片选择完毕或者编辑完毕时，由本回调函数将输出结果提交给调用者
         */
        void onResult(String[] paths, int method);

        /**
         * 当用户取消操作时所做的资源释放，和关闭组件的操作。
         */
        void onCancel();
    }

    /**
     * Checks the app's own package for the camera permission and shows the dialog only when it is
     * missing; the dialog manager is fetched once and kept.
     */
    public void checkCameraPermission() {
        // Without the permission, the dialog's OK closes the activity.
        boolean hasPermission = (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName())
                == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            if (dialogManager == null) {
                dialogManager = getDialogManager();
            }
            dialogManager.showOkDialog(getContext().getString(com.yy.mobile.plugin.main.R.string.str_camera_manager_fail), false, false, new DialogManager.OkDialogListener() {
                @Override
                public void onOk() {
                    dialogManager.dismissDialog();
                    finish();
                }
            });
        }
    }
    
    /**
     * Both buttons close the activity; OK first opens this app's system settings page.
     */
    public void showSettingsDialog(final String tip) {
        getDialogManager().showOkCancelDialog(tip, getString(com.yy.mobile.plugin.main.R.string.str_setting), getString(com.yy.mobile.plugin.main.R.string.str_setting_cancel), new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel2() {
                getDialogManager().dismissDialog();
                finish();
            }

            @Override
            public void onOk() {
                NavigationUtils.openAppSettings(getContext());
                finish();
            }
        });
    }


}
