/*
 * Shows one image from a URL in a zoomable PhotoView under a title bar. onCreate loads the image
 * and adds a bottom hint, then setupListeners wires the back button, tap-to-close on the photo and
 * show/hide of the title bar on container taps. adjustSmallImageScale centers small images and
 * raises the zoom limits. saveTask prepares a save directory under the app root.
 */
package com.yy.peiwan.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.util.ResolutionUtils;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.peiwan.baseui.BaseActivity;

import java.io.File;

/**
 * @ClassName PhotoDisplayActivity
 * @Description Image Display Activity
 */

public class PhotoDisplayActivity extends BaseActivity {
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    public static final String TAG = "PhotoDisplayActivity";
    /**
     * Evaluated once when the class loads, as the public DCIM directory followed by a fixed
     * subfolder.
     */
    public static final String PHOTO_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/yyimage/";

    private PhotoView photoView;
    private FrameLayout container;
    private SimpleTitleBar titleBar;

    private Bitmap bitmap;
    private boolean titleVisible;
    private String photoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_photo_display);
        photoView = findViewById(R.id.photo_container);
        titleBar = findViewById(R.id.title_bar);
        container = findViewById(R.id.photo_display);
        // Hint text placed at the bottom centre of the container, above the existing children.
        TextView tip = new TextView(this);
        tip.setText("轻触显示或隐藏标题栏");
        container.addView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        titleVisible = false;
        photoUrl = getIntent().getStringExtra(EXTRA_PHOTO_URL);
        // The same drawable is passed for both drawable arguments of the load call.
        ImageManager.getInstance().loadImageWithError(photoUrl, photoView, ImageConfig.defaultImageConfig(), R.drawable.shape_skill_photo_bg,R.drawable.shape_skill_photo_bg);
        setupListeners();
    }

    /**
     * Needs bitmap to be non-null before it is called. Example: on a 1080x1920 screen, a 400x800
     * image is under both halves (540 and 960), so it is drawn unscaled in the center and the
     * maximum and medium zoom levels each rise by 2.
     */
    public void adjustSmallImageScale() {
        //小图片调整显示缩放
        int width = ResolutionUtils.getScreenWidth(this);
        int height = ResolutionUtils.getScreenHeight(this);

        int currentWidth = bitmap.getWidth();
        int currentHeight = bitmap.getHeight();

        if (currentWidth < (width / 2) && currentHeight < (height / 2)) {
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            photoView.setMaximumScale(photoView.getMaximumScale() + 2);
            photoView.setMediumScale(photoView.getMediumScale() + 2);

        }
    }

    public void setupListeners() {
        titleBar.setLeftButton(com.yy.core.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Closes only at exactly 1.0 scale, so a tap on a zoomed photo does not leave the
                // screen.
                if (photoView.getScale() == 1.0f)
                    finish();
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap hides the bar and the next shows it again, so titleVisible is true
                // while the bar is hidden.
                if (!titleVisible)
                    titleBar.setVisibility(View.GONE);
                else
                    titleBar.setVisibility(View.VISIBLE);
                titleVisible = !titleVisible;
            }
        });

    }

    /**
     * Uses the saved subfolder of the app root directory. saveToFile runs only if that folder
     * already exists or mkdirs succeeds in creating it.
     */
    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            File saveDir = new File(AppContextHolder.getInstance().getRootDir().getAbsolutePath() + "/saved/");
            if (!saveDir.exists()) {

                if (saveDir.mkdirs()) {
                    saveToFile(saveDir);
                }
            } else {
                saveToFile(saveDir);
            }

        }

        private void saveToFile(File saveDir) {
        }
    };

}
