/*
 * Hosts the picker's photo grid in a PhotoPickFragment built from the intent extras. In
 * preview-cover mode it also holds an edit overlay inflated from a ViewStub and driven by
 * PhotoEditController. The title bar's left button asks the fragment to reopen the album picker,
 * and the optional right button finishes with RESULT_OK. Back goes either to the edit controller
 * or to the fragment, which returns its selection. The photo path, landscape flag and
 * preview-cover flag are kept in saved state, while the fragment is rebuilt from the intent on
 * every creation.
 */
package com.yy.mobile.ui.widget.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.mobilelive.PhotoEditController;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.mobilelive.IMobileLiveClient;

import java.util.Map;

public class PhotoPickActivity extends BaseActivity {

    /**
     * 保存图片路径。
     */
    public static final String FILE_PATH_KEY = "mobilelive_take_photo_file_path";

    /** 图片编辑Controller */
    private PhotoEditController editController = null;
    /** 编辑视图 */
    private View editView;
    private ViewStub editStub;

    /** 照片路径 */
    private String photoFilePath;

    /**
     * Read in onCreate; it forces landscape orientation and picks the landscape edit layout.
     */
    private boolean landscape;
    /**
     * When true, the edit overlay is built during onCreate, and back presses are offered to the
     * edit controller first.
     */
    private boolean previewCover;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state holds the file path, the landscape flag and the preview-cover flag written in
        // onSaveInstanceState. On first creation the intent extras are used instead.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            photoFilePath = savedInstanceState.getString(FILE_PATH_KEY);
            landscape = savedInstanceState.getBoolean("params_request_landscape", false);
            if (landscape) {
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            previewCover = savedInstanceState.getBoolean("params_preview_cover", false);
        }

        setContentView(R.layout.layout_photo_pick_albums);

        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_photo_pick);
        titleBar.setTitlte("相片胶卷");
        // The colour always comes from the intent, not from saved state, and defaults to 0.
        titleBar.setBg(getIntent().getIntExtra("params_theme_color_res_id", 0));
        View leftView = LayoutInflater.from(this).inflate(com.ixnofen.R.layout.layout_simple_title_left_gallery, null);
        titleBar.setLeftView(leftView);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // photoFragment is assigned later in onCreate, before any click can arrive.
                photoFragment.openAlbumPicker();
            }
        });
        if (!getIntent().getBooleanExtra("params_hide_title_right", false)) {
            View v = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_OK);
                    finish();
                }
            });

            TextView rightView = (TextView) v.findViewById(com.ixnofen.R.id.tv_right_button);
            rightView.setText(getString(R.string.str_my_message_cancel));

            titleBar.setRightView(v);
        }
        // Built from the intent extras on every onCreate, including recreation, and replace swaps
        // out whatever fragment was restored into web_content.
        photoFragment = PhotoPickFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_content, photoFragment, null)
                .commitAllowingStateLoss();

        // Outside preview mode the overlay is built lazily by showEditPhotos.
        if (previewCover) {
            initEditView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Package-visible; set in onCreate and used by the title bar button, back handling and result
     * forwarding.
     */
    PhotoPickFragment photoFragment;

    public void setPhotoFilePath(String path) {
        photoFilePath = path;
    }

    public String getPhotoFilePath() {
        return photoFilePath;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(FILE_PATH_KEY, this.photoFilePath);
        savedInstanceState.putBoolean("params_request_landscape", landscape);
        savedInstanceState.putBoolean("params_preview_cover", previewCover);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info(this, "onActivityResult : requestCode=" + requestCode + " resultCode=" + resultCode);

        // Only RESULT_OK results are passed on to the fragment; other codes stop here.
        if (resultCode == RESULT_OK) {
            photoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The chain short-circuits, so handleBackPressed runs only in preview mode while the
        // overlay exists and is shown. If it returns false, the fragment returns its selection
        // instead.
        if (previewCover && editView != null && editView.isShown() && editController != null && editController.handleBackPressed()) {
            Logger2.info(this, "EditControllerView use backKey");
        } else {
            photoFragment.returnWithSelection();
        }
    }

    /**
     * A fresh controller is made on each call, replacing any earlier one. ViewStub.inflate works
     * only once, so a second call throws; any error is caught and logged, which can leave editView
     * null.
     */
    private void initEditView() {
        try {
            // Edit Controller初始化
            editController = new PhotoEditController(this);

            editStub = (ViewStub) findViewById(R.id.other_content);

            if (landscape) {
                editStub.setLayoutResource(com.ixnofen.R.layout.cover_photo_edit_land);
            } else {
                editStub.setLayoutResource(com.ixnofen.R.layout.cover_photo_edit);
            }
            editView = editStub.inflate();
            // The overlay starts hidden until showEditPhotos or setEditViewVisible reveals it.
            editView.setVisibility(View.GONE);
            editController.initView(editView, false);
        } catch (Throwable e) {
            Logger2.logThrowable(this, e);
        }
    }

    /**
     * Lazily creates the controller and view, then passes the photo to the controller and shows
     * the overlay. When the view is missing, initEditView replaces the controller just made. If
     * the view still cannot be built, the null access is caught and logged.
     */
    public void showEditPhotos(String photoPath, boolean fromGellery) {
        Logger2.info(this, "onGetEditPhotos/path=" + photoPath + " isFromCamera=" + fromGellery);
        try {
            if (editController == null) {
                editController = new PhotoEditController(this);
            }

            if (editView == null) {
                initEditView();
            }

            editController.updateRetakeText(fromGellery);
            editController.onPhotoReceived(photoPath, fromGellery);
            editView.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            Logger2.error(this, "onGetEditPhotos/" + e);
        }
    }

    /**
     * Creates the controller if needed and calls takePhotoFromCamera; the overlay view is neither
     * built nor shown here.
     */
    public void clearEditPhotos() {
        if (editController == null) {
            editController = new PhotoEditController(this);
        }
        editController.takePhotoFromCamera();
    }

    /**
     * Does nothing before the overlay exists.
     */
    public void setEditViewVisible(boolean visible) {
        if (editView != null) {
            if (visible) {
                editView.setVisibility(View.VISIBLE);
            } else {
                editView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 直播结束时关闭
     */
    @CoreEvent(value = IMobileLiveClient.class)
    public void mobileLiveStopped(final int uid, final String sid, final long totalViews, final long treasureCount, final long beanCount, final Map<String, String> otherInfo) {
        // All event arguments are ignored.
        finish();
    }
}
