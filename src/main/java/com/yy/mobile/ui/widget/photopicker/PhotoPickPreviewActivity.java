/*
 * Full-screen preview where the user pages through photos, ticks or unticks them, and then returns
 * the outcome to the caller. onCreate reads the photo list, start position, limits and
 * already-selected paths from saved state or intent extras. setupGallery hands the paths to an
 * ImagePagerFragment, which reports page changes through onImageSelected. With touch sort on,
 * picks are kept as an ordered path list; otherwise each PhotoInfo's selected flag is set.
 * onCheckedChanged enforces the count and size limits, and the back and finish handlers return the
 * photos, plus the paths in touch-sort mode, in a RESULT_OK intent.
 */
package com.yy.mobile.ui.widget.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.gallery.ImagePagerFragment;
import com.yy.mobile.ui.widget.dialog.TitleAndMessageKnownDialog;
import com.yy.mobile.util.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoPickPreviewActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ImagePagerFragment.OnImageChangeListener, IPhotoPickCallback{
    /**照片列表**/
    private ArrayList<PhotoInfo> photos;
    /**进入照片的位置**/
    private int currentPosition;
    /**显示预览的控件**/
    private ImagePagerFragment imageFragment;
    /**选中的状态**/
    private CheckBox checkBox;
    private ImageView backButton;
    private Button finishButton;

    /**
     * Chooses the selection model: true keeps picks in selectedPaths in tick order; false uses
     * each PhotoInfo.selected flag.
     */
    private boolean touchSort;
    /**
     * Starts with the caller's already-selected paths and, in touch-sort mode, is the list
     * returned to the caller.
     */
    private ArrayList<String> selectedPaths;
    private int pictureAmount;

    /**
     * Byte limit on a picked file; it is left at Integer.MAX_VALUE when the caller sets none,
     * which disables the size check.
     */
    private int pictureMaxSize = Integer.MAX_VALUE;

    /**
     * 原来已经选择的图片数量
     */
    private int initialSelectedCount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pick_preview);
        Bundle savedBundle = savedInstanceState;
        // On a fresh start, the intent extras carry the options; after recreation, the bundle
        // written by onSaveInstanceState is used instead.
        if(savedInstanceState == null){
            savedBundle = getIntent().getExtras();
        }
        checkBox = findViewById(R.id.photo_pick_preview_check);
        backButton = findViewById(R.id.photo_pick_preview_back);
        finishButton = findViewById(R.id.photo_pick_preview_finish);

        photos = savedBundle.getParcelableArrayList(PhotoPickConst.PARAMS_PREVIEW_PHOTOS);
        // Nothing to preview, so the screen closes immediately without setting a result.
        if (photos==null || photos.isEmpty()) {
            finish();
            return ;
        }
        currentPosition = savedBundle.getInt(PhotoPickConst.PARAMS_PREVIEW_POSITION);
        touchSort = savedBundle.getBoolean(PhotoPickConst.PARAMS_TOUCH_SORT, false);
        selectedPaths = new ArrayList<>();

        // The start position must be a valid index into photos, or get throws; it defaults to 0
        // when absent.
        PhotoInfo currentPhotoInfo = photos.get(currentPosition);
        if (currentPhotoInfo!=null){
            checkBox.setChecked(currentPhotoInfo.selected);
        }
        // Attached only after the initial setChecked, so restoring the box's state doesn't run the
        // selection logic.
        checkBox.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // This uses the selected flags even in touch-sort mode; there, the button is only
        // re-evaluated from selectedPaths once a box is toggled.
        finishButton.setEnabled(getSelectedPhotos().size() > 0);

        // Defaults to 0, which makes every tick fail the limit check: in touch-sort mode 0 + 1 >
        // 0, and otherwise any count is >= 0.
        pictureAmount = savedBundle.getInt(PhotoPickConst.PARAMS_PICTURE_AMOUNT, 0);
        pictureMaxSize = savedBundle.getInt("params_picture_max_size", Integer.MAX_VALUE);

        ArrayList<String> ins = savedBundle.getStringArrayList(PhotoPickConst.PARAMS_SELECTED_PATHS);
        if (!StringUtils2.isListEmpty(ins)){
            // Counted towards the limit only in flag mode, where these paths are not reflected in
            // any photo's selected flag.
            initialSelectedCount = ins.size();
            selectedPaths.addAll(ins);
        }



        if (photos != null && !photos.isEmpty()) {
            setupGallery();
        } else {
            String albumBucketId = savedBundle.getString(PhotoPickConst.PARAMS_BUCKET_ID);
            if (!TextUtils.isEmpty(albumBucketId)) {
                PhotoPickHelper.getInstance().loadPhotosInBucket(this, albumBucketId, this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same keys onCreate reads. After recreation, initialSelectedCount is recounted
        // from the current selectedPaths rather than the caller's original list.
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(PhotoPickConst.PARAMS_PREVIEW_PHOTOS, photos);
        outState.putInt(PhotoPickConst.PARAMS_PREVIEW_POSITION, currentPosition);
        outState.putBoolean(PhotoPickConst.PARAMS_TOUCH_SORT, touchSort);
        outState.putInt(PhotoPickConst.PARAMS_PICTURE_AMOUNT, pictureAmount);
        outState.putInt("params_picture_max_size", pictureMaxSize);
        outState.putStringArrayList(PhotoPickConst.PARAMS_SELECTED_PATHS, selectedPaths);
    }

    @Override
    public void onAlbumsLoaded(List<AlbumInfo> albums) {

    }

    @Override
    public void onPhotosLoaded(List<PhotoInfo> photos) {
        // Copied into an ArrayList, because the field must be an ArrayList for
        // putParcelableArrayList on save and in the result.
        this.photos = new ArrayList<PhotoInfo>(photos);
        setupGallery();
    }

    private void setupGallery() {
        ArrayList<String> imagePaths = new ArrayList<String>(this.photos.size());
        for (PhotoInfo photoInfo : this.photos) {
            imagePaths.add(photoInfo.image);
        }

        this.imageFragment = ImagePagerFragment.newInstance(imagePaths, this.currentPosition);
        this.imageFragment.setOnImageChangeListener(this);
        // commitAllowingStateLoss avoids an exception when this runs after state was saved, for
        // example from the photo-load callback, at the cost of the change possibly not being
        // restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.photo_pick_preview_gallery, this.imageFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onImageSelected(int position, int oldPosition, String path) {
        // Detached so that showing the new page's state doesn't fire onCheckedChanged, which would
        // add or remove a selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(touchSort ? selectedPaths.contains(photos.get(position).image) : photos.get(position).selected);
        checkBox.setOnCheckedChangeListener(this);
        currentPosition = position;
    }

    @Override
    public void onNearStart() {

    }

    @Override
    public void onNearEnd() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        PhotoInfo photoInfo = photos.get(currentPosition);
        if (touchSort){
            if (checked){
                // With pictureAmount 9 and 9 paths already chosen, 9 + 1 > 9 rejects the tick.
                if ( selectedPaths.size() + 1 > pictureAmount) {
                    // Unchecking here re-enters onCheckedChanged with checked false, which finds
                    // no matching path to remove and only refreshes the finish button.
                    compoundButton.setChecked(false);
                    getDialogLinkManager().showCustomDialog(new TitleAndMessageKnownDialog(getString(R.string.str_photos_dialog_limit_title), String.format(getString(R.string.str_photos_selected_limit), pictureAmount), true, null));
                    return ;
                }else if (!StringUtils2.isEmpty(photoInfo.image) && new File(photoInfo.image).length() > pictureMaxSize){
                    compoundButton.setChecked(false);
                    getDialogLinkManager().showCustomDialog(new TitleAndMessageKnownDialog(getString(R.string.str_photos_dialog_limit_title), String.format(getString(R.string.str_photos_selected_size_limit), StringUtils2.formatFileSize(pictureMaxSize)), true, null));
                    return ;
                }
                selectedPaths.add(photos.get(currentPosition).image);

            }else {
                //非选中状态
                Iterator<String> iterator = selectedPaths.iterator();
                // Removes every occurrence of the path, not just the first.
                while (iterator.hasNext()){
                    if (iterator.next().equals(photos.get(currentPosition).image)){
                        iterator.remove();
                    }
                }


            }

            finishButton.setEnabled(selectedPaths.size()>0);

        }else {
            // Counts the caller's earlier picks too: with 2 initial and 7 ticked here, 2 + 7 >= 9
            // rejects a tenth pick for a limit of 9.
            if (checked && initialSelectedCount + getSelectedPhotos().size() >= pictureAmount) {
                compoundButton.setChecked(false);
                getDialogLinkManager().showCustomDialog(new TitleAndMessageKnownDialog(getString(R.string.str_photos_dialog_limit_title), String.format(getString(R.string.str_photos_selected_limit), pictureAmount), true, null));
            }else if (checked && !StringUtils2.isEmpty(photoInfo.image) && new File(photoInfo.image).length() > pictureMaxSize){
                compoundButton.setChecked(false);
                getDialogLinkManager().showCustomDialog(new TitleAndMessageKnownDialog(getString(R.string.str_photos_dialog_limit_title), String.format(getString(R.string.str_photos_selected_size_limit), StringUtils2.formatFileSize(pictureMaxSize)), true, null));
            } else {
                // Reached by a real tick or untick, and also by the nested call that
                // setChecked(false) triggers after a rejection, which just stores false.
                photos.get(currentPosition).selected = checked;
            }
            finishButton.setEnabled(getSelectedPhotos().size() > 0);
        }

    }

    /**
     * 获取选中的图片
     */
    public ArrayList<PhotoInfo> getSelectedPhotos() {
        // Builds a new list on each call by scanning every photo; the photos themselves are
        // shared, not copied.
        ArrayList<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
        for (PhotoInfo photo : this.photos) {
            if (photo.selected) {
                selectedPhotos.add(photo);
            }
        }
        return selectedPhotos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.photo_pick_preview_back:
                Intent intent = new Intent();
                // Back through the title button still returns RESULT_OK with the edited list, so
                // the caller keeps the changes; only the finish flag is absent.
                intent.putParcelableArrayListExtra(PhotoPickConst.RESULT_PREVIEW_PHOTOS, photos);
                if (touchSort){
                    intent.putStringArrayListExtra(PhotoPickConst.PARAMS_PREVIEW_CHOICE_PHOTOS, selectedPaths);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.photo_pick_preview_finish:
                Intent intent2 = new Intent();
                intent2.putParcelableArrayListExtra(PhotoPickConst.RESULT_PREVIEW_PHOTOS, photos);
                if (touchSort){
                    intent2.putStringArrayListExtra(PhotoPickConst.PARAMS_PREVIEW_CHOICE_PHOTOS, selectedPaths);
                }
                // Marks that the user confirmed, as opposed to just leaving the preview.
                intent2.putExtra(PhotoPickConst.RESULT_PREVIEW_FINISH_PICK, true);
                setResult(RESULT_OK, intent2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the back button, the system back key returns only the photo list and never adds
        // selectedPaths, even in touch-sort mode.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(PhotoPickConst.RESULT_PREVIEW_PHOTOS, photos);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
