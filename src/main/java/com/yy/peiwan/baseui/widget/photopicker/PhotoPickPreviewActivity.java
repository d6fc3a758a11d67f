/*
 * Pages through a list of PhotoInfo received in extras, with a checkbox marking the photo on
 * screen, and returns the outcome through setResult. The params_touch_sort flag picks between two
 * selection modes: by default each PhotoInfo's selected flag changes, while touch-sort mode keeps
 * an ordered choicePaths list that starts with the paths passed in. Paging calls onPageSelected2,
 * which moves position and resyncs the checkbox, and onCheckedChanged enforces the picture limit
 * and enables the finish button. The back button, finish button and system back all return the
 * photos list, each adding different extras.
 */
package com.yy.peiwan.baseui.widget.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.common.util.FP;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.im.chat.ImagePagerFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.yy.mobile.ui.widget.photopicker.AlbumInfo;
import com.yy.mobile.ui.widget.photopicker.PhotoInfo;

public class PhotoPickPreviewActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IPhotoPickCallback, ImagePagerFragment.OnImageChangeListener {

    /**
     * Parallel to the pager's image list: page n shows photos.get(n).
     */
    private ArrayList<PhotoInfo> photos;
    /**
     * Filled only in touch-sort mode, with the passed-in paths first and then paths in the order
     * they are checked.
     */
    private ArrayList<String> choicePaths;
    private CheckBox checkBox;

    /**
     * Set from extras at start and updated on each page change; it must stay a valid index into
     * photos.
     */
    private int position;
    /**
     * Counted toward the limit only in the default mode; in touch-sort mode those same paths sit
     * in choicePaths instead.
     */
    private int preSelectedCount;//外部传过来的已选择数量
    /**
     * Defaults to 0 when absent, and with 0 every attempt to check a photo is refused.
     */
    private int pictureAmount;

    private ImagePagerFragment pagerFragment;
    private ImageView backView;
    private Button finishButton;
    private boolean touchSort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pick_preview);

        // Restored state takes priority; on first start the launching Intent's extras supply the
        // same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        checkBox = (CheckBox) findViewById(R.id.photo_pick_preview_check);
        backView = (ImageView) findViewById(R.id.photo_pick_preview_back);
        finishButton = (Button) findViewById(R.id.photo_pick_preview_finish);

        photos = savedInstanceState.getParcelableArrayList("params_preview_photos");
        // With nothing to preview, the activity closes before any listener is attached and without
        // setting a result.
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }

        position = savedInstanceState.getInt("params_preview_position");
        touchSort = savedInstanceState.getBoolean("params_touch_sort", false);

        choicePaths = new ArrayList<>();
        // position must index into photos here, or get throws.
        PhotoInfo photoInfo = photos.get(position);
        if (photoInfo != null) {
            checkBox.setChecked(photoInfo.selected);
        }

        // Listeners are attached after the initial setChecked, so showing the first photo's state
        // does not trigger the limit check.
        checkBox.setOnCheckedChangeListener(this);
        backView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // This first enablement counts selected flags in both modes.
        finishButton.setEnabled(getSelectedPhotos().size() > 0);

        pictureAmount = savedInstanceState.getInt("params_picture_amount", 0);
        ArrayList<String> choicePaths = savedInstanceState.getStringArrayList("params_selected_paths");
        if (!FP.empty(choicePaths)) {
            preSelectedCount = choicePaths.size();
            this.choicePaths.addAll(choicePaths);
        }

        if (photos == null || photos.isEmpty()) {
            String bucketId = savedInstanceState.getString("params_bucket_id");
            if (!TextUtils.isEmpty(bucketId)) {
                PhotoPickHelper.getInstance().loadPhotos(this, bucketId, this);
            }
        } else {
            showPreviewGallery();
        }
    }

    @Override
    public void onAlbumsLoaded(List<AlbumInfo> albums) {
    }

    @Override
    public void onPhotosLoaded(List<PhotoInfo> albums) {
        // Copies into a new list, replacing photos, then rebuilds the pager from it.
        photos = new ArrayList<>(albums);
        showPreviewGallery();
    }

    @Override
    public void onLoadResult(boolean showTip, String failTip) {
    }

    private void showPreviewGallery() {
        // Paths are added in photos order, so pager indexes map directly onto photos.
        ArrayList<String> images = new ArrayList<>(photos.size());
        for (PhotoInfo photoInfo : photos) {
            images.add(photoInfo.image);
        }

        pagerFragment = ImagePagerFragment.newInstance(images, position);
        pagerFragment.setOnImageChangeListener(this);
        // commitAllowingStateLoss lets the replace proceed even after state has been saved,
        // accepting that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.photo_pick_preview_gallery, pagerFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onPageSelected2(int position, int ids, String url) {
        // The listener is detached while the box is set for the new page, so showing that page's
        // state is not treated as a user toggle that adds, removes or limit-checks a photo.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(touchSort ? choicePaths.contains(photos.get(position).image)
                : photos.get(position).selected);
        checkBox.setOnCheckedChangeListener(this);
        this.position = position;
    }

    @Override
    public void onNearStart() {
    }

    @Override
    public void onNearEnd() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (touchSort) {
            if (isChecked) {
                // The touch-sort limit counts every entry in choicePaths, passed-in ones included:
                // with pictureAmount 9 and 9 paths, 9 + 1 > 9 refuses the check.
                if (choicePaths.size() + 1 > pictureAmount) {
                    // This re-enters onCheckedChanged with isChecked false, which removes the
                    // current path if present and updates the finish button; the return then skips
                    // the update below.
                    buttonView.setChecked(false);
                    Toast.makeText(this,
                            String.format(getString(R.string.str_photos_selected_limit), pictureAmount), Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    choicePaths.add(photos.get(position).image);
                }
            } else {
                // Removes every entry equal to the current path, so duplicate entries go too.
                Iterator<String> iterator = choicePaths.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(photos.get(position).image)) {
                        iterator.remove();
                    }
                }
            }
            finishButton.setEnabled(choicePaths.size() > 0);
        } else {
            // The default mode counts passed-in paths plus flagged photos: with pictureAmount 9, 3
            // passed in and 6 flagged, 3 + 6 >= 9 refuses a seventh.
            if (isChecked && (preSelectedCount + getSelectedPhotos().size()) >= pictureAmount) {
                // This re-enters with isChecked false, which clears this photo's flag; the outer
                // call then refreshes the button as well.
                buttonView.setChecked(false);
                Toast.makeText(this,
                        String.format(getString(R.string.str_photos_selected_limit), pictureAmount), Toast.LENGTH_SHORT)
                        .show();
            } else {
                photos.get(position).selected = isChecked;
            }
            finishButton.setEnabled(getSelectedPhotos().size() > 0);
        }
    }

    /**
     * Built fresh from the selected flags on each call, so touch-sort choices in choicePaths do
     * not appear here.
     */
    public ArrayList<PhotoInfo> getSelectedPhotos() {
        ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();

        for (PhotoInfo p : photos) {
            if (p.selected) {
                selectedPhotos.add(p);
            }
        }

        return selectedPhotos;
    }

    @Override
    public void onClick(View v) {
        Intent data;
        switch (v.getId()) {
            case R.id.photo_pick_preview_back:
                data = new Intent();
                // photos carries each selected flag back to the caller; RESULT_OK is set even when
                // nothing changed.
                data.putParcelableArrayListExtra("result_preview_photos", photos);
                if (touchSort) {
                    data.putStringArrayListExtra("params_preview_choice_photos", choicePaths);
                }

                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.photo_pick_preview_finish:
                data = new Intent();
                data.putParcelableArrayListExtra("result_preview_photos", photos);
                if (touchSort) {
                    data.putStringArrayListExtra("params_preview_choice_photos", choicePaths);
                }

                // Only the finish button adds this flag, which tells the caller the pick is
                // complete rather than just leaving the preview.
                data.putExtra("result_preview_finish_pick", true);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back returns only the photos list, without the touch-sort paths or the finish
        // flag, still as RESULT_OK.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("result_preview_photos", photos);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
