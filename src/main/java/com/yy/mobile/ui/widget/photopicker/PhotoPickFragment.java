/*
 * Shows device photos in a grid of rows so the user can pick some, then returns the choice to the
 * calling activity as an Intent result. The fragment reads its options from the saved state or the
 * arguments, builds a PhotoAdapter, and asks PhotoPickHelper for photos, which come back through
 * onPhotosLoaded. The adapter keeps the selection in PhotoInfo.selected flags plus extraPaths, or
 * in an ordered sortedPaths list in touch-sort mode. It reports each change through
 * DataChangedListener so the count label and complete button follow it. Tapping a cell opens a
 * preview, returns the photo as a QR source, or in cover mode hands it to
 * PhotoPickActivity.showEditPhotos. Preview, camera and album results come back in
 * onActivityResult, and finishWithResult or returnWithSelection closes the host activity with the
 * chosen paths.
 */
package com.yy.mobile.ui.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.YYImageUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.TitleAndMessageKnownDialog;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment side of the picker: owns the option fields read in onCreateView and receives
 * PhotoPickHelper load results through IPhotoPickCallback.
 */
public class PhotoPickFragment extends BaseFragment implements IPhotoPickCallback {
    public static final int CHECKBOX_STYLE_DEFAULT = 0;
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ALTERNATE = 1;
    private static final String picPrefix = "pic_";
    /**
     * Static, so the static PhotoAdapter can read it. It is overwritten from the bundle on every
     * onCreateView, defaults to an empty string, and is read when a cell is tapped in QR-scan
     * mode.
     */
    private static String qrcodePicPath;
    private ListView listView;
    private TextView countView;
    private PhotoAdapter photoAdapter;
    private String folderName;
    private String bucketId;
    private boolean previewCover;
    private boolean qrcodeScan;
    private List<PhotoInfo> photos = new ArrayList<>();
    private View albumsView;
    private RelativeLayout confirmLayout;
    private TextView completeView;
    /**
     * Zero keeps the default checkbox look; any other value is applied as a button drawable
     * resource to every cell's checkbox.
     */
    private int checkboxStyle = 0;
    /**
     * Upper limit on how many pictures may be picked; it is shown as the denominator of the count
     * label, e.g. "2/9".
     */
    private int pictureAmount = 0;
    /**
     * When set, pick order matters: the adapter keeps an ordered sortedPaths list, and results are
     * taken from it instead of from the grid flags.
     */
    private boolean touchSort;
    private SparseArray<String> pathCache = new SparseArray<>();
    /**
     * Chooses 6 grid columns instead of 3 and is forwarded to the album picker.
     */
    private boolean requestLandscape;
    /**
     * Adapter callback that keeps the count label and complete button in step with the selection
     * and forwards cover-mode picks to the host. Because of the casts, the host must be a
     * PhotoPickActivity whenever these methods run.
     */
    public DataChangedListener dataListener = new DataChangedListener() {

        @Override
        public void onSelectionChanged() {
            // Outside touch-sort mode the count is the flagged photos in the grid plus the preset
            // paths that matched no loaded photo. For example, 2 flagged and 1 extra show "3/9"
            // when pictureAmount is 9.
            int count = photoAdapter.getSelectedPhotos().size() + photoAdapter.getExtraPaths().size();
            if (touchSort) {
                // In touch-sort mode sortedPaths alone holds the ordered choice, so its size
                // replaces the sum.
                count = photoAdapter.getSortedPaths().size();
            }
            if (!Logger2.isVerboseDisabled()) {
                Logger2.verbose(this, "devuser, count = " + count);
            }
            String countString = count + "/" + pictureAmount;
            countView.setText(countString);
            // Completing with nothing picked is blocked; the button turns on as soon as the count
            // reaches 1.
            completeView.setEnabled(count > 0);
        }

        // Called in cover mode with the tapped photo's path; false is passed here, while the
        // camera result path in onActivityResult passes true.
        @Override
        public void onPhotoAdded(String photoPath) {
            ((PhotoPickActivity) getActivity()).showEditPhotos(photoPath, false);
        }

        // Called in cover mode when the tapped cell's image path is null or empty; the host then
        // clears its edit photos.
        @Override
        public void onPhotoRejected() {
            ((PhotoPickActivity) getActivity()).clearEditPhotos();
        }
    };

    public PhotoPickFragment() {
    }

    /**
     * The arguments bundle carries every option onCreateView reads. onSaveInstanceState also
     * copies it into the saved state, so a recreated fragment sees the same keys.
     */
    public static PhotoPickFragment newInstance(Bundle arguments) {
        PhotoPickFragment fragment = new PhotoPickFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_sharp_girl_pick_photos, container, false);

        // A restored state takes precedence over the arguments; since onSaveInstanceState copies
        // all arguments into it, both hold the same option keys.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }

        // Defaults are one picture, the default checkbox, no cover or QR mode, no touch sort and
        // three columns.
        pictureAmount = bundle.getInt("params_picture_amount", 1);
        checkboxStyle = bundle.getInt("params_item_checkbox_style",
            CHECKBOX_STYLE_DEFAULT);
        bucketId = bundle.getString("params_bucket_id");
        previewCover = bundle.getBoolean("params_preview_cover", false);
        qrcodeScan = bundle.getBoolean("params_qrcode_scan", false);

        touchSort = bundle.getBoolean("params_touch_sort", false);
        // Preset selection, possibly null. The adapter copies it and uses it to flag matching
        // photos when each batch loads.
        ArrayList<String> selectedPaths = bundle
            .getStringArrayList("params_selected_paths");
        requestLandscape = bundle.getBoolean("params_request_landscape", false);
        qrcodePicPath = bundle.getString("params_qrcode_pic_path", "");

        listView = (ListView) view.findViewById(R.id.listview);
        confirmLayout = (RelativeLayout) view.findViewById(R.id.albums_confirm);

        // Compared against File.length(), so the value is in bytes; Integer.MAX_VALUE means
        // practically no size limit.
        int maxSize = bundle.getInt("params_picture_max_size", Integer.MAX_VALUE);

        // Listener, modes and columns are set before setAdapter, so the first getView already
        // hides checkboxes in cover or QR mode and sizes cells for the right column count.
        photoAdapter = new PhotoAdapter(this, pictureAmount, checkboxStyle, bucketId, selectedPaths,
            touchSort, maxSize);
        photoAdapter.setDataListener(dataListener);
        photoAdapter.setPreviewCover(previewCover);
        photoAdapter.setQrcodeScan(qrcodeScan);
        // Six columns in landscape, three otherwise. This fixes both the row count in getCount and
        // the thumbnail height computed in getView.
        photoAdapter.setColumns(requestLandscape ? 6 : 3);
        listView.setOnScrollListener(new PauseOnScrollListener(true, true));
        listView.setAdapter(photoAdapter);
        // appendPhotos returns at once for an empty list, so this adds nothing until the
        // fragment's own list has entries.
        photoAdapter.appendPhotos(photos);

        albumsView = view.findViewById(R.id.albums);
        countView = (TextView) view.findViewById(R.id.count);
        completeView = (TextView) view.findViewById(R.id.complete);

        // Cover and QR modes pick a single photo by tapping it, so the count and complete bar are
        // hidden.
        if (previewCover || qrcodeScan) {
            confirmLayout.setVisibility(View.GONE);
        }

        // The initial label counts the preset paths before any photo is loaded, e.g. 2 presets
        // with pictureAmount 9 give "2/9"; later updates come from onSelectionChanged.
        String countString = (selectedPaths == null ? 0 : selectedPaths.size()) + "/" + pictureAmount;
        countView.setText(countString);

        // The albums button ends the picker with result code 2 and the current selection, not with
        // RESULT_OK.
        albumsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnWithSelection();
            }
        });

        // The button's look comes straight from the arguments, not from the restored bundle; -1 or
        // an empty text keeps the layout's defaults.
        Bundle arguments = getArguments();
        int completeButtonBackgroundResId = arguments.getInt(
            "params_complete_button_background_res_id", -1);

        int completeButtonTextResId = arguments.getInt(
            "params_complete_button_text_res_id", -1);

        String completeButtonText = arguments.getString("params_complete_button_text");

        if (!TextUtils.isEmpty(completeButtonText)) {
            completeView.setText(completeButtonText);
        }

        if (completeButtonTextResId != -1) {
            // The text resource id is read as a color state list, so it must name a color or color
            // selector.
            completeView.setTextColor(getResources().getColorStateList(completeButtonTextResId));
        }

        if (completeButtonBackgroundResId != -1) {
            completeView.setBackgroundResource(completeButtonBackgroundResId);
        }

        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        // A bucket id loads that one album; with no bucket id, only cover and QR modes start a
        // load here. Results arrive through onPhotosLoaded; otherwise onViewCreated falls back to
        // the helper's cached list.
        if (!StringUtils2.isEmpty(bucketId)) {
            PhotoPickHelper.getInstance().loadPhotosInBucket(getActivity(), bucketId, this);
        } else if (previewCover || qrcodeScan) {
            PhotoPickHelper.getInstance().loadPhotos(getActivity(), this);
        }

        return view;
    }

    /**
     * Fills an empty grid from PhotoPickHelper's last loaded photos, so the grid can show photos
     * even when onCreateView started no load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<PhotoInfo> photos = PhotoPickHelper.getInstance().getPhotos();
        if (photoAdapter != null && photoAdapter.getCount() == 0 && photos != null && photos.size() > 0) {
            // The placeholder is inserted at index 0 of the list the helper returned, and getView
            // draws index 0 as the camera cell.
            if (previewCover) {
                photos.add(0, new PhotoInfo());
            }
            photoAdapter.appendPhotos(photos);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // All arguments are copied on top of the saved state so that onCreateView, which prefers
        // the saved bundle, finds the same option keys after recreation.
        Bundle argument = getArguments();
        outState.putAll(argument);
    }

    /**
     * Album lists are not used by this fragment.
     */
    @Override
    public void onAlbumsLoaded(List<AlbumInfo> albums) {

    }

    /**
     * Only fills an empty grid, so a later load result is ignored while photos are shown;
     * clearPhotos before a new load lets the next result in. A null list is skipped here, and
     * setPhotos also ignores an empty one.
     */
    @Override
    public void onPhotosLoaded(List<PhotoInfo> photos) {
        if (photoAdapter != null && photos != null && photoAdapter.getCount() == 0) {
            if (previewCover) {
                // Placeholder for the camera cell at index 0; getView draws it with the
                // take-picture background instead of a thumbnail.
                photos.add(0, new PhotoInfo());
            }
            photoAdapter.setPhotos(photos);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info("PhotoPickFragment",
            "onActivityResult requestCode = " + requestCode + "resultCode = " + resultCode);
        // 1001 is the request code the adapter uses to open PhotoPickPreviewActivity.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // In touch-sort mode the preview's ordered choice replaces the preset selection before
            // setPhotos, so markSelected rebuilds sortedPaths from it in that order.
            if (touchSort) {
                photoAdapter.selectedPaths.clear();
                if (!StringUtils2.isEmptyList(data.getStringArrayListExtra("params_preview_choice_photos"))) {
                    photoAdapter.selectedPaths
                        .addAll(data.getStringArrayListExtra("params_preview_choice_photos"));
                }
            }
            // Replaces the grid with the photos as the preview left them; setPhotos ignores a null
            // or empty list and keeps the current photos.
            photoAdapter.setPhotos(data.<PhotoInfo>getParcelableArrayListExtra("result_preview_photos"));
            // The preview can ask to finish picking at once; performClick runs the complete
            // button's listener, which is finishWithResult.
            if (data.getBooleanExtra("result_preview_finish_pick", false)) {
                completeView.performClick();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // Request code 0 is the camera. The captured file is found through the photo path the
            // host activity keeps.
            File file = BitmapFileUtils
                .getFile(getActivity(), ((PhotoPickActivity) getActivity()).getPhotoFilePath());
            Logger2.info(this, "onActivityResult, file = " + file);
            // Only a real image file goes to the editor, flagged true for a camera shot. Otherwise
            // the edit view is hidden and the user is told to take the picture again.
            if (YYImageUtils.isImageFile(file)) {
                ((PhotoPickActivity) getActivity()).showEditPhotos(file.getPath(), true);
            } else {
                Logger2.error(this, "onActivityResult fail! file is not image.");
                ((PhotoPickActivity) getActivity()).setEditViewVisible(false);
                ((PhotoPickActivity) getActivity()).toast("拍摄图片失败，请重新拍照!");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            // 待加载的新的文件夹id
            String albumBucketId = data.getStringExtra("params_bucket_id");
            // Request code 1 is the album picker started by openAlbumPicker; an empty bucket id
            // leaves the grid unchanged.
            if (!StringUtils2.isEmpty(albumBucketId)) {
                // Clearing first empties the grid, so onPhotosLoaded, which only fills an empty
                // adapter, accepts the coming result.
                photoAdapter.clearPhotos();
                // This sentinel id asks for photos from every album instead of one bucket.
                if ("REQUEST_ALL_PHOTOS".equals(albumBucketId)) {
                    photoAdapter.clearPhotos();
                    PhotoPickHelper.getInstance().loadPhotos(getActivity(), this);
                } else {
                    PhotoPickHelper.getInstance().loadPhotosInBucket(getActivity(), albumBucketId,
                        this);
                }
                // 选择的相册名字
                folderName = data.getStringExtra("params_folder_name");
                // The title follows the chosen album only in cover mode, and only for a non-empty
                // name.
                if (previewCover && folderName != null && folderName.length() > 0) {
                    SimpleTitleBar simpleTitleBar = (SimpleTitleBar) getActivity().findViewById(R.id.title_photo_pick);
                    simpleTitleBar.setTitlte(folderName);
                }
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            // Every other result, except a cancelled one, ends the picker with RESULT_OK and no
            // data. A cancelled result leaves the picker open.
            Logger2.error(this, "onActivityResult unknown fail!");
            getActivity().setResult(Activity.RESULT_OK, null);
            getActivity().finish();
        }
    }

    /**
     * Ends the host activity with RESULT_OK. The path list holds preset extras first, then flagged
     * photos in grid order, or the tap order in touch-sort mode; e.g. extras [c] with a and b
     * flagged give [c, a, b]. The photo list holds only the flagged PhotoInfo objects and never
     * the extras.
     */
    public void finishWithResult() {
        // pass selected paths to source activity
        ArrayList<String> result = getSelectedPaths();
        ArrayList<PhotoInfo> resultPhotos = photoAdapter.getSelectedPhotos();
        if (touchSort) {
            result = photoAdapter.getSortedPaths();
        }

        // The caller's own extras are sent back with the results added, so it also gets its
        // options back. The same path list is stored under both the params and result_params keys.
        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        extras.putStringArrayList("params_selected_paths", result);

        extras.putStringArrayList("result_params_selected_paths", result);
        extras.putParcelableArrayList("result_params_photos", resultPhotos);

        Intent data = new Intent();
        data.putExtras(extras);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Result code 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
     * the albums button from completion. Only the path list is added, with no PhotoInfo list.
     */
    public void returnWithSelection() {
        Intent callerIntent = getActivity().getIntent();
        Bundle callerBundle = callerIntent.getExtras();
        ArrayList<String> result = touchSort ? photoAdapter.getSortedPaths() : getSelectedPaths();
        callerBundle.putStringArrayList("params_selected_paths", result);
        Intent data = new Intent();
        data.putExtras(callerBundle);
        getActivity().setResult(2, data);
        getActivity().finish();
    }

    /**
     * Opens the album chooser with request code 1, which onActivityResult turns into a reload. It
     * is started on the activity, so the activity's onActivityResult receives the result.
     */
    public void openAlbumPicker() {
        Intent albumPick = new Intent(getActivity(), AlbumPickActivity.class);

        Bundle bundle = new Bundle();
        // Cover mode is always requested for the album screen, whatever this fragment's own mode
        // is.
        bundle.putBoolean("params_preview_cover", true);
        bundle.putBoolean("params_request_landscape", requestLandscape);

        albumPick.putExtras(bundle);

        getActivity().startActivityForResult(albumPick, 1);
    }

    /**
     * Builds a new list on each call. Extras come first, followed by the image paths of flagged
     * photos in grid order.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(photoAdapter.getExtraPaths());
        for (PhotoInfo photo : photoAdapter.getSelectedPhotos()) {
            paths.add(photo.image);
        }
        return paths;
    }

    /**
     * Adapter-to-fragment callbacks for a selection change and, in cover mode, for an accepted or
     * rejected tapped photo.
     */
    public interface DataChangedListener {
        public void onSelectionChanged();

        public void onPhotoAdded(String photoPath);

        public void onPhotoRejected();
    }

    /**
     * Lays the flat photo list out as rows of columns cells, with one ListView item per row.
     * Selection is kept in PhotoInfo.selected flags, in extraPaths for preset paths not found
     * among the loaded photos, and in sortedPaths when touch sort is on. Each toggle is reported
     * to the DataChangedListener.
     */
    public static class PhotoAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Fragment fragment;
        /**
         * Flat list in display order: cell k of row r is index r * columns + k.
         */
        private ArrayList<PhotoInfo> photos = new ArrayList<>();
        private int pictureAmount = 0;
        private int maxSize = Integer.MAX_VALUE;
        private DataChangedListener listener;
        private int checkboxStyle = CHECKBOX_STYLE_DEFAULT;
        private String bucketId;
        /**
         * Preset selection, copied in the constructor. markSelected flags photos from it on each
         * loaded batch, and a preview result can replace it in touch-sort mode.
         */
        private ArrayList<String> selectedPaths = new ArrayList<>();
        /**
         * Preset paths that the latest markSelected batch did not contain. They still count toward
         * the limit and are returned first.
         */
        private ArrayList<String> extraPaths = new ArrayList<>();

        /**
         * Paths in the order they were checked. It is only created when touchSort is set, so it
         * stays null otherwise.
         */
        private ArrayList<String> sortedPaths;
        private boolean touchSort = false;
        private boolean previewCover = false;
        private boolean qrcodeScan = false;
        /**
         * Cells per row. getCount divides by it and getView multiplies by it, and a row has at
         * most six cells.
         */
        private int columns = 3;

        /**
         * One handler for all cell containers; the tapped PhotoInfo is the container's tag, set in
         * getView.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoInfo photoInfo = (PhotoInfo) v.getTag();

                // In cover mode the tap itself is the choice; there is no checkbox.
                if (previewCover) {
                    if (photoInfo != null) {
                        try {
                            // The flag is set before notifying, so the count includes this photo.
                            // A missing image path then undoes the flag and reports a rejection
                            // instead.
                            photoInfo.selected = true;
                            if (listener != null) {
                                listener.onSelectionChanged();
                                if (StringUtils3.isNullOrEmpty(photoInfo.image)) {
                                    photoInfo.selected = false;
                                    listener.onPhotoRejected();
                                } else {
                                    listener.onPhotoAdded(photoInfo.image);
                                }
                            }
                        } catch (Exception e) {
                            Logger2.error(this, "devuser, exception occurs, e = " + e);
                        }
                    }
                } else if (qrcodeScan) {
                    // QR-scan mode returns the tapped path at once and closes the host. The extra
                    // key is qrcodePicPath when that is non-empty, otherwise the fixed key, and a
                    // null image becomes an empty string.
                    Intent intent = new Intent();
                    intent.putExtra(StringUtils3.isNullOrEmpty(qrcodePicPath) ? "params_qrcode_pic_path" : qrcodePicPath, photoInfo.image == null ? "" : photoInfo.image);
                    fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    fragment.getActivity().finish();
                } else {
                    // Default mode opens the full-screen preview at the tapped photo, passing the
                    // whole list and the current selection; request code 1001 is what
                    // onActivityResult checks.
                    Intent intent = new Intent(v.getContext(), PhotoPickPreviewActivity.class);
                    intent.putExtra("params_bucket_id", bucketId);
                    intent.putParcelableArrayListExtra("params_preview_photos", photos);
                    intent.putStringArrayListExtra("params_selected_paths", selectedPaths);
                    // In touch-sort mode the ordered list overwrites the selected-paths extra
                    // under the same key, and the mode flag is passed along.
                    if (touchSort) {
                        intent.putStringArrayListExtra("params_selected_paths",
                            sortedPaths);
                        intent.putExtra("params_touch_sort", touchSort);
                    }
                    intent.putExtra("params_picture_amount", pictureAmount);
                    intent.putExtra("params_picture_max_size", maxSize);
                    // indexOf finds the tapped object in the flat list, so with a cover
                    // placeholder at index 0 the first real photo has index 1.
                    intent.putExtra("params_preview_position", photos.indexOf(photoInfo));
                    fragment.getActivity()
                        .startActivityForResult(intent, 1001);
                }
            }
        };

        /**
         * Used when touch sort is off. It first applies the new state and notifies, then reverts a
         * check that breaks the size or count limit and shows a dialog. While reverting,
         * setChecked(false) runs this listener again with isChecked false, which only clears the
         * flag and notifies.
         */
        private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    PhotoInfo photoInfo = (PhotoInfo) buttonView.getTag();
                    if (photoInfo != null) {
                        photoInfo.selected = isChecked;
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }

                        final FragmentActivity activity = fragment.getActivity();
                        // File.length() is 0 for a missing file, so such a path never exceeds the
                        // size limit. A 6,000,000-byte file with maxSize 5,000,000 is unchecked.
                        if (isChecked && !StringUtils2.isEmpty(photoInfo.image) && (new File(photoInfo.image)).length() > maxSize) {
                            buttonView.setChecked(false);
                            selectedPaths.remove(photoInfo.image);
                            photoInfo.selected = false;
                            if (listener != null) {
                                listener.onSelectionChanged();
                            }

                            ((BaseActivity)activity).getDialogLinkManager()
                                    .showCustomDialog(new TitleAndMessageKnownDialog(
                                            fragment.getString(R.string.str_photos_dialog_limit_title),
                                            String.format(fragment
                                                            .getString(R.string.str_photos_selected_size_limit),
                                                    StringUtils2.formatSize(maxSize)), true, null));
                        } else if (isChecked
                            && getSelectedPhotos().size() + getExtraPaths().size() > pictureAmount) {
                            // The count already includes the photo just checked. With
                            // pictureAmount 9 and 1 extra path, checking a ninth photo gives 9 + 1
                            // = 10 > 9 and is rejected.
                            buttonView.setChecked(false);
                            selectedPaths.remove(photoInfo.image);
                            photoInfo.selected = false;
                            if (listener != null) {
                                listener.onSelectionChanged();
                            }

                            ((BaseActivity)activity).getDialogLinkManager()
                                    .showCustomDialog(new TitleAndMessageKnownDialog(
                                            fragment.getString(R.string.str_photos_dialog_limit_title),
                                            String.format(fragment
                                                    .getString(R.string.str_photos_selected_limit), pictureAmount), true, null));
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(this, "devuser, exception occurs, e = " + e);
                }

            }
        };

        /**
         * Used in touch-sort mode instead of checkChangeListener. Checking appends to sortedPaths,
         * unchecking removes the path, and a check that breaks a limit is reverted with a dialog.
         * Every path that does not return early ends with one onSelectionChanged call.
         */
        private CompoundButton.OnCheckedChangeListener sortCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    PhotoInfo photoInfo = (PhotoInfo) buttonView.getTag();
                    if (photoInfo != null) {
                        final FragmentActivity activity = fragment.getActivity();
                        // A check is only considered while sortedPaths holds at most pictureAmount
                        // paths; otherwise it falls to the else branch, which changes nothing for
                        // a checked box.
                        if (isChecked && sortedPaths.size() <= pictureAmount) {
                            // A path already in the ordered list is not added twice. This return
                            // also skips the final notification, which is what happens when
                            // getView re-checks the box of a photo already listed.
                            for (String path : sortedPaths) {
                                if (path.equals(photoInfo.image)) {
                                    return;
                                }
                            }
                            if (!StringUtils2.isEmpty(photoInfo.image) && (new File(photoInfo.image)).length() > maxSize) {
                                buttonView.setChecked(false);
                                // isChecked is true on this path, so the flag ends up false.
                                photoInfo.selected = isChecked ? false : true;
                                selectedPaths.remove(photoInfo.image);

                                if (listener != null) {
                                    listener.onSelectionChanged();
                                }

                                ((BaseActivity)activity).getDialogLinkManager()
                                        .showCustomDialog(
                                                new TitleAndMessageKnownDialog(fragment.getString(R.string.str_photos_dialog_limit_title),
                                                        String.format(fragment
                                                                        .getString(R.string.str_photos_selected_size_limit),
                                                                StringUtils2.formatSize(maxSize)), true, null));
                                return;
                            } else {
                                // Adding this path would exceed the limit: with pictureAmount 3
                                // and 3 paths listed, 3 + 1 > 3 rejects it and the box is
                                // unchecked.
                                if (sortedPaths.size() + 1 > pictureAmount) {
                                    buttonView.setChecked(false);
                                    photoInfo.selected = isChecked ? false : true;
                                    selectedPaths.remove(photoInfo.image);
                                    ((BaseActivity)activity).getDialogLinkManager()
                                            .showCustomDialog(new TitleAndMessageKnownDialog(fragment
                                                    .getString(R.string.str_photos_dialog_limit_title),
                                                    String.format(fragment
                                                            .getString(R.string.str_photos_selected_limit), pictureAmount), true, null));
                                } else {
                                    photoInfo.selected = isChecked;
                                    // Appending keeps the tap order, which is the order
                                    // finishWithResult returns.
                                    sortedPaths.add(photoInfo.image);
                                }
                            }
                        } else {
                            // An uncheck removes every copy of the path; the iterator allows
                            // removal during the walk.
                            if (!isChecked) {
                                photoInfo.selected = false;
                                Iterator<String> iterator = sortedPaths.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().equals(photoInfo.image)) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }

                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                } catch (Exception e) {
                    Logger2.error(this, "devuser, exception occurs, e = " + e);
                }

            }
        };

        /**
         * The fragment must already be attached, since the inflater comes from its activity. The
         * preset paths are added to the adapter's own list, and sortedPaths exists only in
         * touch-sort mode.
         */
        public PhotoAdapter(Fragment fragment, int amount, int checkboxStyle, String bucketId,
                            ArrayList<String> selectedPaths, boolean touchSort, int maxSize) {
            this.fragment = fragment;
            this.inflater = LayoutInflater.from(fragment.getActivity());
            this.pictureAmount = amount;
            this.maxSize = maxSize;
            this.checkboxStyle = checkboxStyle;
            this.bucketId = bucketId;
            if (selectedPaths != null && !selectedPaths.isEmpty()) {
                this.selectedPaths.addAll(selectedPaths);
            }

            this.touchSort = touchSort;
            if (touchSort) {
                sortedPaths = new ArrayList<>();

            }
        }

        /**
         * 继续加入图片
         */
        public void appendPhotos(List<PhotoInfo> photos) {
            // Flags the new batch from selectedPaths before adding it, then redraws; null or empty
            // input is ignored.
            if (photos != null && photos.size() > 0) {
                this.markSelected(this.selectedPaths, photos);
                this.photos.addAll(photos);
                this.notifyDataSetChanged();
            }
        }

        /**
         * 清除图片
         */
        public void clearPhotos() {
            // Notifies only when something was removed; the selection lists are left as they are.
            if (photos != null && photos.size() > 0) {
                photos.clear();
                this.notifyDataSetChanged();
            }
        }

        public void setPreviewCover(boolean preview) {
            previewCover = preview;
        }

        public void setQrcodeScan(boolean qrcode) {
            qrcodeScan = qrcode;
        }

        public void setColumns(int columnNum) {
            columns = columnNum;
        }

        /**
         * 重新设置图片
         */
        public void setPhotos(List<PhotoInfo> photos) {
            // Replaces the whole list. A null or empty list leaves the current photos in place, so
            // this cannot clear the grid.
            if (photos != null && photos.size() > 0) {
                this.photos.clear();
                this.markSelected(this.selectedPaths, photos);
                this.photos.addAll(photos);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Flags each photo whose image path is in selected. In touch-sort mode sortedPaths is
         * reset to the whole preset list in its order. Otherwise extraPaths is reset to the
         * presets minus those found in this batch; e.g. presets [a, b, c] with a and b in the
         * batch flag those two and leave extraPaths [c]. Only the batch passed in is checked, not
         * photos already in the adapter.
         */
        private void markSelected(List<String> selected, List<PhotoInfo> photos) {

            if (touchSort) {
                sortedPaths.clear();
                this.sortedPaths.addAll(selected);
                for (PhotoInfo photoInfo : photos) {
                    for (String path : selected) {
                        if (path.equals(photoInfo.image)) {
                            photoInfo.selected = true;
                        }
                    }
                }
            } else {
                extraPaths.clear();
                this.extraPaths.addAll(selected);
                for (PhotoInfo photoInfo : photos) {
                    for (String path : selected) {
                        if (path.equals(photoInfo.image)) {
                            photoInfo.selected = true;
                            extraPaths.remove(path);
                        }
                    }
                }
            }
        }

        /**
         * Returns rows, not photos: the photo count divided by columns, rounded up. 10 photos in 3
         * columns give 3 + 1 = 4 rows, in 6 columns 1 + 1 = 2, and an empty list gives 0.
         */
        @Override
        public int getCount() {
            if (photos.size() % columns == 0) {
                return photos.size() / columns;
            } else {
                return photos.size() / columns + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return getPhoto(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public PhotoInfo getPhoto(int position) {
            return null;
        }

        /**
         * Builds a new list of the flagged photos in grid order on each call.
         */
        public ArrayList<PhotoInfo> getSelectedPhotos() {
            ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
            for (PhotoInfo photoInfo : this.photos) {
                if (photoInfo.selected)
                    photos.add(photoInfo);
            }
            return photos;
        }

        /**
         * Returns the live list, so changes by a caller change the adapter's selection.
         */
        public ArrayList<String> getExtraPaths() {
            return extraPaths;
        }

        /**
         * Live list, null unless touch sort is on.
         */
        public ArrayList<String> getSortedPaths() {
            return sortedPaths;
        }

        /**
         * Fills one row: cell k shows photos[position * columns + k], or is hidden past the end of
         * the list. A recycled row keeps its listeners and sizes and only gets new tags, check
         * states and images.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Listeners, sizes and checkbox looks are set once per inflated row, so the modes and
            // columns they depend on must be set before the list first draws.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_photo_pick, parent, false);

                vh = new ViewHolder();
                vh.container1 = convertView.findViewById(com.ixnofen.R.id.container1);
                vh.container1.setOnClickListener(itemClickListener);
                vh.check1 = (CheckBox) vh.container1.findViewById(R.id.selected);
                vh.check1.setOnCheckedChangeListener(checkChangeListener);
                vh.thumb1 = (RecycleImageView) convertView.findViewById(R.id.thumb1);

                vh.container2 = convertView.findViewById(com.ixnofen.R.id.container2);
                vh.container2.setOnClickListener(itemClickListener);
                vh.check2 = (CheckBox) vh.container2.findViewById(R.id.selected);
                vh.check2.setOnCheckedChangeListener(checkChangeListener);
                vh.thumb2 = (RecycleImageView) convertView.findViewById(R.id.thumb2);

                vh.container3 = convertView.findViewById(R.id.container3);
                vh.container3.setOnClickListener(itemClickListener);
                vh.check3 = (CheckBox) vh.container3.findViewById(R.id.selected);
                vh.check3.setOnCheckedChangeListener(checkChangeListener);
                vh.thumb3 = (RecycleImageView) convertView.findViewById(R.id.thumb3);

                vh.container4 = convertView.findViewById(R.id.container4);
                vh.container4.setOnClickListener(itemClickListener);
                vh.check4 = (CheckBox) vh.container4.findViewById(R.id.selected);
                vh.check4.setOnCheckedChangeListener(checkChangeListener);
                vh.thumb4 = (RecycleImageView) convertView.findViewById(R.id.thumb4);

                vh.container5 = convertView.findViewById(R.id.container5);
                vh.container5.setOnClickListener(itemClickListener);
                vh.check5 = (CheckBox) vh.container5.findViewById(R.id.selected);
                vh.check5.setOnCheckedChangeListener(checkChangeListener);
                vh.thumb5 = (RecycleImageView) convertView.findViewById(R.id.thumb5);

                vh.container6 = convertView.findViewById(R.id.container6);
                vh.container6.setOnClickListener(itemClickListener);
                vh.check6 = (CheckBox) vh.container6.findViewById(R.id.selected);
                vh.check6.setOnCheckedChangeListener(checkChangeListener);
                vh.thumb6 = (RecycleImageView) convertView.findViewById(R.id.thumb6);

                // Cover and QR modes select by tapping, so checkboxes are hidden and their
                // listeners detached.
                if (previewCover || qrcodeScan) {
                    vh.check1.setVisibility(View.GONE);
                    vh.check2.setVisibility(View.GONE);
                    vh.check3.setVisibility(View.GONE);
                    vh.check4.setVisibility(View.GONE);
                    vh.check5.setVisibility(View.GONE);
                    vh.check6.setVisibility(View.GONE);

                    vh.check1.setOnCheckedChangeListener(null);
                    vh.check2.setOnCheckedChangeListener(null);
                    vh.check3.setOnCheckedChangeListener(null);
                    vh.check4.setOnCheckedChangeListener(null);
                    vh.check5.setOnCheckedChangeListener(null);
                    vh.check6.setOnCheckedChangeListener(null);
                }

                // Cell height is the screen width minus dipToPx(10), split evenly by columns. If
                // 1050 px are left, cells are 350 px high with 3 columns and 175 px with 6.
                int s = (ScreenUtil.getScreenWidth(fragment.getActivity()) - ScreenUtil
                    .dipToPx(10.0f, fragment.getActivity())) / columns;
                vh.thumb1.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s));
                vh.thumb2.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s));
                vh.thumb3.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s));
                vh.thumb4.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s));
                vh.thumb5.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s));
                vh.thumb6.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s));
                // Runs after the cover/QR block, so touch sort reattaches its listener even when
                // the checkboxes are hidden.
                if (touchSort) {
                    vh.check1.setOnCheckedChangeListener(sortCheckListener);
                    vh.check2.setOnCheckedChangeListener(sortCheckListener);
                    vh.check3.setOnCheckedChangeListener(sortCheckListener);
                    vh.check4.setOnCheckedChangeListener(sortCheckListener);
                    vh.check5.setOnCheckedChangeListener(sortCheckListener);
                    vh.check6.setOnCheckedChangeListener(sortCheckListener);
                }

                // A non-default style is passed as a drawable resource id.
                if (checkboxStyle != CHECKBOX_STYLE_DEFAULT) {
                    vh.check1.setButtonDrawable(checkboxStyle);
                    vh.check2.setButtonDrawable(checkboxStyle);
                    vh.check3.setButtonDrawable(checkboxStyle);
                    vh.check4.setButtonDrawable(checkboxStyle);
                    vh.check5.setButtonDrawable(checkboxStyle);
                    vh.check6.setButtonDrawable(checkboxStyle);
                }

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // 第一张拍照图片
            int posIndex = position * columns;
            // In cover mode photos[0] is the camera placeholder. The first cell gets a centered
            // icon with id 0 and a background, its thumbnail is hidden, and only the container is
            // tagged, so a tap reaches the cover handler.
            if (previewCover && posIndex == 0) {

                vh.container1.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageView iconImg = new ImageView(fragment.getActivity());
                iconImg.setImageResource(R.drawable.bg_mobilelive_cover_image);
                iconLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                iconImg.setLayoutParams(iconLp);
                iconImg.setId(0);
                // Prevents a second icon from being added when the same row view is drawn again.
                if (vh.container1.findViewById(0) == null) {
                    ((RelativeLayout) vh.container1).addView(iconImg);
                }
                vh.container1.setBackgroundResource(R.drawable.bg_mobilelive_cover_take_pic);
                vh.thumb1.setVisibility(View.INVISIBLE);
                PhotoInfo photoInfo = photos.get(posIndex);
                vh.container1.setTag(photoInfo);

            } else if (posIndex < photos.size()) {
                // A recycled row may still carry the camera icon. Children with id 0 are removed
                // while walking backwards, so each removal leaves the indexes still to visit
                // unchanged.
                int count = ((RelativeLayout) vh.container1).getChildCount();
                for (int i = count - 1; i >= 0; i--) {
                    if (((RelativeLayout) vh.container1).getChildAt(i) != null &&
                        ((RelativeLayout) vh.container1).getChildAt(i).getId() == 0) {
                        ((RelativeLayout) vh.container1).removeViewAt(i);
                    }
                }
                // The camera cell hid the thumbnail, so a reused row has to show it again.
                if (vh.thumb1.getVisibility() == View.INVISIBLE) {
                    vh.thumb1.setVisibility(View.VISIBLE);
                }

                vh.container1.setVisibility(View.VISIBLE);
                PhotoInfo photoInfo = photos.get(posIndex);
                vh.container1.setTag(photoInfo);
                // The checkbox tag is set before setChecked because setChecked fires the listener
                // when the state changes, and the listener reads the photo from this tag.
                vh.check1.setTag(photoInfo);
                vh.check1.setChecked(photoInfo.selected);
                // The thumbnail path is preferred; the full image is used when it is empty.
                String path = StringUtils2.isEmpty(photoInfo.thumb) ? photoInfo.image
                    : photoInfo.thumb;
                ImageLoader.loadImage(vh.thumb1, path, com.ixnofen.R.drawable.default_live_drawable);

            } else {
                vh.container1.setVisibility(View.INVISIBLE);
            }

            // second image
            if (posIndex + 1 < photos.size()) {
                vh.container2.setVisibility(View.VISIBLE);
                PhotoInfo photoInfo2 = photos.get(posIndex + 1);
                vh.container2.setTag(photoInfo2);
                vh.check2.setTag(photoInfo2);
                vh.check2.setChecked(photoInfo2.selected);
                String path = StringUtils2.isEmpty(photoInfo2.thumb) ? photoInfo2.image
                    : photoInfo2.thumb;
                ImageLoader.loadImage(vh.thumb2, path, com.ixnofen.R.drawable.default_live_drawable);

            } else {
                vh.container2.setVisibility(View.INVISIBLE);
            }

            // third image
            if (posIndex + 2 < photos.size()) {
                vh.container3.setVisibility(View.VISIBLE);
                PhotoInfo photoInfo3 = photos.get(posIndex + 2);
                vh.container3.setTag(photoInfo3);
                vh.check3.setTag(photoInfo3);
                vh.check3.setChecked(photoInfo3.selected);
                String path = StringUtils2.isEmpty(photoInfo3.thumb) ? photoInfo3.image
                    : photoInfo3.thumb;
                ImageLoader.loadImage(vh.thumb3, path, com.ixnofen.R.drawable.default_live_drawable);

            } else {
                vh.container3.setVisibility(View.INVISIBLE);
            }

            // forth image
            if (posIndex + 3 < photos.size()) {
                vh.container4.setVisibility(View.VISIBLE);
                PhotoInfo photoInfo4 = photos.get(posIndex + 3);
                vh.container4.setTag(photoInfo4);
                vh.check4.setTag(photoInfo4);
                vh.check4.setChecked(photoInfo4.selected);
                String path = StringUtils2.isEmpty(photoInfo4.thumb) ? photoInfo4.image
                    : photoInfo4.thumb;
                ImageLoader.loadImage(vh.thumb4, path, com.ixnofen.R.drawable.default_live_drawable);

            } else {
                vh.container4.setVisibility(View.INVISIBLE);
            }

            // fifth image
            if (posIndex + 4 < photos.size()) {
                vh.container5.setVisibility(View.VISIBLE);
                PhotoInfo photoInfo5 = photos.get(posIndex + 4);
                vh.container5.setTag(photoInfo5);
                vh.check5.setTag(photoInfo5);
                vh.check5.setChecked(photoInfo5.selected);
                String path = StringUtils2.isEmpty(photoInfo5.thumb) ? photoInfo5.image
                    : photoInfo5.thumb;
                ImageLoader.loadImage(vh.thumb5, path, com.ixnofen.R.drawable.default_live_drawable);

            } else {
                vh.container5.setVisibility(View.INVISIBLE);
            }

            // sixth image
            if (posIndex + 5 < photos.size()) {
                vh.container6.setVisibility(View.VISIBLE);
                PhotoInfo photoInfo6 = photos.get(posIndex + 5);
                vh.container6.setTag(photoInfo6);
                vh.check6.setTag(photoInfo6);
                vh.check6.setChecked(photoInfo6.selected);
                String path = StringUtils2.isEmpty(photoInfo6.thumb) ? photoInfo6.image
                    : photoInfo6.thumb;
                ImageLoader.loadImage(vh.thumb6, path, com.ixnofen.R.drawable.default_live_drawable);

            } else {
                vh.container6.setVisibility(View.INVISIBLE);
            }

            // In 3-column mode cells 4 to 6 are removed from the layout, even if the steps above
            // set them visible.
            if (columns < 6) {
                vh.container4.setVisibility(View.GONE);
                vh.container5.setVisibility(View.GONE);
                vh.container6.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Set before rows are drawn so toggles are reported; with no listener, toggles still
         * update the flags but nothing is notified.
         */
        public void setDataListener(DataChangedListener listener) {
            this.listener = listener;
        }

        public DataChangedListener getDataListener() {
            return listener;
        }

        /**
         * Cached views of one row's six cells, kept in the row's tag so a recycled row skips the
         * findViewById calls.
         */
        private class ViewHolder {
            /**
             * 第一个图片选择区域
             */
            public View container1;
            /**
             * 第二个图片选择区域
             */
            public View container2;
            /**
             * 第三个图片选择区域
             */
            public View container3;
            /**
             * 第四个图片选择区域
             */
            public View container4;
            /**
             * 第五个图片选择区域
             */
            public View container5;
            /**
             * 第六个图片选择区域
             */
            public View container6;

            /**
             * 第一个图片显示区域
             */
            public RecycleImageView thumb1;
            /**
             * 第二个图片显示区域
             */
            public RecycleImageView thumb2;
            /**
             * 第三个图片显示区域
             */
            public RecycleImageView thumb3;
            /**
             * 第四个图片显示区域
             */
            public RecycleImageView thumb4;
            /**
             * 第五个图片显示区域
             */
            public RecycleImageView thumb5;
            /**
             * 第六个图片显示区域
             */
            public RecycleImageView thumb6;


            /**
             * 第一个图片选择框
             */
            public CheckBox check1;
            /**
             * 第二个图片选择框
             */
            public CheckBox check2;
            /**
             * 第三个图片选择框
             */
            public CheckBox check3;
            /**
             * 第四个图片选择框
             */
            public CheckBox check4;
            /**
             * 第五个图片选择框
             */
            public CheckBox check5;
            /**
             * 第六个图片选择框
             */
            public CheckBox check6;
        }
    }

}
