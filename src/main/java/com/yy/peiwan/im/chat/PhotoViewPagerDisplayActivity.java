/*
 * Full-screen viewer for the images in a one-to-one chat, with a download button. onCreate reads
 * the chat id, page size, source type and starting media entry from the intent, asks Im1v1CoreImpl
 * to sync messages when the source is 1, and registers for core events. Results arrive in
 * onQueryIm1v1ImageMsgs, which parses image entries out of message text, prepends them to the
 * activity's lists, and either opens the ImagePagerFragment at the starting entry or replaces its
 * urls. Page changes update the indicator plus imagePath and currentMediaInfo, and the download
 * button saves the cached bitmap for imagePath through SavePhotoRequest.
 */
package com.yy.peiwan.im.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.richtext.media.ImageFilter;
import com.yy.common.util.BlankUtil;
import com.yy.common.util.ImImageCacheUtil;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.beardb.bean.ImGroupMsgInfo;
import com.yy.core.im.core.IIm1v1MsgClient;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.FileResponseErrorListener;
import com.yy.mobile.file.FileResponseListener;
import com.yy.mobile.file.data.DefaultFileDataParam;
import com.yy.mobile.file.data.FileDataParam;
import com.yy.mobile.file.data.FileResponseData;
import com.yy.mobile.file.data.FileSaveRequest;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerDisplayActivity extends BaseActivity {
    private static final String STATE_POSITION_KEY = "STATE_POSITION";
    public static final String PHOTO_DISPLAY_TAG = "PhotoDisplayActivity";
    public static final String EXTRA_IMAGE_PATH = "image_path";

    public static final String EXTRA_PAGE_SIZE = "image_page_size"; // 可选
    public static final String EXTRA_ID = "extra_id"; // 可选
    public static final String EXTRA_FID = "extra_fid"; // 可选
    public static final String EXTRA_FROM_ID = "from_id";
    public static final String EXTRA_FROM_INFO = "extra_from_info";// 从哪条消息开始看图

    /**
     * Relative directory handed to DefaultFileDataParam for saved images.
     */
    public static final String SAVED_DIRECTORY = "peiwan" + File.separator + "saved";

    /**
     * Path of the image on screen; set from the intent, updated on each page change and read by
     * saveCurrentPhoto and SavePhotoRequest.
     */
    private String imagePath;
    private SimpleTitleBar titleBar;
    private MediaFilter.MediaInfo currentMediaInfo;
    private Im1v1MsgInfo im1v1Info;
    private ImGroupMsgInfo groupMsgInfo;
    private TextView indicatorView;
    private long chatId;
    ImagePagerFragment pagerFragment;
    /**
     * Urls of all loaded images, newest batch first; kept beside mediaInfos, which also holds
     * entries without content.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    private List<MediaFilter.MediaInfo> mediaInfos = new ArrayList<MediaFilter.MediaInfo>();

    /**
     * Sync anchor: -1 on the first request, then the timestamp of the first message in the latest
     * batch that held an image.
     */
    public long lastTimeStamp = -1;

    /**
     * Cleared when a sync returns an empty or null list, which stops loadMoreIfNeeded from asking
     * again.
     */
    private boolean isLoadData = true;

    /**
     * Source of the images; only 1 starts a one-to-one message sync.
     */
    private int fromId = 1;

    private int sourceFid = 1;
    private int pendingCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_viewpager_photo);
        imageUrls.clear();
        mediaInfos.clear();

        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        int size = 20;
        // Messages requested per sync, 20 unless the intent says otherwise.
        size = getIntent().getIntExtra(EXTRA_PAGE_SIZE, 20);
        fromId = getIntent().getIntExtra(EXTRA_FROM_ID, 1);
        currentMediaInfo = (MediaFilter.MediaInfo) getIntent().getSerializableExtra(EXTRA_FROM_INFO);
        // Defaults to 1 when the intent has no chat id; results for other ids are ignored.
        chatId = getIntent().getLongExtra(EXTRA_ID, 1);
        sourceFid = getIntent().getIntExtra(EXTRA_FID, 1);
        initTitleBar();
        setupTitleBarActions();
        if (fromId == 1) {
            Im1v1CoreImpl.getInstance().syncMessages(chatId, lastTimeStamp, size);
        } else if (fromId == 2) {

        }
        // Registration lets the @CoreEvent method below receive sync results; it is undone in
        // onDestroy.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
    }


    /**
     * Called from the first non-empty sync result. A tap on any image closes the viewer; long
     * presses do nothing.
     */
    public void showPager(ArrayList<String> imageUrls, int currentPos) {
        pagerFragment = ImagePagerFragment.newInstance(imageUrls, currentPos);
        pagerFragment.setImageClickListener(new ImageDetailFragment.OnImageClickListener() {
            @Override
            public void onImageTap() {
                finish();
            }

            @Override
            public void onImageLongPress() {

            }
        });
        // This runs from an asynchronous result that may land after state is saved, where a plain
        // commit would throw; allowing state loss avoids that.
        getSupportFragmentManager().beginTransaction().replace(R.id.pager, pagerFragment).commitAllowingStateLoss();
        // The listener is set right after creation while the commit runs later, so it is in place
        // before the pager view exists and reports its first page.
        setupPageListener();
    }

    public void setupPageListener() {
        pagerFragment.setOnImageChangeListener(new ImagePagerFragment.OnImageChangeListener() {

            @Override
            public void onPageSelected2(int position, int total, String imageUrl) {
                MLog.debug(this, "zs ---onPageSelected  position " + position + " isLoadData " + isLoadData);
                // Nothing is shown until urls are loaded; position is clamped to the last index of
                // the activity's list before it is read.
                if (imageUrls != null && imageUrls.size() > 0) {
                    // The indicator shows a 1-based page number: position 0 of 5 is passed as 1
                    // and 5.
                    CharSequence indicatorText = getString(R.string.viewpager_indicator,
                            position + 1, total);
                    indicatorView = titleBar.setCenterTitle(indicatorText.toString());
                    indicatorView.setText(indicatorText);

                    if (position >= imageUrls.size()) {
                        position = imageUrls.size() - 1;
                    }
                    imagePath = imageUrls.get(position);
                    currentMediaInfo = mediaInfos.get(position);
                }
            }

            @Override
            public void onNearEnd() {
            }

            @Override
            public void onNearStart() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    public void setupTitleBarActions() {
        titleBar.setLeftButton(com.yy.core.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightButton(R.drawable.xiazaitupian_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentPhoto();
            }
        });
        titleBar.setRightWord("下载");
    }

    /**
     * Picks the extension from imagePath: .gif, then .jpg, otherwise .png; the file name is the
     * current millisecond time plus that extension. The bytes come from
     * SavePhotoRequest.getCustomData, not from this method.
     */
    private void saveCurrentPhoto() {
        String extName = ".png";
        if (ImageManager.isGif(imagePath)) {
            extName = ".gif";
        } else if (ImageManager.isJpg(imagePath)) {
            extName = ".jpg";
        }

        String fileName = System.currentTimeMillis() + extName;
        DefaultFileDataParam destData = new DefaultFileDataParam(SAVED_DIRECTORY,
                fileName);
        try {
            FileRequest request = new SavePhotoRequest(this, destData);
            request.setResponseListener(new FileResponseListener<FileResponseData>() {
                @Override
                public void onResponse(FileResponseData requestData) {
                    MLog.verbose(this, "SavePhotoRequest " + requestData);
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(requestData.getFile()));
                    sendBroadcast(intent);
                    MLog.info(this, "DownloadPicTask destFile=" + requestData.getFile().getAbsolutePath());
                    Toast.makeText(PhotoViewPagerDisplayActivity.this, "图片保存至" + requestData.getPath(), Toast.LENGTH_LONG).show();
                }
            });
            request.setErrorListener(new FileResponseErrorListener() {
                @Override
                public void onErrorResponse(FileRequestException exception) {
                    Toast.makeText(PhotoViewPagerDisplayActivity.this, "保存失败，重新启动APP再尝试", Toast.LENGTH_SHORT).show();
                    MLog.warn(PHOTO_DISPLAY_TAG, "save pic error:" + exception.getMessage());
                }
            });

            FileRequestManager.getInstance().submit(request);
        } catch (FileRequestException e) {
            MLog.error(this, "Save photo error.", e);
        }
    }

    /**
     * Receives sync results for any chat while registered. A non-null list for another chat id
     * changes nothing; an empty or null list clears isLoadData.
     */
    @CoreEvent(IIm1v1MsgClient.class)
    public void onQueryIm1v1ImageMsgs(long id, List<Im1v1MsgInfo> infos) {
        MLog.debug(this, "zs -- onQueryIm1v1ImageMsgs -data " + infos + " id" + id);
        // Local list shadowing the field; it holds only this batch's urls.
        ArrayList<String> imageUrls = new ArrayList<String>();

        List<MediaFilter.MediaInfo> filterInfos = new ArrayList<MediaFilter.MediaInfo>();
        if (infos != null && chatId == id) {
            if (infos.size() > 0) {
                isLoadData = true;

                for (Im1v1MsgInfo info : infos) {
                    // Each message can hold several media entries, each tagged with its message so
                    // findPosition can match it.
                    List<MediaFilter.MediaInfo> mediaInfos = ImageFilter.parseMediaInfos(info.msgText);
                    if (mediaInfos.size() > 0) {
                        int imageCount = 1;
                        for (MediaFilter.MediaInfo ii : mediaInfos) {
                            ii.tag = info;

                            // Only entries with content become pages, but every entry, blank or
                            // not, goes into filterInfos.
                            if (!BlankUtil.isBlank(ii.content)) {
                                // At the first image of each message, lastTimeStamp becomes the
                                // timestamp of the batch's first message, not of this one.
                                if (1 == imageCount) {
                                    lastTimeStamp = infos.get(0).timeStamp;
                                }
                                imageCount++;
                                imageUrls.add(ii.content);
                            }
                            filterInfos.add(ii);
                        }

                    }
                }
                if (imageUrls.size() > 0) {
                    // The older entries go after the new batch, so both mediaInfos and imageUrls
                    // end up newest batch first: old [c] plus new [a, b] gives [a, b, c].
                    filterInfos.addAll(mediaInfos);
                    mediaInfos.clear();
                    mediaInfos.addAll(filterInfos);
                    this.imageUrls.addAll(0, imageUrls);
                    if (pagerFragment == null) {
                        int pos = findPosition(currentMediaInfo, mediaInfos);
                        // The first pager gets only this batch's urls, starting at the entry the
                        // viewer was opened from, or 0 if none matches.
                        showPager(imageUrls, pos);
                    } else {
                        // Later batches hand over the whole accumulated list.
                        pagerFragment.replaceUrls(this.imageUrls);
                    }

                }

            } else {
                isLoadData = false;
            }
        } else if (infos == null) {
            isLoadData = false;
        }

    }

    /**
     * Only flag 1, the one-to-one source, requests another 20 messages, anchored at lastTimeStamp.
     */
    public void loadMoreMessages(int flag) {

        if (flag == 1) {
            Im1v1CoreImpl.getInstance().syncMessages(chatId, lastTimeStamp, 20);
        }
    }

    /**
     * Returns the first index whose start, index, progress and tag match. Returns 0 when nothing
     * matches, the list is empty or mediaInfo is null.
     */
    public int findPosition(MediaFilter.MediaInfo mediaInfo, List<MediaFilter.MediaInfo> mediaInfos) {
        int pos = 0;
        if (mediaInfos.size() > 0 && mediaInfo != null) {
            for (int i = 0; i < mediaInfos.size(); i++) {
                MediaFilter.MediaInfo temp = mediaInfos.get(i);
                // Matching on start, index, progress and the owning message tells apart equal
                // entries from different messages; tag is set for every parsed entry before this
                // runs.
                if (temp != null && temp.start == mediaInfo.start && temp.index == mediaInfo.index && temp.progress == mediaInfo.progress && temp.tag.equals(mediaInfo.tag)) {
                    pos = i;
                    break;
                }
            }
        }


        return pos;
    }

    /**
     * Does nothing once a sync has come back empty or null.
     */
    public void loadMoreIfNeeded() {
        if (isLoadData) {
            loadMoreMessages(fromId);
        }
    }

    /**
     * Inner class so getCustomData reads the activity's imagePath when the save runs, not when the
     * request is built.
     */
    public class SavePhotoRequest extends FileSaveRequest {
        public SavePhotoRequest(Context context,
                                FileDataParam destData) throws FileRequestException {
            super(context, destData);
        }

        /**
         * Returns the cached bitmap for imagePath as PNG bytes, or null when it is not in the
         * cache, has no bitmap or fails to encode. The quality of 100 is ignored for lossless PNG.
         */
        @Override
        public byte[] getCustomData() {
            byte[] result = null;
            BitmapDrawable d = ImImageCacheUtil.getBitmapDrawable
                    (ImImageCacheUtil.getCacheKey(imagePath));

            if (null != d) {
                Bitmap bitmap = d.getBitmap();
                if (null != bitmap) {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        result = output.toByteArray();
                    } catch (Exception e) {
                        MLog.error(PHOTO_DISPLAY_TAG, "getCustomData IOException", e);
                    } finally {
                        try {
                            output.close();
                        } catch (IOException e) {
                            MLog.error(PHOTO_DISPLAY_TAG, "getCustomData IOException", e);
                        }
                    }
                }
            }
            return result;
        }

    }

}
