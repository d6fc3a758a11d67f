/*
 * Plays a chosen video and, when opened from the video picker, lets the user mark it as selected
 * and upload it. onCreate reads the local path, the fallback URL and the origin from the intent.
 * It hands playback to VideoPlayFragment, then sets up the controls according to the origin. For
 * the picker origin, the selection flag lives in the shared ProfileCoreImpl videoInfo, and tapping
 * upload starts a filtered export into the cache directory. The camera core answers through the
 * three CoreEvent callbacks, which upload the exported file and report progress, and the
 * visibility of the upload-loading view serves as the "work in progress" flag that those callbacks
 * and the back key check.
 */
package com.yy.peiwan.widget.choosevideo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.BasicFileUtils;
import com.yy.common.util.FP;
import com.yy.common.util.MD5Utils;
import com.yy.core.auth.AuthCore;
import com.yy.core.camera.CameraCoreImpl;
import com.yy.core.camera.ICameraClient;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.im.core.UploadProgressListener;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.io.File;

public class VideoPlayActivity extends BaseActivity {

    public static final String TAG = "VideoPlayActivity";
    public static final String VIDEO_PATH_KEY = "Video_path";//本地path
    public static final String VIDEO_URL_KEY = "Video_Url";//本地path为空时用url播放
    public static final String IS_FROM_KEY = "IS_FROM";//0:是从选择视频界面跳过来 ， 1：是从视频预览界面跳过来
    public static final int FROM_CHOOSE = 0;
    public static final int FROM_PREVIEW = 1;
    public static final int FROM_MOMENT = 2;
    private String videoPath;
    private String videoUrl;

    private View uploadView;
    private View uploadLoadingView;
    private ImageView chooseView;
    private TextView progressText;

    /**
     * Origin read from IS_FROM_KEY, defaulting to FROM_CHOOSE; it decides which controls initViews
     * shows and is also passed to the fragment. Being static, it is shared by every instance of
     * this activity.
     */
    private static int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoPath = getIntent().getStringExtra(VIDEO_PATH_KEY);
        videoUrl = getIntent().getStringExtra(VIDEO_URL_KEY);
        fromType = getIntent().getIntExtra(IS_FROM_KEY, FROM_CHOOSE);
        MLog.info(TAG, "videopath="+videoPath+" Video_Url"+videoUrl);
        // A video needs either a local path or a URL; with neither, the activity shows an error
        // toast and closes before any fragment or control is set up.
        if(FP.empty(videoPath) && FP.empty(videoUrl)){
            CommonToast.showText("数据出错");
            finish();
            return;
        }
        // commitAllowingStateLoss lets the replace go through even if state was already saved; the
        // fragment itself decides between path and URL.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_content, VideoPlayFragment.newInstance(videoPath, videoUrl, fromType)).commitAllowingStateLoss();
        initViews();
    }

    private void initViews() {
        uploadView = findViewById(R.id.upload_video);
        uploadLoadingView = findViewById(R.id.upload_loading);
        // Hidden at start so that the export callbacks and the back key treat nothing as running
        // until upload is tapped.
        uploadLoadingView.setVisibility(View.INVISIBLE);
        chooseView = (ImageView) findViewById(R.id.choose_video);
        progressText = (TextView) findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(fromType == FROM_CHOOSE){
            ((View) chooseView.getParent()).setVisibility(View.VISIBLE);
            // The picker origin depends on the shared videoInfo; without it the screen closes,
            // since the selection toggle and the upload progress both read it.
            if(ProfileCoreImpl.getInstance().videoInfo == null) {
                CommonToast.showText("数据异常");
                finish();
                return;
            }
            // The initial check mark and upload button mirror the stored selection, so upload is
            // clickable only while the video is selected.
            if (ProfileCoreImpl.getInstance().videoInfo.isSelected()) {
                chooseView.setImageResource(R.drawable.photo_pick_checked);
                uploadView.setEnabled(true);
                uploadView.setBackgroundResource(R.drawable.shape_clickable_corner_yellow_bg);
            } else {
                chooseView.setImageResource(R.drawable.photo_pick_normal);
                uploadView.setEnabled(false);
                uploadView.setBackgroundResource(R.drawable.shape_unclickable_corner_bg);
            }
            chooseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the flag on the shared videoInfo, so the choice is visible to other
                    // readers of ProfileCoreImpl, and keeps the upload button's enabled state and
                    // background in step.
                    if (!ProfileCoreImpl.getInstance().videoInfo.isSelected()) {
                        ProfileCoreImpl.getInstance().videoInfo.setSelected(true);
                        chooseView.setImageResource(R.drawable.photo_pick_checked);
                        uploadView.setEnabled(true);
                        uploadView.setBackgroundResource(R.drawable.shape_clickable_corner_yellow_bg);
                    } else {
                        ProfileCoreImpl.getInstance().videoInfo.setSelected(false);
                        chooseView.setImageResource(R.drawable.photo_pick_normal);
                        uploadView.setEnabled(false);
                        uploadView.setBackgroundResource(R.drawable.shape_unclickable_corner_bg);
                    }
                }
            });
            uploadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Making the loading view visible is what lets onExportFilterVideoEnd and
                    // onExportFilterVideoError act on the camera core's reply.
                    uploadLoadingView.setVisibility(View.VISIBLE);
                    // The output name is the MD5 of the user id, followed by the current time in
                    // milliseconds and ".mp4", so repeated uploads by one user get distinct cache
                    // files.
                    String fileName = MD5Utils.getMD5String("" +
                            AuthCore.getInstance().getUid()) + System.currentTimeMillis() + ".mp4";
                    CameraCoreImpl.getInstance().exportFilterVideo(VideoPlayActivity.this.videoPath,AppContextHolder.getInstance().getCacheDir().getAbsolutePath()+ File.separator+fileName);
                }
            });
        }else if(fromType == FROM_PREVIEW || fromType == FROM_MOMENT){
            ((View) chooseView.getParent()).setVisibility(View.INVISIBLE);
            // The preview and moment origins only watch the video: both the selection toggle and
            // the upload button are hidden.
            uploadView.setVisibility(View.INVISIBLE);
        }
    }

    @CoreEvent(value = ICameraClient.class, threadMode = ThreadMode.UI)
    public void onExportFilterVideoEnd(final String filePath) {
        // Ignores export results when no upload was started from this screen, or after an earlier
        // failure already hid the loading view.
        if (uploadLoadingView == null || uploadLoadingView.getVisibility() != View.VISIBLE) {
            return;
        }
        MLog.info(TAG, "onExportFilterVideoEnd" + filePath);
        // Uploads the exported file as video media. On success it passes the response to
        // IProfileClient observers and closes the screen; on failure the screen stays open. The
        // exported copy is deleted in both cases.
        ImAudioAndImageUpload upload = new ImAudioAndImageUpload(filePath, UrlGenerator.MediaType.VIDEO, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                uploadLoadingView.setVisibility(View.INVISIBLE);
                MLog.info(TAG," response = "+response);
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onUploadVideo(response);
                BasicFileUtils.deleteFile(filePath);
                finish();
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                uploadLoadingView.setVisibility(View.INVISIBLE);
                MLog.info(TAG," error = "+error.getMessage());
                CommonToast.showText("上传失败");
                BasicFileUtils.deleteFile(filePath);
            }
        },new UploadProgressListener() {
            @Override
            public void onUploadProgress(final long uploadedSize) {
                
                // Upload progress is posted to the UI thread because it updates a TextView.
                VideoPlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressText != null && ProfileCoreImpl.getInstance().videoInfo != null) {
                            // The percentage is computed against the original video size. A zero
                            // size becomes 1 to avoid dividing by zero, and uploaded bytes are
                            // capped at the total: a size of 2000 with 500 uploaded gives 25%,
                            // while 2500 uploaded is capped to 2000 and gives 100%.
                            long tempTotal = ProfileCoreImpl.getInstance().videoInfo.getSize() == 0L ? 1L : ProfileCoreImpl.getInstance().videoInfo.getSize();
                            long tempUpload = uploadedSize > tempTotal ? tempTotal : uploadedSize;
                            progressText.setText("正在上传（" + tempUpload * 100L / tempTotal + "%)");
                        }
                    }
                });
            }
        });

    upload.start();
    }

    @CoreEvent(value = ICameraClient.class, threadMode = ThreadMode.UI)
    public void onExportFilterVideoProgress(float progress) {
        // Export progress arrives as a fraction and is shown only while resumed; 0.437 displays as
        // 43% because the int cast truncates.
        if (isResumedState()) {
            progressText.setText("压缩中（" + ((int) (progress * 100)) + "%)");
        }
    }

    @CoreEvent(value = ICameraClient.class, threadMode = ThreadMode.UI)
    public void onExportFilterVideoError() {
        // Same guard as onExportFilterVideoEnd. On failure only the loading view is hidden, which
        // leaves the upload button usable for another try.
        if (uploadLoadingView == null || uploadLoadingView.getVisibility() != View.VISIBLE) {
            return;
        }
        MLog.info(TAG, "onExportFilterVideoError");
        uploadLoadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the loading view is visible, the back key is swallowed with a toast so the
            // export or upload is not abandoned; other keys fall through to default handling.
            if(uploadLoadingView.getVisibility() == View.VISIBLE){
                CommonToast.showText("正在上传中，请稍后");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
