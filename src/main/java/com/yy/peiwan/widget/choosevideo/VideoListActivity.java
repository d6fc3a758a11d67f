/*
 * Lets the user pick a local MP4 from the device media store, preview it and upload it. onCreate
 * builds a three-column grid and defers loadVideos, which scans MediaStore, filters by the scan
 * limits, builds thumbnails and hands the list back through getHandler(). Tapping a cell's check
 * mark makes it the single selection, stored in the VideoInfo flags and in
 * ProfileCoreImpl.videoInfo; tapping the picture opens the player. The upload button asks
 * CameraCoreImpl to export a copy, and onExportFilterVideoEnd uploads that copy, reports progress,
 * notifies IProfileClient observers and deletes the copy. The visibility of uploadLoading serves
 * as the "upload in progress" flag checked by the export callbacks and the back key.
 */
package com.yy.peiwan.widget.choosevideo;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.BasicFileUtils;
import com.yy.common.util.MD5Utils;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.camera.CameraCoreImpl;
import com.yy.core.camera.ICameraClient;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.im.core.UploadProgressListener;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.VideoInfo;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.util.NavigationUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoListActivity extends BaseActivity {

    private SimpleTitleBar titleBar;
    private FrameLayout loadingLayout;

    private RecyclerView videoList;
    private VideoAdapter adapter;
    private GridLayoutManager layoutManager;
    private ArrayList<VideoInfo> videoInfos;
    /**
     * Set only in onBindViewHolder when a bound item is flagged selected; the upload button and
     * the progress text both read it.
     */
    private int selectedIndex;
    private View uploadButton;
    private RotateImageView loadingImage;
    private View uploadLoading;
    private TextView progressText;
    public static final String CHOOSE_FROM_KEY = "key_video_choose_from";
    public static final int CHOOSE_FROM_DEFAULT = 0;
    public static final int CHOOSE_FROM_LARGE = 1;

    //点击选择的视频最大大小
    private long maxClickSize = 20 * 1024 * 1024;
    //点击选择的视频最大时长
    private long maxClickDuration = 15999;

    //视频最大读取大小
    private long maxScanSize = 200 * 1024 * 1024;
    //最大读取时长
    private long maxScanDuration = 3600 * 1000 - 1;

    //点击选择的视频最大大小
    private long maxClickSizeLarge = 60 * 1024 * 1024;
    //点击选择的视频最大时长
    private long maxClickDurationLarge = 30999;

    //视频最大读取大小
    private long maxScanSizeLarge = 600 * 1024 * 1024;
    //最大读取时长
    private long maxScanDurationLarge = 3600 * 1000 - 1;

    /**
     * Holds CHOOSE_FROM_DEFAULT or CHOOSE_FROM_LARGE; with LARGE, readIntentArgs replaces all four
     * limits with their Large counterparts.
     */
    private int chooseFrom;

    private static final String TAG = "VideoListActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        readIntentArgs();
        initTitleBar();
        initViews();
        // loadVideos is deferred instead of run inline, and it hands its result back through
        // getHandler(), so videoInfos is only ever assigned inside that posted runnable.
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideos();
            }
        }, 0);
    }

    private void readIntentArgs() {
        // This must run before loadVideos and before any tap, because both read the limits it may
        // swap; a missing extra means the default limits.
        chooseFrom = getIntent().getIntExtra(CHOOSE_FROM_KEY, CHOOSE_FROM_DEFAULT);
        if (chooseFrom == CHOOSE_FROM_LARGE) {
            maxClickSize = maxClickSizeLarge;
            maxClickDuration = maxClickDurationLarge;
            maxScanSize = maxScanSizeLarge;
            maxScanDuration = maxScanDurationLarge;
        }
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButton(com.yy.core.R.drawable.ico_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitlte("所有视频");
    }

    private void initViews() {
        loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
        loadingImage = (RotateImageView) findViewById(R.id.loading_img);
        uploadLoading = findViewById(R.id.upload_loading);
        uploadLoading.setVisibility(View.INVISIBLE);
        uploadButton = findViewById(R.id.upload_video);
        videoList = (RecyclerView) findViewById(R.id.video_list);
        progressText = (TextView) findViewById(R.id.progress);
        // spanCount and spacing come from field initializers further down, which have already run
        // before onCreate.
        layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        videoList.setLayoutManager(layoutManager);
        videoList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        adapter = new VideoAdapter();
        videoList.setAdapter(adapter);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops the upload when no list has been loaded yet or when
                // selectedIndex is out of range.
                if (videoInfos != null && videoInfos.size() > selectedIndex && selectedIndex >= 0) {
                    // Making the spinner visible is what lets onExportFilterVideoEnd and
                    // onExportFilterVideoError act; while it is hidden they return early.
                    uploadLoading.setVisibility(View.VISIBLE);
                    // The export target is the MD5 of the uid plus the current time in
                    // milliseconds plus ".mp4", placed in the app storage directory, which keeps
                    // repeated uploads from colliding.
                    String madeId = MD5Utils.getMD5String(AuthCore.getInstance().getUid() + "") + System.currentTimeMillis() + ".mp4";
                    CameraCoreImpl.getInstance().exportFilterVideo(videoInfos.get(selectedIndex).getFilePath(), AppContextHolder.getInstance().getStorageDir().getAbsolutePath() + File.separator + madeId);
                }
            }
        });
        // The spinner stays visible until the runnable posted by loadVideos calls hideLoading.
        showLoading4();
    }

    private void loadVideos() {
        // Clears the shared selection so a choice from an earlier visit does not survive a fresh
        // scan.
        ProfileCoreImpl.getInstance().videoInfo = null;
        final ArrayList<VideoInfo> list = new ArrayList<>();
        Cursor cursor = null;
        String columns[] = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE
        };
        try {
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    int index = -1;
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Because continue inside do-while jumps to the moveToNext() condition, a
                    // skipped row still advances the cursor. The suffix test is case-sensitive, so
                    // "clip.MP4" is skipped. With default limits a 250 MB file is dropped here,
                    // while a 100 MB 40 s file is listed but later refused on tap.
                    if (duration > maxScanDuration || size > maxScanSize || !path.endsWith(".mp4")) {
                        continue;
                    }
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setFilePath(path);
                    videoInfo.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                    videoInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    videoInfo.setTime(duration);
                    videoInfo.setSize(size);
                    index = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    Bitmap bmp = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Each thumbnail is fetched by the row's _ID at MICRO_KIND size, one call per
                    // listed video.
                    bmp = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), index, MediaStore.Images.Thumbnails.MICRO_KIND, options);
                    videoInfo.setBitmap(bmp);
                    list.add(videoInfo);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Failures are only logged; whatever was collected so far, possibly nothing, is still
            // posted below, so the spinner is dismissed either way.
            MLog.info(TAG, "initData e " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                videoInfos = list;
                hideLoading();
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button is reset to disabled on every resume. The notifyDataSetChanged that follows
        // rebinds the rows, and onBindViewHolder enables the button again if an item is still
        // flagged selected.
        uploadButton.setEnabled(false);
        uploadButton.setBackgroundResource(R.drawable.shape_unclickable_corner_bg);
        adapter.notifyDataSetChanged();
    }

    private int spanCount = 3;
    private int spacing = 10;

    /**
     * Spaces grid cells evenly. With spanCount 3, spacing 10 and includeEdge false, columns 0, 1
     * and 2 get left/right offsets of 0/7, 3/4 and 6/0 (integer division), so every gap between
     * neighbours adds up to 10 with no outer margin. Only rows after the first get a top offset.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With includeEdge the outer edges also get the full spacing: for 3 columns the
                // left/right offsets are 10/3, 7/6 and 4/10.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> implements View.OnClickListener {
        public int itemSize;

        public VideoAdapter() {
            if (itemSize == 0) {
                // Screen width minus the two inter-column gaps and 32 dp, split three ways. For
                // example, 1080 px at density 3 gives (1080 - 20 - 96) / 3 = 321 px squares.
                // spacing is used here as raw pixels.
                itemSize = (DimensionManager.getInstance().getScreenWidth() - spacing * (spanCount - 1) - DimensionManager.getInstance().dip2px(32)) / spanCount;
            }
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_choose_item, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            VideoViewHolder holder = new VideoViewHolder(view);
            // The adapter itself handles clicks for both views; the row position travels in the
            // tags set in onBindViewHolder.
            view.findViewById(R.id.pic).setOnClickListener(this);
            view.findViewById(R.id.choose_video).setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            holder.picImage.setImageBitmap(videoInfos.get(position).getBitmap());
            holder.timeText.setText(formatDuration(videoInfos.get(position).getTime()) + "");
            holder.picImage.setTag(position);
            holder.chooseImage.setTag(position);
            // Binding a selected item has side effects: it records selectedIndex and enables the
            // upload button. This is how a tap on the check mark reaches the upload path.
            if (videoInfos.get(position).isSelected()) {
                selectedIndex = position;
                uploadButton.setEnabled(true);
                uploadButton.setBackgroundResource(R.drawable.shape_clickable_corner_yellow_bg);
                holder.chooseImage.setImageResource(R.drawable.photo_pick_checked);
            } else {
                holder.chooseImage.setImageResource(R.drawable.photo_pick_normal);
            }

        }

        @Override
        public int getItemCount() {
            return videoInfos == null ? 0 : videoInfos.size();
        }

        @Override
        public void onClick(View v) {
            int position = -1;
            switch (v.getId()) {
                case R.id.choose_video:
                    position = (int) v.getTag();
                    // Click limits are stricter than scan limits. With the defaults, a 17 000 ms
                    // clip shows "视频长度不能超过15秒", and a 25 MB clip shows "…20M".
                    if (videoInfos.get(position).getTime() > maxClickDuration) {
                        CommonToast.showText("视频长度不能超过" + maxClickDuration / 1000 + "秒");
                        return;
                    } else if (videoInfos.get(position).getSize() > maxClickSize) {
                        CommonToast.showText("视频大小不能超过" + maxClickSize / 1024 / 1024 + "M");
                        return;
                    }
                    // Single selection: the tapped item is flagged and every other item is
                    // cleared, then a full rebind moves the check mark and enables the button.
                    for (int i = 0; i < videoInfos.size(); i++) {
                        if (i == position) videoInfos.get(i).setSelected(true);
                        else videoInfos.get(i).setSelected(false);
                    }
                    ProfileCoreImpl.getInstance().videoInfo = videoInfos.get(position);
                    notifyDataSetChanged();
                    break;
                case R.id.pic:
                    position = (int) v.getTag();
                    if (videoInfos.get(position).getTime() > maxClickDuration) {
                        CommonToast.showText("视频长度不能超过" + maxClickDuration / 1000 + "秒");
                        return;
                    } else if (videoInfos.get(position).getSize() > maxClickSize) {
                        CommonToast.showText("视频大小不能超过" + maxClickSize / 1024 / 1024 + "M");
                        return;
                    }
                    // A picture tap clears the other items but leaves the tapped item's own flag
                    // unchanged, so it only stays selected if it already was.
                    for (int i = 0; i < videoInfos.size(); i++) {
                        if (i != position) videoInfos.get(i).setSelected(false);
                    }
                    ProfileCoreImpl.getInstance().videoInfo = videoInfos.get(position);
                    // Opens the player with the file path, an empty string and 0;
                    // ProfileCoreImpl.videoInfo has already been set for the screen that opens.
                    NavigationUtils.toVideoPlay(VideoListActivity.this, videoInfos.get(position).getFilePath(), "", 0);
                    break;
            }
        }
    }


    //显示loading4
    private void showLoading4() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.startRotate();
    }

    //隐藏loading4
    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingImage.stopRotate();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        public RecycleImageView picImage;
        public TextView timeText;
        public ImageView chooseImage;

        public VideoViewHolder(View view) {
            super(view);
            picImage = (RecycleImageView) view.findViewById(R.id.pic);
            timeText = (TextView) view.findViewById(com.yy.core.R.id.time);
            chooseImage = (ImageView) view.findViewById(R.id.choose_video);
        }
    }

    /**
     * Whole seconds split into zero-padded minutes and seconds. For example, 75500 ms gives 75 s,
     * which becomes "01:15". Minutes are not wrapped into hours.
     */
    private String formatDuration(long millis) {
        int time = (int) (millis / 1000);
        int minute = time / 60;
        int second = time % 60;
        return handleNumber(minute) + ":" + handleNumber(second);
    }

    private String handleNumber(int number) {
        // Pads 0–9 with a leading zero; negative values would also get the prefix.
        return number > 9 ? "" + number : "0" + number;
    }

    @CoreEvent(IProfileClient.class)
    public void onUploadVideo(String videoUrl) {
        finish();
    }

    @CoreEvent(value = ICameraClient.class, threadMode = ThreadMode.UI)
    public void onExportFilterVideoEnd(final String videoPath) {
        // Export results are ignored unless this screen started the upload and has not yet hidden
        // its spinner.
        if (uploadLoading == null || uploadLoading.getVisibility() != View.VISIBLE) {
            return;
        }
        new ImAudioAndImageUpload(videoPath, UrlGenerator.MediaType.VIDEO, new ResponseListener<String>() {
            @Override
            public void onResponse(String object) {
                handleResponse(object);
            }

            public void handleResponse(java.lang.String response) {
                uploadLoading.setVisibility(View.INVISIBLE);
                MLog.info(TAG, " response = " + response);
                // Observers receive the raw upload response, and the exported copy is deleted once
                // it has been uploaded.
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onUploadVideo(response);
                BasicFileUtils.deleteFile(videoPath);
                finish();
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                // On failure the screen stays open with the button still enabled, so the user can
                // retry; the temporary copy is still deleted.
                uploadLoading.setVisibility(View.INVISIBLE);
                MLog.info(TAG, " error = " + error.getMessage());
                CommonToast.showText("上传失败");
                BasicFileUtils.deleteFile(videoPath);
            }
        }, new UploadProgressListener() {
            @Override
            public void onUploadProgress(final long progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressText != null) {
                            // The percentage is measured against the original selected file's
                            // size, not the exported copy; a zero size becomes 1 and progress is
                            // capped at the size. For example, 5 000 000 of 20 000 000 bytes shows
                            // 25%.
                            long max = videoInfos.get(selectedIndex).getSize() == 0 ? 1 : videoInfos.get(selectedIndex).getSize();
                            long rate = progress > max ? max : progress;
                            progressText.setText("正在上传（" + rate * 100 / max + "%)");
                        }
                    }
                });
            }
        }).start();
    }

    @CoreEvent(value = ICameraClient.class, threadMode = ThreadMode.UI)
    public void onExportFilterVideoProgress(float progress) {
        // Export progress is shown only while the activity is resumed, so updates that arrive
        // while it is paused are dropped.
        if (isResumedState()) {
            progressText.setText("压缩中（" + (int) (100 * progress) + "%)");
        }
    }

    @CoreEvent(value = ICameraClient.class, threadMode = ThreadMode.UI)
    public void onExportFilterVideoError() {
        if (uploadLoading == null || uploadLoading.getVisibility() != View.VISIBLE) {
            return;
        }
        uploadLoading.setVisibility(View.INVISIBLE);
        showToast("操作失败");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed only while the upload spinner is visible; at all other times
        // it behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && uploadLoading.getVisibility() == View.VISIBLE) {
            CommonToast.showText("正在上传中，请稍后");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
