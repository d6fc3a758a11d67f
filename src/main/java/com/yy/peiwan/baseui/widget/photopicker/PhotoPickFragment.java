/*
 * Lets the user pick up to a set number of photos from one album bucket and returns the choice to
 * the hosting activity; the photos are shown three per row in a ListView. Options come from the
 * fragment arguments, or from saved state, which copies them. Photos come from the PhotoPickHelper
 * singleton, either already loaded or through onPhotosLoaded, and the nested PhotoAdapter owns all
 * selection state. In the default mode a selection is the checked PhotoInfo items plus preselected
 * paths not found in the list; in touch-sort mode it is an ordered path list built in the order
 * boxes are checked. Each change goes through DataChangedListener to refresh the "n/max" counter
 * and the complete button.
 */
package com.yy.peiwan.baseui.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.ResolutionUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.yy.mobile.ui.widget.photopicker.AlbumInfo;
import com.yy.mobile.ui.widget.photopicker.PhotoInfo;

/**
 * Hosts the photo grid and turns the adapter's selection into an activity result: the complete
 * button calls confirmSelection and finishes with RESULT_OK, and the albums view calls submitPaths
 * and finishes with result code 2.
 */
public class PhotoPickFragment extends BaseMainFragment implements IPhotoPickCallback {
    private ListView listView;
    private TextView countView;
    private View albumsView;
    private TextView completeButton;
    private PhotoAdapter photoAdapter;
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    /**
     * Drawable resource for the checkbox buttons; 0 keeps the layout's own checkbox look.
     */
    private int checkboxStyle = 0;
    /**
     * Maximum number of photos that may be selected, also shown as the denominator of the counter
     * text.
     */
    private int pictureAmount = 0;
    private SparseArray<String> pathsByPosition = new SparseArray<String>();
    private String bucketId;

    /**
     * When true, the result keeps the order in which photos were checked instead of grid order.
     */
    private boolean touchSort;

    /**
     * Options travel as fragment arguments so they are still there when the fragment is recreated.
     */
    public static PhotoPickFragment newInstance(Bundle options) {
        PhotoPickFragment fragment = new PhotoPickFragment();
        fragment.setArguments(options);
        return fragment;
    }

    public PhotoPickFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_sharp_girl_pick_photos, container, false);
        // After recreation the saved bundle is read instead of the arguments; onSaveInstanceState
        // copies the arguments into it, so the same keys are present either way.
        Bundle options = savedInstanceState != null ? savedInstanceState : getArguments();
        pictureAmount = options.getInt("params_picture_amount", 0);
        checkboxStyle = options.getInt("params_item_checkbox_style", 0);
        bucketId = options.getString("params_bucket_id");
        touchSort = options.getBoolean("params_touch_sort", false);
        // Paths chosen before this screen opened; the adapter marks matching photos as selected
        // and keeps the rest as extra paths.
        final ArrayList<String> selectedPaths = options.getStringArrayList("params_selected_paths");
        listView = (ListView) root.findViewById(R.id.listview);
        // The adapter must exist before the listener is attached and before any photos are
        // appended, because appending runs the selection marking.
        photoAdapter = new PhotoAdapter(this, pictureAmount, checkboxStyle, bucketId, selectedPaths, touchSort);
        photoAdapter.setDataChangedListener(dataChangedListener);
        listView.setAdapter(photoAdapter);
        photoAdapter.appendPhotos(photos);
        albumsView = root.findViewById(R.id.albums);

        countView = (TextView) root.findViewById(R.id.count);
        completeButton = (TextView) root.findViewById(R.id.complete);
        // Starts the counter from the preselected count, e.g. 2 preset paths and an amount of 9
        // show "2/9"; later updates come from dataChangedListener.
        countView.setText((selectedPaths == null ? 0 : selectedPaths.size()) + "/" + pictureAmount);
        albumsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPaths();
            }
        });
        // Button look is read from the arguments, not from the bundle chosen above; a missing int
        // key falls back to -1, which skips that setting.
        Bundle arguments = getArguments();
        int btnBgResId = arguments.getInt("params_complete_button_background_res_id", -1);
        int btnResId = arguments.getInt("params_complete_button_text_res_id", -1);
        String btnText = arguments.getString("params_complete_button_text");

        if (!TextUtils.isEmpty(btnText)) {
            completeButton.setText(btnText);
        }
        if (btnResId != -1) {
            completeButton.setTextColor(getResources().getColorStateList(btnResId));
        }
        if (btnBgResId != -1) {
            completeButton.setBackgroundResource(btnBgResId);
        }

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        // Loading is started only for a non-empty bucket id; the helper reports back through
        // onPhotosLoaded on this fragment.
        if (!FP.isEmpty(bucketId)) {
            PhotoPickHelper.getInstance().loadPhotos(getActivity(), bucketId, this);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills an empty grid from photos the helper already holds, e.g. when loading finished
        // before the view existed.
        List<PhotoInfo> photos = PhotoPickHelper.getInstance().getPhotos();
        //列表为空时直接使用helper中已加载的photos
        if (photoAdapter != null && photoAdapter.getCount() == 0
                && photos != null && photos.size() > 0) {
            photoAdapter.appendPhotos(photos);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the original arguments rather than the current selection, so a restored fragment
        // starts again from the preselected paths.
        outState.putAll(getArguments());
    }

    @Override
    public void onAlbumsLoaded(List<AlbumInfo> albums) {

    }

    @Override
    public void onPhotosLoaded(List<PhotoInfo> photosList) {
        // Ignored once the grid has rows, so a later load does not replace photos already shown or
        // those returned from the preview.
        if (photoAdapter != null && photosList != null && photoAdapter.getCount() == 0) {
            photoAdapter.setPhotos(photosList);
        }
    }

    @Override
    public void onLoadResult(boolean success, String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code used by the adapter's item click listener when it opens the
        // preview screen.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            //上一次选中的照片path,用于全局排序的时候还原界面
            if (touchSort) {
                photoAdapter.initialPaths.clear();
                // In touch-sort mode the preview's ordered choice becomes the new initial path
                // list; setPhotos then rebuilds touchSortPaths from it through markSelected.
                if (!FP.isEmptyList(data.getStringArrayListExtra("params_preview_choice_photos"))) {
                    photoAdapter.initialPaths.addAll(data.getStringArrayListExtra("params_preview_choice_photos"));
                }
            }
            // The preview returns the whole photo list, which replaces the grid contents;
            // markSelected then marks photos whose path is in initialPaths.
            ArrayList<PhotoInfo> photos = data.getParcelableArrayListExtra("result_preview_photos");
            photoAdapter.setPhotos(photos);
            //先处理图片,再点击确认
            if (data.getBooleanExtra("result_preview_finish_pick", false)) {
                // Routes through the complete button's click listener, so finishing from the
                // preview ends the same way as tapping complete here.
                completeButton.performClick();
            }
        }
    }

    /**
     * Builds the result from the current selection and finishes the activity with RESULT_OK. In
     * touch-sort mode the paths are the adapter's ordered list, while the photo list is still in
     * grid order.
     */
    public void confirmSelection() {
        ArrayList<String> selectedPaths = getSelectedPaths();
        ArrayList<PhotoInfo> selectedPhotos = photoAdapter.getSelectedPhotos();
        if (touchSort) {
            selectedPaths = photoAdapter.getTouchSortPaths();
        }
        // The result starts from the extras this activity was launched with, so callers get their
        // own options back along with the selection.
        Bundle options = getActivity().getIntent().getExtras();
        options.putStringArrayList("params_selected_paths", selectedPaths);
        // The same path list is stored under both keys, so a caller can read either one.
        options.putStringArrayList("result_params_selected_paths", selectedPaths);
        options.putParcelableArrayList("result_params_photos", selectedPhotos);
        Intent result = new Intent();
        result.putExtras(options);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    /**
     * Returns only the selected paths, with no photo list, under result code 2, and finishes the
     * activity.
     */
    public void submitPaths() {
        Bundle options = getActivity().getIntent().getExtras();
        ArrayList<String> selectedPaths = touchSort ? photoAdapter.getTouchSortPaths() : getSelectedPaths();
        options.putStringArrayList("params_selected_paths", selectedPaths);
        Intent result = new Intent();
        result.putExtras(options);
        getActivity().setResult(2, result);
        getActivity().finish();
    }

    /**
     * Extra paths come first, then checked photos in grid order; e.g. extras [b] and checked a and
     * c give [b, a, c].
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<String>();
        selectedPaths.addAll(photoAdapter.getExtraPaths());
        for (PhotoInfo info : photoAdapter.getSelectedPhotos()) {
            selectedPaths.add(info.image);
        }
        return selectedPaths;
    }

    /**
     * Feeds the ListView with rows of three photo cells and keeps the selection state:
     * PhotoInfo.selected flags, extraPaths in the default mode and touchSortPaths in touch-sort
     * mode.
     */
    public static class PhotoAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
        private Fragment fragment;
        /**
         * Upper limit checked by both checkbox listeners before a new selection is kept.
         */
        private int maxSelectable = 0;
        /**
         * Preselected paths used by markSelected each time photos are added or replaced; they are
         * also passed to the preview as its selected paths.
         */
        private ArrayList<String> initialPaths = new ArrayList<String>();
        /**
         * Preselected paths with no matching photo in photoList; they count toward the limit and
         * lead the result list.
         */
        private ArrayList<String> extraPaths = new ArrayList<String>();
        private int checkboxDrawable;
        private String bucketId;
        private boolean touchSort = false;
        /**
         * Created only in touch-sort mode; holds selected paths in the order they were checked.
         */
        private ArrayList<String> touchSortPaths;
        /**
         * Told after every selection change so the fragment can refresh its counter and button.
         */
        private DataChangedListener changeListener;

        public PhotoAdapter(Fragment fragment, int maxSelectable, int styleDrawable, String bucketId, ArrayList<String> selectedPaths, boolean touchSort) {
            super();
            this.fragment = fragment;
            inflater = LayoutInflater.from(fragment.getActivity());
            this.maxSelectable = maxSelectable;
            this.checkboxDrawable = styleDrawable;
            this.bucketId = bucketId;
            // The given list is copied into initialPaths, so null and empty both leave no
            // preselection.
            if (selectedPaths != null && !selectedPaths.isEmpty()) {
                initialPaths.addAll(selectedPaths);
            }
            this.touchSort = touchSort;
            if (this.touchSort) {
                touchSortPaths = new ArrayList<>();
            }
        }

        /**
         * Adds photos after those already shown; a null or empty list changes nothing.
         */
        public void appendPhotos(List<PhotoInfo> photos) {
            if (photos != null && photos.size() > 0) {
                markSelected(initialPaths, photos);
                photoList.addAll(photos);
                notifyDataSetChanged();
            }
        }


        /**
         * Replaces the whole grid with the given list; a null or empty list leaves the current
         * photos in place.
         */
        public void setPhotos(List<PhotoInfo> photos) {
            if (photos != null && photos.size() > 0) {
                //此处仅仅能清除布局中的数据列表
                photoList.clear();
                markSelected(initialPaths, photos);
                photoList.addAll(photos);
                notifyDataSetChanged();
            }
        }


        // 将路径在selectedPaths中的图片标记为选中
        private void markSelected(List<String> selectedPaths, List<PhotoInfo> photos) {
            // Only ever sets selected to true, so flags that are already set on the given photos
            // stay set.
            if (touchSort) {
                //注意此处需要清除一下旧数据
                touchSortPaths.clear();
                // Touch-sort order starts as the order of the given paths, whether or not each
                // path is in the photo list.
                touchSortPaths.addAll(selectedPaths);
                for (PhotoInfo photoInfo : photos) {
                    for (String path : selectedPaths) {
                        if (path.equals(photoInfo.image)) {
                            photoInfo.selected = true;
                        }
                    }
                }
            } else {
                //此处需要清除一下旧数据
                extraPaths.clear();
                //判断的时候把多余的地址进行重新添加
                extraPaths.addAll(selectedPaths);
                // Each path that matches a photo is dropped from extraPaths; e.g. paths [a, b, c]
                // against photos a and c leave extraPaths [b] and mark a and c.
                for (PhotoInfo photoInfo : photos) {
                    for (String path : selectedPaths) {
                        if (path.equals(photoInfo.image)) {
                            photoInfo.selected = true;
                            //防止重复选择图片
                            extraPaths.remove(path);
                        }
                    }
                }
            }
        }

        // 每行显示三张图片
        @Override
        public int getCount() {
            // Rows needed for three photos per row, rounded up: 7 photos give 7 / 3 + 1 = 3 rows,
            // 6 photos give 2.
            return photoList.size() % 3 == 0 ? (photoList.size() / 3) : (photoList.size() / 3 + 1);
        }

        @Override
        public Object getItem(int position) {
            return getPhotoAt(position);
        }

        public PhotoInfo getPhotoAt(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Returns a new list of the checked photos in grid order.
         */
        public ArrayList<PhotoInfo> getSelectedPhotos() {
            ArrayList<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
            for (PhotoInfo photo : photoList) {
                if (photo.selected) {
                    selectedPhotos.add(photo);
                }
            }
            return selectedPhotos;
        }

        /**
         * Returns the adapter's own list, not a copy.
         */
        public ArrayList<String> getExtraPaths() {
            return extraPaths;
        }

        public ArrayList<String> getTouchSortPaths() {
            return touchSortPaths;
        }

        /**
         * Opens the preview for the tapped cell; the cell's tag holds the PhotoInfo set in
         * getView.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoInfo photoInfo = (PhotoInfo) view.getTag();
                Intent intent = new Intent(view.getContext(), PhotoPickPreviewActivity.class);
                intent.putExtra("params_bucket_id", bucketId);
                intent.putParcelableArrayListExtra("params_preview_photos", photoList);
                // In touch-sort mode the same key is written again below with the ordered list,
                // which replaces this value.
                intent.putStringArrayListExtra("params_selected_paths", initialPaths);
                if (touchSort) {
                    intent.putStringArrayListExtra("params_selected_paths", touchSortPaths);
                    intent.putExtra("params_touch_sort", touchSort);
                }
                intent.putExtra("params_picture_amount", maxSelectable);
                // Position in the full photo list, not the row, so the preview opens on the tapped
                // photo.
                intent.putExtra("params_preview_position", photoList.indexOf(photoInfo));
                // Started from the fragment so the result reaches the fragment's onActivityResult
                // with request code 1001.
                fragment.startActivityForResult(intent, 1001);
            }
        };

        /**
         * Default-mode checkbox handler: it stores the new state on the photo first, then undoes
         * the check if the total goes over the limit.
         */
        private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    PhotoInfo photoInfo = (PhotoInfo) compoundButton.getTag();
                    if (photoInfo != null) {
                        photoInfo.selected = isChecked;
                        if (changeListener != null) {
                            changeListener.onDataChanged();
                        }
                    }
                    // The total includes the extra paths; e.g. with a limit of 3, two checked
                    // photos and one extra path, a fourth check gives 4 > 3 and is undone.
                    if (isChecked && getSelectedPhotos().size()  + getExtraPaths().size() > maxSelectable) {
                        // setChecked(false) fires this listener again with isChecked false, which
                        // clears the flag and notifies once more before the code below runs.
                        compoundButton.setChecked(false);
                        if (photoInfo != null) {
                            photoInfo.selected = false;
                        }
                        if (changeListener != null) {
                            changeListener.onDataChanged();
                        }
                        Toast.makeText(fragment.getActivity(), String.format(fragment.getString(R.string.str_photos_selected_limit), maxSelectable), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    MLog.error(this, "devuser, exception occurs, e = " + e);
                }
            }
        };

        /**
         * Touch-sort checkbox handler: it keeps touchSortPaths in check order and with no repeated
         * path.
         */
        private CompoundButton.OnCheckedChangeListener touchSortCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    PhotoInfo photoInfo = (PhotoInfo) buttonView.getTag();
                    // When the list is already over the limit and the box is checked, neither
                    // branch runs and only the listener is notified.
                    if (isChecked && touchSortPaths.size() <= maxSelectable) {
                        //注意此处需要先设置成选中状态,再进行判断逻辑
                        photoInfo.selected = isChecked;
                        // A path already in the list ends the call with no notification; this
                        // happens when getView rebinds a selected photo and setChecked(true) fires
                        // the listener.
                        for (String path : touchSortPaths) {
                            if (path.equals(photoInfo.image)) {
                                return;
                            }
                        }
                        // E.g. with a limit of 2 and paths [a, b], checking c gives 2 + 1 > 2, so
                        // the check is undone with a toast.
                        if (touchSortPaths.size() + 1 > maxSelectable) {
                            buttonView.setChecked(false);
                            photoInfo.selected = !isChecked;
                            Toast.makeText(fragment.getActivity(), String.format(fragment.getString(R.string.str_photos_selected_limit), maxSelectable), Toast.LENGTH_SHORT).show();
                        } else {
                            // Appending is what gives the result its check order.
                            touchSortPaths.add(photoInfo.image);
                        }
                    } else if (!isChecked) {
                        // Unchecking removes every copy of the photo's path from the ordered list.
                        photoInfo.selected = false;
                        Iterator<String> iterator = touchSortPaths.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().equals(photoInfo.image)) {
                                iterator.remove();
                            }
                        }
                    }
                    if (changeListener != null) {
                        changeListener.onDataChanged();
                    }
                } catch (Exception e) {
                    MLog.error(this, "devuser, exception occurs, e = " + e);
                }
            }
        };

        /**
         * Each row shows photos 3p, 3p+1 and 3p+2 for row position p. Holders and listeners are
         * set up only when a row view is first inflated and are reused after that.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_photo_pick, parent, false);
                holder = new ViewHolder();
                holder.firstContainer = convertView.findViewById(com.yy.core.R.id.container1);
                holder.firstContainer.setOnClickListener(itemClickListener);
                holder.firstCheck = (CheckBox) holder.firstContainer.findViewById(R.id.selected1);
                holder.firstCheck.setOnCheckedChangeListener(checkListener);
                holder.firstThumb = (RecycleImageView) convertView.findViewById(R.id.thumb1);
                holder.secondContainer = convertView.findViewById(com.yy.core.R.id.container2);
                holder.secondContainer.setOnClickListener(itemClickListener);
                holder.secondCheck = (CheckBox) holder.secondContainer.findViewById(R.id.selected2);
                holder.secondCheck.setOnCheckedChangeListener(checkListener);
                holder.secondThumb = (RecycleImageView) convertView.findViewById(R.id.thumb2);
                holder.thirdContainer = convertView.findViewById(R.id.container3);
                holder.thirdContainer.setOnClickListener(itemClickListener);
                holder.thirdCheck = (CheckBox) holder.thirdContainer.findViewById(R.id.selected3);
                holder.thirdCheck.setOnCheckedChangeListener(checkListener);
                holder.thirdThumb = (RecycleImageView) convertView.findViewById(R.id.thumb3);

                //set width and height
                int itemWidth = (int) ((ResolutionUtils.getScreenWidth(fragment.getActivity()) - ResolutionUtils.convertDpToPixel(10.0f, fragment.getActivity())) / 3f);
                // itemWidth splits the screen width, less 10dp, into three, e.g. (1080 − 30) / 3 =
                // 350 px at 3x density; each thumbnail gets that height so cells are square-ish.
                RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, itemWidth);
                holder.firstThumb.setLayoutParams(firstParams);
                RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, itemWidth);
                holder.secondThumb.setLayoutParams(secondParams);
                RelativeLayout.LayoutParams thirdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, itemWidth);
                holder.thirdThumb.setLayoutParams(thirdParams);

                // setOnCheckedChangeListener replaces the default listener, so in touch-sort mode
                // only touchSortCheckListener runs.
                if (touchSort) {
                    holder.firstCheck.setOnCheckedChangeListener(touchSortCheckListener);
                    holder.secondCheck.setOnCheckedChangeListener(touchSortCheckListener);
                    holder.thirdCheck.setOnCheckedChangeListener(touchSortCheckListener);
                }

                //按钮样式更换
                if (checkboxDrawable != 0) {
                    // checkboxDrawable is applied only when non-zero.
                    holder.firstCheck.setButtonDrawable(checkboxDrawable);
                    holder.secondCheck.setButtonDrawable(checkboxDrawable);
                    holder.thirdCheck.setButtonDrawable(checkboxDrawable);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //cells without a photo stay invisible so the row keeps its layout
            if (position * 3 < photoList.size()) {
                holder.firstContainer.setVisibility(View.VISIBLE);
                PhotoInfo photoInfo = photoList.get(position * 3);
                // The tag is set before setChecked because setChecked can fire the listener, which
                // reads the tag; with the old tag the listener would change a recycled cell's
                // previous photo.
                holder.firstContainer.setTag(photoInfo);
                holder.firstCheck.setTag(photoInfo);
                holder.firstCheck.setChecked(photoInfo.selected);

                // The thumbnail path is used when present, otherwise the full image path.
                String imagePath = FP.isEmpty(photoInfo.thumb) ? photoInfo.image : photoInfo.thumb;
                ImageManager.getInstance().loadImageSimple(imagePath, holder.firstThumb, ImageConfig.defaultImageConfig(),
                        com.yy.core.R.drawable.default_live_drawable);
            } else {
                holder.firstContainer.setVisibility(View.INVISIBLE);
            }

            if (position * 3 + 1 < photoList.size()) {
                holder.secondContainer.setVisibility(View.VISIBLE);
                PhotoInfo photoInfo = photoList.get(position * 3 + 1);
                holder.secondContainer.setTag(photoInfo);
                holder.secondCheck.setTag(photoInfo);
                holder.secondCheck.setChecked(photoInfo.selected);

                String imagePath = FP.isEmpty(photoInfo.thumb) ? photoInfo.image : photoInfo.thumb;
                ImageManager.getInstance().loadImageSimple(imagePath, holder.secondThumb, ImageConfig.defaultImageConfig(),
                        com.yy.core.R.drawable.default_live_drawable);
            } else {
                holder.secondContainer.setVisibility(View.INVISIBLE);
            }
            // Row 2 of 7 photos shows index 6 here in the first cell and hides the second and
            // third cells, since 7 and 8 are past the end.
            if (position * 3 + 2 < photoList.size()) {
                holder.thirdContainer.setVisibility(View.VISIBLE);
                PhotoInfo photoInfo = photoList.get(position * 3 + 2);
                holder.thirdContainer.setTag(photoInfo);
                holder.thirdCheck.setTag(photoInfo);
                holder.thirdCheck.setChecked(photoInfo.selected);

                String imagePath = FP.isEmpty(photoInfo.thumb) ? photoInfo.image : photoInfo.thumb;
                ImageManager.getInstance().loadImageSimple(imagePath, holder.thirdThumb, ImageConfig.defaultImageConfig(),
                        com.yy.core.R.drawable.default_live_drawable);
            } else {
                holder.thirdContainer.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public void setDataChangedListener(DataChangedListener listener) {
            this.changeListener = listener;
        }

        public DataChangedListener getDataChangedListener() {
            return changeListener;
        }

        /**
         * Views of the three cells in one row, stored as the row view's tag.
         */
        private class ViewHolder {
            public View firstContainer;
            public RecycleImageView firstThumb;
            public CheckBox firstCheck;
            public View secondContainer;
            public RecycleImageView secondThumb;
            public CheckBox secondCheck;
            public View thirdContainer;
            public RecycleImageView thirdThumb;
            public CheckBox thirdCheck;
        }
    }

    /**
     * Called by the adapter after a checkbox changes the selection.
     */
    public interface DataChangedListener {
        void onDataChanged();
    }

    /**
     * Refreshes the "count/amount" text and the complete button from the adapter's current
     * selection.
     */
    public DataChangedListener dataChangedListener = new DataChangedListener() {
        @Override
        public void onDataChanged() {
            // Default count is checked photos plus extra paths, matching the limit test in
            // checkListener; touch-sort mode uses the ordered list size.
            int count = photoAdapter.getSelectedPhotos().size() + photoAdapter.getExtraPaths().size();
            if (touchSort) {
                count = photoAdapter.getTouchSortPaths().size();
            }
            MLog.info(this, "devuser, count = " + count);
            String countText = count + "/" + pictureAmount;
            countView.setText(countText);
            // The complete button is enabled only while at least one photo or path is selected.
            completeButton.setEnabled(count > 0);
        }
    };
}
