/*
 * Lets the user gather local photos in a grid capped at nine cells, pick a target album and an
 * upload quality, then copies or recompresses the photos off the main thread and hands them to the
 * gallery core for upload. The album picker, quality picker, photo chooser and preview screen each
 * report back through onActivityResult under their own request code. Those results update the
 * shared selectedPaths list and the albumId and qualityIndex fields. upload() checks those fields
 * and copies them into a CompressImageAsyncTask. That task shows a progress dialog, builds temp
 * files, uploads, then either finishes or routes through login according to the static
 * postLoginAction set by startWithLoginAction.
 */
package com.yy.mobile.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.util.HashUtil;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.ImageUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.AlbumInfo;
import com.garvato.core.gallery.module.GalleryConst;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 照片上传页面
 */
public class PhotoUploadActivity extends BaseActivity implements View.OnClickListener,
        ImageManageGridLayout.OnItemClickListener {

    /**
     * Key prefix for the activity's private preferences; anchorId is appended so each anchor
     * remembers its own last-used album.
     */
    private static final String LAST_UPLOAD_ALBUM_KEY = "sp_key_last_upload_album";
    private long anchorId;
    /**
     * Album the upload targets; only showAlbum assigns it, and 0 means no album, which
     * checkUploadParams rejects.
     */
    private long albumId;
    /**
     * Holds a quality code as returned by QualitySelectActivity, not an array position; it goes
     * through indexOfQualityCode before indexing QUALITY_NAMES, and upload() treats code 1 as high
     * quality.
     */
    private int qualityIndex = 0;
    private String albumDescription = "";

    private TextView nameView;
    private RecycleImageView coverView;
    private TextView descriptionView;
    private TextView qualityView;
    ImageManageGridLayout photoGrid;

    /**
     * Single list of local photo paths shared by the grid, the chooser and the preview screen;
     * result handlers change it in place and then push it back into photoGrid.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Static so it can be set before the activity exists and is read by every later instance;
     * value 1 sends the finished upload through the login or user-gallery path, and it is reset to
     * -1 only after the logged-in gallery navigation.
     */
    private static int postLoginAction = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_upload);
        // Views must be bound first, because initData writes into photoGrid and the album and
        // quality views.
        initViews();
        initData();
    }

    /**
     * Album fallback order: the album id from the intent, then the last album used for this
     * anchor, then the anchor's default album; if all come back null, showAlbum hides the album
     * row and leaves albumId at 0.
     */
    private void initData() {
        // This local shadows the field; the field is set only when showAlbum accepts an album.
        long albumId = getIntent().getLongExtra("params_album_id", 0L);
        anchorId = getIntent().getLongExtra("params_anchor_id", 0L);
        ArrayList<String> chosenPaths = getIntent().getStringArrayListExtra("params_selected_paths");
        if (chosenPaths != null) {
            selectedPaths.addAll(chosenPaths);
            photoGrid.setImageList(selectedPaths);
        }
        AlbumInfo albumToShow;
        albumToShow = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId);

        if (albumToShow == null) {
            long lastAlbumId = getPreferences(Context.MODE_PRIVATE).getLong(LAST_UPLOAD_ALBUM_KEY
                    + anchorId, 0);
            albumToShow = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, lastAlbumId);
            if (albumToShow == null) {
                albumToShow = CoreManager.getCore(IGalleryCore.class).getDefaultAlbum(anchorId);
            }
        }
        showAlbum(albumToShow);
        // Initial label: with qualityIndex 0 the name is taken at the position of code 0 in
        // QUALITY_CODES.
        showQuality(qualityIndex, GalleryConst.QUALITY_NAMES[QualitySelectActivity.indexOfQualityCode(qualityIndex)]);
    }

    private void initViews() {
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getResources().getString(R.string.str_upload_picture));

        // The cancel button reuses the title-bar text layout but gets its own id so onClick can
        // tell it apart.
        TextView leftButton = (TextView) getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        leftButton.setId(R.id.tv_left_button);
        leftButton.setText(getString(R.string.str_my_message_cancel));
        titleBar.setLeftView(leftButton);
        TextView rightButton = (TextView) getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        rightButton.setText(getString(R.string.str_upload2));
        titleBar.setRightView(rightButton);

        nameView = (TextView) findViewById(R.id.photo_upload_gallery_name);
        coverView = (RecycleImageView) findViewById(R.id.photo_upload_gallery_cover);
        descriptionView = (TextView) findViewById(R.id.photo_upload_gallery_description);
        qualityView = (TextView) findViewById(R.id.photo_upload_gallery_quality);
        View albumSelectItem = findViewById(R.id.photo_upload_album_select_item);
        View qualitySelectItem = findViewById(R.id.photo_upload_quality_select_item);
        // The add tile is built in code and given to the grid as its operation view; clicking it
        // opens the photo chooser with the current selection.
        ImageView addMoreIcon = new ImageView(this);
        addMoreIcon.setId(R.id.photo_upload_gallery_add);
        addMoreIcon.setImageResource(R.drawable.icon_add_more_selector);
        addMoreIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        photoGrid = (ImageManageGridLayout) findViewById(R.id.photo_upload_chosen_photos);
        photoGrid.setMaxCount(9);
        photoGrid.setItemMargin(4);
        photoGrid.setOperationView(addMoreIcon, -1, "添加");
        photoGrid.setOnItemClickListener(this);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        albumSelectItem.setOnClickListener(this);
        qualitySelectItem.setOnClickListener(this);
        addMoreIcon.setOnClickListener(this);
    }

    /**
     * A non-null album becomes the upload target and fills the name and cover, with a placeholder
     * icon when it has no cover; null resets albumId to 0 and hides both views, so upload asks the
     * user to pick an album.
     */
    private void showAlbum(AlbumInfo albumToShow) {
        if (albumToShow != null) {
            albumId = albumToShow.albumId;
            albumDescription = albumToShow.isComposed;
            nameView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            nameView.setText(albumToShow.albumName);
            if (albumToShow.cover == null) {
                coverView.setImageResource(R.drawable.icon_no_photo);
            } else {
                ImageLoader.loadImage(albumToShow.cover.thumbsUrl, coverView,
                        ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_loading);
            }
        } else {
            albumId = 0;
            nameView.setVisibility(View.INVISIBLE);
            coverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Callers resolve the display label themselves; this only stores the code and shows the text.
     */
    private void showQuality(int qualityCode, String qualityString) {
        qualityView.setText(qualityString);
        qualityIndex = qualityCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match screens launched from here: 1000 album picker, 2000 quality picker,
        // 3000 preview; 2010 and 2011 deliver chosen paths under "portrait_clip_key".
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    // A missing extra gives album id 0; if the core finds no album for the id,
                    // showAlbum clears the target.
                    long selectedAlbumId = data.getLongExtra("result_params_selected_album", 0);
                    AlbumInfo selectedAlbum =
                            CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, selectedAlbumId);
                    showAlbum(selectedAlbum);
                }
                break;
            case 2000:
                if (resultCode == RESULT_OK && data != null) {
                    int selectedQualityCode =
                            data.getIntExtra("result_params_quality_code", 0);
                    showQuality(selectedQualityCode,
                            GalleryConst.QUALITY_NAMES[QualitySelectActivity.indexOfQualityCode(selectedQualityCode)]);
                }
                break;
            // 2010 replaces the selection by clearing and then falling through into the 2011
            // append code, while 2011 alone appends; with [a, b] selected and result [c], 2010
            // yields [c] and 2011 yields [a, b, c].
            case 2010:
                if (resultCode == RESULT_OK && data != null) {
                    // 清空原有数据
                    selectedPaths.clear();
                }
                // 继续执行下面的添加逻辑
            case 2011:
                if (resultCode == RESULT_OK && data != null) {
                    String[] chosenPhotos = data.getStringArrayExtra("portrait_clip_key");
                    if (chosenPhotos != null) {
                        selectedPaths.addAll(Arrays.asList(chosenPhotos));
                    }
                    // Pushed even when the extra is null so the grid stays in step with the list.
                    photoGrid.setImageList(selectedPaths);
                }
                break;

            // The preview returns the full list it kept, so it replaces the selection; a null list
            // leaves the selection empty.
            case 3000:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("result_preview_photos");
                    selectedPaths.clear();
                    if (result != null) {
                        selectedPaths.addAll(result);
                    }
                    photoGrid.setImageList(selectedPaths);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once.
        showGiveUpDialog();
    }

    /**
     * Offers a single "give up" item that finishes the activity; the cancel label is passed to the
     * dialog, and the activity stays open unless the give-up item is chosen.
     */
    private void showGiveUpDialog() {
        ButtonItem giveUpUpload = new ButtonItem(getResources().getString(R.string.str_give_up_upload),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        PhotoUploadActivity.this.finish();
                    }
                });
        LinkedList<ButtonItem> buttons = new LinkedList<>();
        buttons.add(giveUpUpload);

        ICoreManagerBase.getCore(IDialogLinkManagerCore.class)
                .getDialogLinkManager()
                .showCommonPopupDialogWithListTitle(buttons, getResources().getString(R.string.str_cancel), true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_button:
                showGiveUpDialog();
                break;
            case com.ixnofen.R.id.tv_right_button:
                upload();
                break;
            case R.id.photo_upload_gallery_add:
                // The chooser gets the current selection so it can show what is already picked.
                PhotoUtils.showPhotoChooser(this, null, selectedPaths, true);
                break;
            case R.id.photo_upload_album_select_item:
                Intent albumPick = new Intent(v.getContext(), AlbumSelectActivity.class);
                albumPick.putExtra("params_requested_anchor_id", anchorId);
                startActivityForResult(albumPick, 1000);
                // Reports a statistics event for the current user after launching the picker.
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "1001", "0013");
                break;
            case R.id.photo_upload_quality_select_item:
                Intent sizePick = new Intent(v.getContext(), QualitySelectActivity.class);
                sizePick.putExtra("params_selected_quality_code", qualityIndex);
                startActivityForResult(sizePick, 2000);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "1001", "0014");
                break;
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int index) {
        Intent preview = new Intent(this, PhotoUploadPreviewActivity.class);
        preview.putExtra("params_preview_photos", selectedPaths);
        preview.putExtra("params_preview_position", index);
        NavigationUtils.startIntentForResult(this, preview, 3000);
    }

    /**
     * Copies the description, anchor and album into the task so later screen changes do not affect
     * it; the path list is passed by reference, not copied.
     */
    private void upload() {
        String taskDescription = descriptionView.getText().toString().trim();
        long taskAnchorId = anchorId;
        long taskAlbumId = albumId;
        ArrayList<String> nativePhotoList = selectedPaths;
        if (checkUploadParams(taskAnchorId, taskAlbumId, taskDescription, nativePhotoList)) {
            CompressImageAsyncTask compressTask = new CompressImageAsyncTask();
            // Code 1 picks HIGH; any other code keeps the task's STANDARD default.
            if (qualityIndex == 1) {
                compressTask.taskQuality = GalleryConst.PhotoQuality.HIGH;
            }

            compressTask.taskAnchorId = taskAnchorId;
            compressTask.taskAlbumId = taskAlbumId;
            compressTask.taskDescription = taskDescription;
            compressTask.taskPostLoginAction = postLoginAction;
            compressTask.execute(nativePhotoList);
            // 记住上次上传到哪个相册
            getPreferences(Context.MODE_PRIVATE).edit().putLong(LAST_UPLOAD_ALBUM_KEY + anchorId, taskAlbumId).apply();
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false: no photos, no
     * album (id 0), then a trimmed description longer than 150 characters.
     */
    private boolean checkUploadParams(long anchorId, long albumId, String description, List<String> nativePhotoList) {
        if (nativePhotoList == null || nativePhotoList.isEmpty()) {
            Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
        } else if (albumId == 0) {
            Toast.makeText(this, "请选择相册", Toast.LENGTH_SHORT).show();
        } else if (description.length() > 150) {
            Toast.makeText(this, "照片描述不超过150字", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground builds the upload
     * files on a worker thread, and onPostExecute returns to the UI thread to dismiss the dialog
     * and start the upload.
     */
    private class CompressImageAsyncTask extends AsyncTask<List<String>, Void, List<IGalleryCore.UploadPhotoInfo>> {
        /**
         * Default when upload() does not switch it to HIGH; its width, height and quality drive
         * the size check and the recompression.
         */
        GalleryConst.PhotoQuality taskQuality = GalleryConst.PhotoQuality.STANDARD;
        long taskAnchorId;
        long taskAlbumId;
        String taskDescription;
        int taskPostLoginAction;

        @Override
        protected void onPreExecute() {
            getDialogManager().showProgress(PhotoUploadActivity.this,
                    getString(R.string.str_tips_processing), false);
        }

        @Override
        protected List<IGalleryCore.UploadPhotoInfo> doInBackground(List<String>... params) {
            return compressImages(params);
        }

        @Override
        protected void onPostExecute(List<IGalleryCore.UploadPhotoInfo> result) {
            onImagesCompressed(result);
        }

        /**
         * Only the first list is used. Each photo gets a fresh temp file; small images and GIFs
         * are copied unchanged, larger ones are downscaled and re-encoded with EXIF rotation
         * applied. Each output's title is the MD5 of the written file. A photo whose copy,
         * compression or hashing fails is left out, so the result can be shorter than the input.
         */
        protected List<IGalleryCore.UploadPhotoInfo> compressImages(List<String>... photos) {
            List<String> selectedPhotoList = photos[0];
            List<IGalleryCore.UploadPhotoInfo> photoToUploadPaths = new ArrayList<IGalleryCore.UploadPhotoInfo>(selectedPhotoList.size());

            for (String selectedPhotoPath : selectedPhotoList) {
                int exifRotation = ImageUtils.getExifRotation(selectedPhotoPath);
                Rect imageBounds = ImageUtils.getImageBounds(selectedPhotoPath);
                File sourceFile = new File(selectedPhotoPath);
                String fileExtension = BitmapFileUtils.getFileExtension(selectedPhotoPath);
                // Named from the current millisecond plus the source extension; any existing file
                // with that name is deleted and recreated empty.
                File saveFile = BitmapFileUtils.createTempFile(PhotoUploadActivity.this, "photo" + System.currentTimeMillis() + fileExtension);
                if (saveFile.exists()) {
                    saveFile.delete();
                }
                try {
                    saveFile.createNewFile();
                } catch (IOException e) {
                }
                String originalExtention = BitmapFileUtils.getFileExtension(selectedPhotoPath);
                boolean isGif = originalExtention != null && originalExtention.equalsIgnoreCase(".gif");
                // Compares total pixel counts, not each side: a 600x400 image has 240000 pixels
                // and is copied as is whenever the quality's width times height is larger.
                if (imageBounds.width() * imageBounds
                        .height() < taskQuality.width * taskQuality.height
                        || isGif) {
                    try {
                        BitmapFileUtils.copyFile(sourceFile, saveFile);
                        IGalleryCore.UploadPhotoInfo uploadInfo = new IGalleryCore.UploadPhotoInfo();
                        uploadInfo.filePath = saveFile.getAbsolutePath();
                        uploadInfo.title = HashUtil.md5(saveFile);
                        photoToUploadPaths.add(uploadInfo);
                    } catch (IOException e) {
                    }
                } else {
                    // A rotation matrix is built only for a positive EXIF angle; null means no
                    // rotation.
                    Matrix exifMatrix = null;
                    if (exifRotation > 0) {
                        exifMatrix = new Matrix();
                        exifMatrix.postRotate(exifRotation);
                    }
                    boolean compressSuccess = ImageUtils.compressBitmap(selectedPhotoPath,
                            saveFile.getAbsolutePath(), taskQuality.width, taskQuality.height, exifMatrix, taskQuality.quality);
                    // A failed compression adds nothing for this photo.
                    if (compressSuccess) {
                        try {
                            IGalleryCore.UploadPhotoInfo uploadInfo = new IGalleryCore.UploadPhotoInfo();
                            uploadInfo.filePath = saveFile.getAbsolutePath();
                            uploadInfo.title = HashUtil.md5(saveFile);
                            photoToUploadPaths.add(uploadInfo);
                        } catch (IOException e) {
                        }
                    }
                }
            }
            return photoToUploadPaths;
        }

        /**
         * Dismisses the dialog only while a context exists, then uploads whatever results were
         * produced, even an empty list.
         */
        protected void onImagesCompressed(List<IGalleryCore.UploadPhotoInfo> results) {
            if (getContext() != null) {
                getDialogManager().dismissDialog();
            }

            CoreManager.getCore(IGalleryCore.class).uploadPhotos(
                    results, taskAnchorId, taskAlbumId, taskDescription, 0);
            // Action 1 when logged in opens the anchor's gallery, clears both the task's and the
            // static copy of the action, and finishes; when not logged in it opens login and the
            // activity stays open. Any other action just finishes.
            if (taskPostLoginAction == 1) {
                if (isLogined()) {
                    NavigationUtils.toUserGallery(getContext(), taskAnchorId, true);
                    taskPostLoginAction = -1;
                    postLoginAction = -1;
                    finish();
                } else {
                    NavigationUtils.toLoginWithFlags(getContext(), true, false);
                }
            } else {
                // 之后直接finish
                finish();
            }
        }
    }

    /**
     * Sets the static action before launching, so the new instance sees it at upload time; plain
     * start leaves whatever value was stored before.
     */
    public static void startWithLoginAction(Context context, long anchorId, long albumId,
                                            ArrayList<String> chosenPhotosInLocal, int postLoginAction) {
        PhotoUploadActivity.postLoginAction = postLoginAction;
        start(context, anchorId, albumId, chosenPhotosInLocal);
    }

    /**
     * Extras use the keys initData reads; the photo list extra is left out when null, and initData
     * then skips filling the grid.
     */
    public static void start(Context context, long anchorId, long albumId, ArrayList<String> chosenPhotos) {
        Intent intent = new Intent(context, PhotoUploadActivity.class);
        intent.putExtra("params_anchor_id", anchorId);
        intent.putExtra("params_album_id", albumId);
        if (chosenPhotos != null) {
            intent.putExtra("params_selected_paths", chosenPhotos);
        }
        context.startActivity(intent);
    }

    public static void startWithoutPhotos(Context context, long anchorId, long albumId) {
        start(context, anchorId, albumId, null);
    }
}
