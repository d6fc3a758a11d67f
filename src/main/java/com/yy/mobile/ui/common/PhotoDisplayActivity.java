/*
 * Full-screen viewer for one image URL passed in the intent, with a title bar for closing and
 * saving. onCreate reads the URL, loads it into a zoomable PhotoView and wires the listeners. The
 * save button runs saveRunnable through AsyncTaskExecutor; saveRunnable creates a timestamped file
 * in the cache's saved directory and submits a file request for the URL aimed at that file, then
 * reports the outcome with a toast. Tapping the photo closes the viewer only when it is not
 * zoomed.
 */
package com.yy.mobile.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.ErrorCallback;
import com.yy.mobile.file.SuccessCallback;
import com.yy.mobile.file.data.RelativeFileTarget;
import com.yy.mobile.file.data.FileRequestParams;
import com.yy.mobile.file.data.DownloadResult;
import com.yy.mobile.file.data.UrlFileRequest;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.Logger2;

import java.io.File;

public class PhotoDisplayActivity extends BaseActivity {

    /**
     * Intent extra holding the image URL; the URL's type decides both the GIF branch in onCreate
     * and the extension of the saved file.
     */
    public final static String EXTRA_PHOTO_URL = "photoUrl";
    public static final String TAG6 = "PhotoDisplayActivity";
    private String photoUrl;
    public static final String PHOTO_SAVE_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath() + "/yyimage/";

    private SimpleTitleBar titleBar;
    private PhotoView photoView;
    private FrameLayout displayContainer;
    private boolean isSaving;

    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_display);
        photoView = (PhotoView) findViewById(R.id.photo_container);
        titleBar = findViewById(R.id.title_bar);
        displayContainer = (FrameLayout) findViewById(R.id.photo_display);
        isSaving = false;

        // GIF and non-GIF URLs are both loaded with ImageLoader.loadImage and the same
        // placeholder; non-GIF ones go through loadPhoto.
        photoUrl = getIntent().getStringExtra(EXTRA_PHOTO_URL);
        titleBar.setBottomLineVisibility(false);
        if (!ImageLoader.isGifUrl(photoUrl)) {
            loadPhoto();
        } else {
            ImageLoader.loadImage(photoView, photoUrl, com.ixnofen.R.drawable.icon_default_live);
        }
        setupListeners();


    }

    /**
     * 图片宽高都小于屏幕的一半时，设置ImageView的ScaleType为CENTER，并增大最大和中等缩放比例。
     */
    public void adjustScale(){
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        int pW = bitmap.getWidth();
        int pH = bitmap.getHeight();
        if (!(pW < width / 2 && pH < height / 2)) {
            return;
        }else{
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            photoView.setMaximumScale(photoView.getMaximumScale() + 2);
            photoView.setMediumScale(photoView.getMediumScale() + 2);
        }
    }

    public void loadPhoto() {
        ImageLoader.loadImage(photoView, photoUrl, com.ixnofen.R.drawable.icon_default_live);
    }

    public void setupListeners() {
        titleBar.setLeftButton(com.ixnofen.R.drawable.shortvideo_back_normal_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDisplayActivity.this.finish();
            }
        });

        titleBar.setRightButton(R.drawable.xiazaitupian_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the save through AsyncTaskExecutor rather than inside the click handler;
                // saveToFile's catch posts its toast through runOnUiThread.
                AsyncTaskExecutor.getInstance().executeDelayed(saveRunnable, 0L);
            }
        });
        titleBar.setRightWord("下载");

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
               // Compared exactly against 1, so a tap on a zoomed-in photo keeps the viewer open.
               if(photoView.getScale() == 1) {
                   finish();
               }
            }
        });
    }

    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            // If the directory is missing and mkdirs fails, nothing is saved and no message is
            // shown.
            File dir = new File(AppConfig.getInstance().getCacheDir().getAbsolutePath() + "/saved/");
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    saveToFile(dir);
                }
            } else {
                saveToFile(dir);
            }
        }

        private void saveToFile(File dir) {
            try {
                // The extension comes from the URL: .gif for GIF, .jpg for JPG, otherwise .png.
                // The name is the current millisecond count plus that extension, so a second save
                // within the same millisecond replaces the first file through the delete below.
                String extName = ImageLoader.isGifUrl(photoUrl) ? ".gif"
                        : (ImageLoader.isJpgUrl(photoUrl) ? ".jpg" : ".png");
                String fileName = System.currentTimeMillis() + extName;
                File destFile = new File(dir, fileName);
                if (destFile.exists()) {
                    destFile.delete();
                }
                // The empty destination file exists before the request is built, and this same
                // File is handed to the request.
                destFile.createNewFile();
                // MySavePhotoWithUrlRequest answers resolveDestFile with destFile, whatever
                // directory it is asked about.
                RelativeFileTarget params = new RelativeFileTarget("yymelon" + File.separator + "saved", fileName);
                try {
                    FileRequest req = new MySavePhotoWithUrlRequest(PhotoDisplayActivity.this, params, photoUrl, destFile);
                    // On success the path is logged and the toast names the parent directory,
                    // which is the cache saved directory chosen in saveRunnable.
                    req.setSuccessCallback(new SuccessCallback<DownloadResult>() {
                        @Override
                        public void onSuccess(DownloadResult downloadResult) {
                            Logger2.info(this, "DownloadPicTask destFile="+destFile.getAbsolutePath());
                            Toast.makeText(PhotoDisplayActivity.this,"图片保存至" + destFile.getParent(), Toast.LENGTH_LONG).show();
                        }
                    });
                    req.setErrorCallback(new ErrorCallback() {
                        @Override
                        public void onError(FileRequestException e) {
                            Toast.makeText(PhotoDisplayActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                            Logger2.error(TAG6,"save pic error:"+e.getMessage());
                        }
                    });
                    FileRequestManager.getInstance().submit(req);
                } catch (FileRequestException e) {
                    Logger2.errorWithException(this, "Save photo error.", e);
                }
            } catch (Exception e) {
                PhotoDisplayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PhotoDisplayActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                });
                Logger2.error(TAG6,"save pic error:"+e.getMessage());
            }
        }
    };


    /**
     * URL file request whose destination is fixed to the File passed to its constructor, ignoring
     * the directory given to resolveDestFile.
     */
    public class MySavePhotoWithUrlRequest extends UrlFileRequest {
        private File destFile;

        public MySavePhotoWithUrlRequest(Context context, FileRequestParams params, String url, File file) throws FileRequestException {
            super(context, params, url);
            destFile = file;
        }
        @Override
        public File resolveDestFile(String destFileDir) throws FileRequestException {
            return destFile;
        }
    }
}
