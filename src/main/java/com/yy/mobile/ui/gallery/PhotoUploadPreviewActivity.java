/*
 * Shows a pager over a list of photo paths, lets the user tick or untick each one, and returns the
 * ticked paths as "result_preview_photos". The selection starts as a copy of every preview photo,
 * and the checkbox shows whether the current page's photo is in it. The pager's page-change
 * callback keeps position and the checkbox in step. State comes from the intent extras on first
 * launch and from the saved bundle after recreation.
 */
package com.yy.mobile.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 图片预览页
 */
public class PhotoUploadPreviewActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, GalleryImageDetailFragment.OnImageClickListener, ImagePagerFragment.OnImageChangeListener {
    /**
     * Extra that shows or hides the sub-navigation back view; its visibility is saved and restored
     * with the rest of the state.
     */
    public static final String BACK_NAV_PARAM = "params_with_back_nav";

    private ArrayList<String> previewPhotos;
    private ArrayList<String> selectedPhotos;
    private int position;

    private CheckBox checkBox;
    private ImagePagerFragment pagerFragment;
    private View backNav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_upload_preview);
        // The saved bundle is written under the same keys as the launch extras, so either source
        // can be read the same way.
        Bundle state = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        checkBox = (CheckBox) findViewById(R.id.photo_pick_preview_check);
        backNav = findViewById(R.id.sub_nav_back);
        backNav.setVisibility(state.getBoolean(BACK_NAV_PARAM, false) ? View.VISIBLE : View.GONE);
        backNav.setOnClickListener(this);
        previewPhotos = state.getStringArrayList("params_preview_photos");
        ArrayList<String> savedSelection = savedInstanceState == null ? null
                : savedInstanceState.getStringArrayList("saved_selected_photos");
        // A restored selection wins; otherwise every preview photo starts ticked.
        selectedPhotos = savedSelection != null ? savedSelection : new ArrayList<>(previewPhotos);
        position = state.getInt("params_preview_position");
        // Assumes position is a valid index into a non-empty preview list.
        checkBox.setChecked(selectedPhotos.contains(previewPhotos.get(position)));
        checkBox.setOnCheckedChangeListener(this);
        initPager();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("params_preview_photos", previewPhotos);
        outState.putStringArrayList("saved_selected_photos", selectedPhotos);
        outState.putInt("params_preview_position", position);
        outState.putBoolean(BACK_NAV_PARAM, backNav.getVisibility() == View.VISIBLE);
    }

    private void initPager() {
        pagerFragment =
                ImagePagerFragment.newInstance(previewPhotos, position);
        pagerFragment.setOnImageChangeListener(this);
        pagerFragment.setOnImageClickListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.photo_pick_preview_gallery, pagerFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking removes the path and reticking appends it, so order can change: [a, b, c]
        // becomes [a, c] and then [a, c, b].
        String currentPhoto = previewPhotos.get(position);
        if (isChecked) {
            selectedPhotos.add(currentPhoto);
        } else {
            selectedPhotos.remove(currentPhoto);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancelling returns no data, so the caller keeps its own list unchanged.
            case R.id.photo_pick_preview_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.photo_pick_preview_finish:
                Intent result = new Intent();
                result.putStringArrayListExtra("result_preview_photos", selectedPhotos);
                setResult(RESULT_OK, result);
                finish();
                break;
            case R.id.sub_nav_back:
                finishWithSelection();
                break;
        }
    }

    @Override
    public void onImageSelected(int index, int count, String mediaInfo) {
        // The listener is detached while the checkbox is set in code, so moving to a page never
        // adds or removes a path.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedPhotos.contains(previewPhotos.get(index)));
        checkBox.setOnCheckedChangeListener(this);
        this.position = index;
    }

    @Override
    public void onNearEnd() {
    }

    @Override
    public void onNearStart() {
    }

    @Override
    public void onImageTap() {
        // Tapping the image leaves the same way as back, returning the current selection.
        finishWithSelection();
    }

    @Override
    public void onImageLongClick() {
    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    /**
     * Finishes with RESULT_OK and the current selection, which the caller uses to replace its own
     * list.
     */
    private void finishWithSelection() {
        Intent result = new Intent();
        result.putStringArrayListExtra("result_preview_photos", selectedPhotos);
        setResult(RESULT_OK, result);
        finish();
    }
}
