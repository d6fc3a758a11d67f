/*
 * Shows a single photo full screen, taken from the PhotoInfo passed in the intent under
 * KEY_PHOTO_INFO. A tap on the photo closes the activity. A long press or the download button
 * calls savePhoto, which queues a download of the photo URL with FileRequestManager. When the
 * download succeeds, the file is announced to the media scanner and its path is shown in a toast;
 * when it fails, an error toast is shown. After a successful login, the gallery core's upload
 * status is cleared.
 */
package com.yy.mobile.ui.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.file.ErrorListener;
import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.SuccessListener;
import com.yy.mobile.file.data.DownloadResult;
import com.yy.mobile.file.data.FileDestination;
import com.yy.mobile.file.data.SavePhotoRequest;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.io.File;

public class GalleryDisplayActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG8 = "GalleryDisplayActivity";
    public static final String KEY_PHOTO_INFO = "photoInfo";
    private SimpleTitleBar titleBar;
    private PhotoView photoView;
    private ImageView downloadButton;
    private PhotoInfo photoInfo;
    /**
     * Defaults to an empty string, so the image loader and the save request never get a null URL
     * when PhotoInfo has no photoUrl.
     */
    private String photoUrl = "";

    /**
     * Folder, relative to whatever base FileDestination uses, that saved photos go into.
     */
    public static final String SAVE_DIR = "yymelon" + File.separator
            + "saved";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gallery_big_simple_display);
        photoInfo = getIntent().getParcelableExtra(KEY_PHOTO_INFO);
        initViews();
    }

    public void initViews() {
        photoView = (PhotoView) findViewById(R.id.photo_container);
        downloadButton = (ImageView) findViewById(R.id.photo_download);
        downloadButton.setOnClickListener(this);
        if (photoInfo.photoUrl != null) {
            photoUrl = photoInfo.photoUrl;
        }
        // The same default drawable is used both while loading and when loading fails.
        ImageLoader.loadImage(photoView, photoUrl, com.ixnofen.R.drawable.icon_default_live, com.ixnofen.R.drawable.icon_default_live);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                GalleryDisplayActivity.this.savePhoto();
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0009");
                // Returning false leaves the long press unconsumed, so other handlers still see
                // it.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        savePhoto();
    }

    private void savePhoto() {
        String fileExt;
        // The extension comes from the URL alone; anything that is not GIF or JPEG is saved as
        // ".png".
        if (ImageLoader.isGif(photoUrl)) {
            fileExt = ".gif";
        } else if (ImageLoader.isJpeg(photoUrl)) {
            fileExt = ".jpg";
        } else {
            fileExt = ".png";
        }
        // The file name is the current time in milliseconds plus the extension, for example
        // "<millis>.jpg", so each save gets a new file.
        String filename = System.currentTimeMillis() + fileExt;
        FileDestination destFile = new FileDestination(SAVE_DIR, filename);
        try {
            FileRequest request = new SavePhotoRequest(this, destFile,
                    photoUrl);
            request.setSuccessListener(new SuccessListener<DownloadResult>() {
                @Override
                public void onSuccess(DownloadResult result) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0009");
                    if (!Logger2.isDebug()) {
                        Logger2.debug(this, "SavePhotoRequest " + result);
                    }
                    // Asks the media scanner to index the new file so that the device's gallery
                    // apps can see it.
                    Intent intent = new Intent(
                            "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(result.getFile()));
                    GalleryDisplayActivity.this.sendBroadcast(intent);
                    Logger2.info(this, "DownloadPicTask destFile="
                            + result.getFile().getAbsolutePath());
                    Toast.makeText(GalleryDisplayActivity.this,
                            "图片保存至" + result.getFilePath(),
                            Toast.LENGTH_LONG).show();
                }
            });
            request.setErrorListener(new ErrorListener() {
                @Override
                public void onError(FileRequestException e) {
                    Toast.makeText(GalleryDisplayActivity.this, "保存失败!",
                            Toast.LENGTH_SHORT).show();
                    Logger2.error(GalleryDisplayActivity.TAG8,
                            "save pic error:" + e.getMessage());
                }
            });
            FileRequestManager.getInstance().addRequest(request);
        } catch (FileRequestException e) {
            Logger2.error(this, "Save photo error.", e);
        }
    }

    @Override
    public void onLoginSucceed(long josnId) {
        super.onLoginSucceed(josnId);
        CoreManager.getCore(IGalleryCore.class).clearUploadStatus();
    }


}
