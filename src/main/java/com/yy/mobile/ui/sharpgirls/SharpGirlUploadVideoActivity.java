/*
 * Lets a user publish a recorded video with a title, a description, an optional cover picture and
 * an optional voice clip. onCreate reads the video path and duration from the intent, builds a
 * thumbnail, and wires the title bar, the emoticon panel, the input toggles and a press-to-talk
 * recorder. The publish button hands the video path, the picked cover path, the generated
 * thumbnail, both texts, the duration and the current voiceInfo to
 * ISharpGirlCore.shareWithThumbnail, and shows a progress dialog that the IPhotoSubmitClient
 * callbacks close. Voice state is shared through voiceInfo and voicePlaying: recording sets
 * voiceInfo, updateAudioPreview keeps or discards it, and deleteVoiceFile clears it.
 */
package com.yy.mobile.ui.sharpgirls;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.ui.BaseActivity;
import com.yy.peiwan.util.MobilePhoneAccessUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.VoiceDialog;
import com.yy.peiwan.baseui.widget.im.ImTouchVoiceButton;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.TipProgressDialog;
import com.yy.mobile.ui.widget.emoticons.EmoticonPanel;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.yy.core.channel.ChannelState;
import com.garvato.core.sharpgirl.IPhotoSubmitClient;
import com.garvato.core.sharpgirl.ISharpGirlCore;
import com.garvato.core.sharpgirl.ISharpgirlVoiceClient;
import com.garvato.core.sharpgirl.ISharpgirlVoiceCore;
import com.garvato.core.sharpgirl.SharpGirlCoreImpl;
import com.garvato.core.sharpgirl.entity.SharpgirlVoiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload screen that also receives the upload result callbacks and the voice playback finished
 * callback through the two client interfaces it implements.
 */
public class SharpGirlUploadVideoActivity extends BaseActivity implements IPhotoSubmitClient, ISharpgirlVoiceClient {
    private static final String TAG = "SharpGirlUploadVideoActivity";

    private EditText titleEdit;
    private EditText descEdit;
    private RecycleImageView coverImage;

    /**
     * Local video path taken from the "fileurl" extra; onCreate finishes the screen when it is
     * empty.
     */
    private String videoUrl;
    private int duration;
    /**
     * Path of a cover picture chosen from the gallery; it stays null until the user picks one, and
     * then it is sent alongside the generated thumbnail.
     */
    private String userVideoPhoto;
    /**
     * Holds the final cropped thumbnail from createThumbnail; getBitmap returns it for the upload.
     */
    private Bitmap thumbnailBitmap = null;

    private Button emoticonBtn;
    private Button keyboardBtn1;
    private Button keyboardBtn;
    private ImageButton arrowBtn;
    private Button voiceViewBtn;
    private ImTouchVoiceButton voiceTouchBtn;
    private ProgressBar progressBar;
    private TextView tipText;
    private TextView voiceTimeText;
    private LinearLayout voiceChatLayout;

    private EmoticonPanel emoticonPanel;
    private RelativeLayout audioLayout;
    private TextView audioTimeText;
    private ImageButton removeAudioBtn;
    private DialogManager dialogManager;

    /**
     * Cached on the first upload by showUploadProgress; dismissUploadProgress relies on it already
     * being set.
     */
    private DialogLinkManager dialogLinkManager9;

    /**
     * Only emoticon markup is parsed in the description text; textWatcher passes this list to
     * RichTextManager.
     */
    private List<RichTextManager.Feature> richTextFeatures = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    /**
     * Recording cap in timer ticks of one second each, and also the progress bar maximum set in
     * initVoiceListener.
     */
    private static int maxDuration = 60;
    /**
     * Number of final seconds during which voiceTimeText shows a countdown.
     */
    private static int countdownWarning = 10;
    private boolean voicePlaying = false;
    private SharpgirlVoiceInfo voiceInfo = null;
    private Handler handler = new Handler();

    /**
     * Ticks once per second while a recording runs: it advances the progress bar, shows the
     * countdown near the end, and stops the recording itself when the cap is passed.
     */
    private Runnable voiceTimerTask = new Runnable() {
        @Override
        public void run() {
            int progress = progressBar.getProgress() + 1;

            // Worked numbers with a cap of 60 and a warning of 10: progress 50 hits the else
            // branch and shows 00:10; progress 51 shows 00:09; progress 60 shows 00:00. The "00:0"
            // prefix is only right while the remaining count is a single digit.
            if (progress > (maxDuration - countdownWarning) && progress <= maxDuration) {
                String countdown = maxDuration - progress + "";
                voiceTimeText.setText("00:0" + countdown);
            } else if (progress == maxDuration - countdownWarning) {
                String countdown = maxDuration - progress + "";
                voiceTimeText.setText("00:" + countdown);
            }

            progressBar.setProgress(progress);
            // The next tick is posted before the cap check, so the removeCallbacks call below is
            // what cancels it when time runs out; moving that call above this line would leave the
            // timer running.
            handler.postDelayed(voiceTimerTask, 1000);

            // The first tick runs at once when recording starts, so progress reaches 61 about 60
            // seconds in. ProgressBar clamps setProgress to its max, which is why the value read
            // back never exceeds 60.
            if (progress > maxDuration) {
                voiceTouchBtn.resetState();
                ToastHelper.showToast(SharpGirlUploadVideoActivity.this, getResources().getString(R.string.str_voice_times_up));
                progressBar.setProgress(0);
                voiceTimeText.setText("");
                tipText.setText(getResources().getString(R.string.str_press_say_voice));

                handler.removeCallbacks(voiceTimerTask);
                // Passing true treats the time-out like a normal release, so the clip is kept if
                // the core reports a successful stop.
                updateAudioPreview(true);
                getDialogLinkManager().dismissDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sharp_girl_upload_video);

        // Both values come from the launching intent's extras; duration is not checked here and is
        // passed to the upload unchanged.
        videoUrl = getIntent().getExtras().getString("fileurl");
        this.duration = getIntent().getExtras().getInt("duration");
        if (StringUtils3.isEmpty(videoUrl)) {
            finish();
            // The return matters: without it the views would be initialised and a thumbnail built
            // for a screen that is already finishing.
            return;
        }

        dialogManager = getDialogManager();

        initTitleBar();
        initViews();
        showVideoThumbnail(videoUrl);
    }

    private void showVideoThumbnail(String path) {
        // Always requests a 400 by 400 thumbnail for the cover view.
        Bitmap bitmap = createThumbnail(path, 400, 400);
        coverImage.setImageBitmap(bitmap);
    }

    private Bitmap createThumbnail(String videoPath, int w, int h) {
        try {
            // Grabs a frame from the video file; the call can return null or throw, and both cases
            // fall through to the default drawable below.
            thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            MLog.warn(this, "kestrel-album createVideoThumbnail error=" + e);
        }

        if (thumbnailBitmap == null) {
            // A placeholder resource is used so that the crop below and the upload always have a
            // bitmap to work with.
            thumbnailBitmap = BitmapFactory.decodeResource(getContext().getResources(), com.ixnofen.R.drawable.default_live_drawable);
        }
        // Centre-crops and scales to exactly w by h. OPTIONS_RECYCLE_INPUT recycles the source
        // bitmap, so only the returned bitmap may be used afterwards, and it replaces the field.
        thumbnailBitmap = ThumbnailUtils.extractThumbnail(thumbnailBitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return thumbnailBitmap;
    }

    /**
     * Shows the gallery-picked picture on the cover and remembers its path for the upload; the
     * generated thumbnail is left in place and is still sent.
     */
    public void setVideoImage(String filepath) {
        ImageLoader.loadImage(coverImage, filepath, com.ixnofen.R.drawable.default_live_drawable);
        userVideoPhoto = filepath;
    }

    public String getEtTitle() {
        return titleEdit.getText().toString();
    }

    public String getEtDesc() {
        return descEdit.getText().toString();
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getUserVideoPhoto() {
        return this.userVideoPhoto;
    }

    public Bitmap getBitmap() {
        return this.thumbnailBitmap;
    }

    public int getDuration() {
        return duration;
    }

    private void initTitleBar() {
        SimpleTitleBar title = (SimpleTitleBar) findViewById(R.id.title_photo_pick);
        // Title bar background comes from an optional intent extra and defaults to 0 when it is
        // absent.
        title.setBg(getIntent().getIntExtra("params_theme_color_res_id", 0));
        title.setLeftButton(com.ixnofen.R.drawable.shortvideo_back_normal_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharpGirlUploadVideoActivity.this.finish();
            }
        });

        LayoutInflater inflater = getLayoutInflater();
        View rightView = inflater.inflate(R.layout.layout_titlebar_right_text_extra, null);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty title blocks publishing; a title made only of spaces is
                // accepted.
                if ("".equals(getEtTitle())) {
                    Toast.makeText(SharpGirlUploadVideoActivity.this, "Title不能为空~", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Any clip preview that is playing is stopped before the upload starts.
                    if (voicePlaying) {
                        stopVoice();
                    }
                    voicePlaying = false;

                    ISharpGirlCore sharpGirlCore = CoreFactory.getCore(ISharpGirlCore.class);
                    showUploadProgress();

                    // voiceInfo is null when no clip was recorded or after it was removed, and
                    // getUserVideoPhoto is null when no cover was picked. The outcome arrives
                    // later through onImageFormSubmitSuccess or onImageFormSubmitError.
                    sharpGirlCore.shareWithThumbnail(SharpGirlUploadVideoActivity.this, getVideoUrl(),
                            getUserVideoPhoto(), "http://www.upload.example/dream/mobile/videoSingleUpload.action", getEtDesc(), getEtTitle(),
                            getBitmap(), getDuration(), voiceInfo);
                }
            }
        });
        TextView right = (TextView) rightView.findViewById(com.ixnofen.R.id.tv_right_button);
        right.setText("发布");
        title.setRightView(rightView);
    }

    @Override
    public void onImageFormSubmitSuccess(String response) {
        // The raw response is logged only when debug logging is enabled.
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(this, "corvin response=" + response);
        }
        try {
            JSONObject jsonObj = new JSONObject(response);
            // The server response is JSON with an integer "result"; 1 means success, and only then
            // is the progress closed and the screen finished.
            int result = (Integer) jsonObj.get("result");
            if (1 == result) {
                Toast.makeText(this, "发布动态成功", Toast.LENGTH_SHORT).show();
                dismissUploadProgress();
                finish();
            } else {
                // Any other code is turned into readable text by the core and shown, leaving the
                // screen open so the user can try again.
                String errorMsg = SharpGirlCoreImpl.getErrorMessageByCode(result);
                Toast.makeText(this, "上传视频失败,error:" + errorMsg, Toast.LENGTH_SHORT).show();
                dismissUploadProgress();
            }

        } catch (JSONException e) {
            // Raised when the response is not JSON or has no "result" key.
            Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onImageFormSubmitError() {
        // Transport-level failure: the user is told and the progress dialog is closed, and the
        // form stays filled in.
        Toast.makeText(this, "发布动态失败", Toast.LENGTH_SHORT).show();
        dismissUploadProgress();
    }

    @Override
    public void onVoicePlayFinish() {
        // Called when playback of the preview clip ends, so voicePlaying goes back to false and
        // the next tap on the clip plays it again.
        stopVoice();
    }

    private void showUploadProgress() {
        // Created lazily on the first upload and reused after that.
        if (dialogLinkManager9 == null) {
            dialogLinkManager9 = getDialogLinkManager();
        }
        dialogLinkManager9.showCustomDialog(new TipProgressDialog("正在上传...", true, true, null));
    }

    private void dismissUploadProgress() {
        // Must only run after showUploadProgress, because the field is set there.
        dialogLinkManager9.dismissDialog();
    }

    private void initViews() {
        titleEdit =  (EditText)findViewById(R.id.upload_video_title);
        descEdit =  (EditText)findViewById(R.id.upload_video_desc);
        descEdit.addTextChangedListener(textWatcher);

        coverImage = (RecycleImageView) findViewById(R.id.upload_video_image);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system image picker; the result comes back to onActivityResult under
                // request code 2010.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);

                try {
                    startActivityForResult(intent, 2010);

                } catch (Exception e) {
                    MLog.error(this, "selectPhoto fail, %s", e);
                }
            }
        });

        emoticonBtn = (Button) findViewById(R.id.btn_emoticon);
        keyboardBtn1 = (Button) findViewById(R.id.btn_keyboard1);
        keyboardBtn = (Button) findViewById(R.id.btn_keyboard);
        arrowBtn = (ImageButton) findViewById(R.id.arrow_src_btn);
        voiceViewBtn = (Button) findViewById(R.id.btn_voice_view);

        voiceTouchBtn = (ImTouchVoiceButton) findViewById(R.id.voice_touch_btn);
        progressBar = (ProgressBar) findViewById(R.id.progress_id_bg);
        tipText = (TextView) findViewById(R.id.text_tip);
        voiceTimeText = (TextView) findViewById(R.id.ts_voice_time);
        voiceChatLayout = (LinearLayout) findViewById(R.id.voice_chat_linearlayout);

        audioLayout = (RelativeLayout) findViewById(R.id.sharpgirl_upload_video_audio);
        audioTimeText = (TextView) findViewById(R.id.audio_time);
        removeAudioBtn = (ImageButton) findViewById(R.id.remove_audio);

        initEmoticonPanel();
        bindListeners();
        initVoiceListener();
    }

    public void initVoiceListener() {
        // One progress unit per timer tick, so the bar fills in maxDuration seconds.
        progressBar.setMax(maxDuration);
        voiceViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                }

                if (voiceChatLayout.getVisibility() != View.VISIBLE) {
                    // The 100 ms delay makes the voice panel appear after the keyboard-hide call
                    // at the end of this handler has been issued; showEmoticonPanel uses the same
                    // pattern.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            voiceChatLayout.setVisibility(View.VISIBLE);

                        }
                    }, 100);
                }

                // A down arrow marks an open bottom panel. keyboardBtn takes the voice button's
                // place so the user can switch back to typing.
                arrowBtn.setImageResource(R.drawable.arrow_down_voice);
                keyboardBtn.setVisibility(View.VISIBLE);
                voiceViewBtn.setVisibility(View.GONE);
                keyboardBtn1.setVisibility(View.GONE);
                emoticonBtn.setVisibility(View.VISIBLE);

                KeyboardUtils.hideKeyboard(SharpGirlUploadVideoActivity.this, descEdit);
            }
        });

        voiceTouchBtn.setListener(new ImTouchVoiceButton.TouchVoiceListener() {
            // Remembers, for one press, whether onVoiceStart skipped recording, so that onVoiceEnd
            // knows not to stop a recording that never started.
            private boolean tooFrequent = false;

            @Override
            public void onVoiceStart() {
                // Without the audio permission nothing starts, and onVoiceEnd returns early for
                // the same reason, so stopRecord is never reached.
                if (!MobilePhoneAccessUtils.hasAudioPermission(SharpGirlUploadVideoActivity.this)) {
                    ToastHelper.showToast(SharpGirlUploadVideoActivity.this, getResources().getString(R.string.str_perssion_tip));
                    return;
                } else if (isTooFrequent()) {
                    tooFrequent = true;

                    if (!MLog.isLogLevelAboveVerbose()) {
                        MLog.verbose(SharpGirlUploadVideoActivity.this, "yq -- filter  button time is too short");
                    }
                } else {
                    tooFrequent = false;

                    tipText.setText(getResources().getString(R.string.str_cancel_send_voice));
                    // The recording starts before the timer is posted, and handler.post runs the
                    // first tick straight away, counting as second 1.
                    startVoiceRecord();

                    handler.post(voiceTimerTask);
                }
            }

            @Override
            public void onVoiceEnd(boolean isAutoEnd) {
                if (!MobilePhoneAccessUtils.hasAudioPermission(SharpGirlUploadVideoActivity.this)) {
                    ToastHelper.showToast(SharpGirlUploadVideoActivity.this, getResources().getString(R.string.str_perssion_tip));
                    return;
                }

                // Closes the slide-out cancel dialog if it is showing.
                getDialogLinkManager().dismissDialog();
                tipText.setText(getResources().getString(R.string.str_press_say_voice));
                voiceTimeText.setText("");
                long currentTime = System.currentTimeMillis();
                // The release time is stored, so the next press is measured from this release
                // rather than from the last accepted press.
                lastVoiceTime = currentTime;

                if (!tooFrequent) {
                    // isAutoEnd decides whether the clip is kept or deleted; the timer is then
                    // cancelled and the bar reset for the next press.
                    updateAudioPreview(isAutoEnd);

                    //停止倒计时
                    handler.removeCallbacks(voiceTimerTask);
                    progressBar.setProgress(0);
                }
            }

            @Override
            public void onSlideOut() {
                // Shows the cancel hint while the finger is outside the button; onSlideIn removes
                // it again.
                if (!MobilePhoneAccessUtils.hasAudioPermission(SharpGirlUploadVideoActivity.this)) {
                    ToastHelper.showToast(SharpGirlUploadVideoActivity.this, getResources().getString(R.string.str_perssion_tip));
                    return;
                }

                tipText.setText(getResources().getString(R.string.str_cancel_send_voice));
                getDialogLinkManager().showCustomDialog(new VoiceDialog("松手取消发送", true, null));
            }

            @Override
            public void onSlideIn() {
                getDialogLinkManager().dismissDialog();
                tipText.setText(getResources().getString(R.string.str_cancel_send_voice));
            }
        });
    }

    /**
     * Leaves a joined media channel before recording starts.
     */
    private void leaveChannelIfJoined() throws Exception {
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            CoreManager.getChannelLinkCore().leaveMediaChannel();
        }
    }

    protected void playVoice() {
        // Does nothing when there is no clip; voiceText1 is passed to the core as the thing to
        // play.
        if (voiceInfo != null) {
            voicePlaying = true;
            CoreManager.getCore(ISharpgirlVoiceCore.class).playVoice(voiceInfo.voiceText1);
        }
    }

    protected void stopVoice() {
        CoreManager.getCore(ISharpgirlVoiceCore.class).stopVoice();
        voicePlaying = false;
    }

    private void deleteVoiceFile() {
        if (voiceInfo != null) {
            // voiceText1 is treated as the clip's file path; a failed delete is ignored.
            if (voiceInfo.voiceText1 != null) {
                try {
                    FileUtils.deleteFile(voiceInfo.voiceText1);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        // Cleared in every case, so the next upload sends no clip.
        voiceInfo = null;
    }

    protected void startVoiceRecord() {
        try {
            // Any Throwable from leaving the channel is logged, and the recording still starts.
            leaveChannelIfJoined();
        } catch (Throwable e) {
            MLog.error(TAG, e);
        }

        voiceInfo = CoreManager.getCore(ISharpgirlVoiceCore.class).startRecord();
    }

    //停止录音后，语音条显示
    protected void updateAudioPreview(boolean isAutoEnd) {
        // stopRecord is called even when voiceInfo is null, so the core's recorder is always
        // stopped here.
        boolean recordResult = CoreManager.getCore(ISharpgirlVoiceCore.class).stopRecord();

        if (voiceInfo != null) {
            // The clip is kept only when the release counts as a normal end and the core reports a
            // good stop; otherwise the preview is hidden and the file deleted.
            if (isAutoEnd && recordResult) {
                audioLayout.setVisibility(View.VISIBLE);
                // voiceNumber2 is shown followed by a double quote mark.
                audioTimeText.setText(voiceInfo.voiceNumber2 + "\"");
            } else {
                try {
                    audioLayout.setVisibility(View.GONE);
                    deleteVoiceFile();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Minimum gap in milliseconds between a release (or an accepted press) and the next accepted
     * press.
     */
    public long clickIntervalMs = 500;
    public long lastVoiceTime = 0;

    /**
     * lastVoiceTime moves forward only when a press is accepted, so repeated rapid presses keep
     * being measured from the same earlier time.
     */
    protected boolean isTooFrequent() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastVoiceTime > clickIntervalMs) {
            lastVoiceTime = currentTime;
            return false;
        } else {
            return true;
        }
    }

    private void initEmoticonPanel() {
        // The panel is tied to descEdit, the field whose text changes are parsed for emoticons.
        emoticonPanel = new EmoticonPanel(this, findViewById(com.ixnofen.R.id.emoticon_layout), new EmoticonPanel.EmoticonListener() {
            @Override
            public void onEmoticonSelected(String emotion) {
            }
        }, descEdit);
    }

    private void bindListeners() {
        // Removing the clip hides its preview, stops any playback and deletes the file, so the
        // upload goes without a voice clip.
        removeAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioLayout.setVisibility(View.GONE);
                if (voicePlaying) {
                    stopVoice();
                }
                voicePlaying = false;
                deleteVoiceFile();
            }
        });

        // Tapping the clip preview toggles playback using the voicePlaying flag.
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voicePlaying) {
                    stopVoice();
                } else {
                    playVoice();
                }
            }
        });

        emoticonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In emoticon mode keyboardBtn1 replaces the emoticon button, and the voice panel
                // is closed so only one bottom panel is open at a time.
                keyboardBtn1.setVisibility(View.VISIBLE);
                keyboardBtn.setVisibility(View.GONE);
                emoticonBtn.setVisibility(View.GONE);
                voiceViewBtn.setVisibility(View.VISIBLE);

                voiceChatLayout.setVisibility(View.GONE);

                KeyboardUtils.hideKeyboard(SharpGirlUploadVideoActivity.this, descEdit);

                showEmoticonPanel();
            }
        });

        keyboardBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardBtn1.setVisibility(View.GONE);
                keyboardBtn.setVisibility(View.GONE);
                emoticonBtn.setVisibility(View.VISIBLE);
                voiceViewBtn.setVisibility(View.VISIBLE);

                // Both bottom panels are closed before the keyboard is shown.
                if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                }
                if (voiceChatLayout != null && voiceChatLayout.getVisibility() == View.VISIBLE) {
                    voiceChatLayout.setVisibility(View.GONE);
                }

                EditText editText = descEdit;
                // The keyboard goes to the title field if it had focus; otherwise it goes to the
                // description.
                if (getCurrentFocus() == titleEdit) {
                    titleEdit.requestFocus();
                    editText = titleEdit;
                } else {
                    descEdit.requestFocus();
                }

                KeyboardUtils.showKeyboard(SharpGirlUploadVideoActivity.this, editText);
            }
        });

        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as keyboardBtn1; it is the keyboard button shown while the voice
                // panel is open.
                keyboardBtn.setVisibility(View.GONE);
                keyboardBtn1.setVisibility(View.GONE);
                voiceViewBtn.setVisibility(View.VISIBLE);
                emoticonBtn.setVisibility(View.VISIBLE);

                if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                }
                if (voiceChatLayout != null && voiceChatLayout.getVisibility() == View.VISIBLE) {
                    voiceChatLayout.setVisibility(View.GONE);
                }

                EditText editText = descEdit;
                if (getCurrentFocus() == titleEdit) {
                    titleEdit.requestFocus();
                    editText = titleEdit;
                } else {
                    descEdit.requestFocus();
                }

                KeyboardUtils.showKeyboard(SharpGirlUploadVideoActivity.this, editText);
            }
        });

        arrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow marks the collapsed state: the keyboard and both bottom panels are
                // hidden.
                arrowBtn.setImageResource(com.yy.mobile.plugin.main.R.drawable.arrow_up_voice);
                KeyboardUtils.hideKeyboard(SharpGirlUploadVideoActivity.this, descEdit);

                if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                }
                if (voiceChatLayout != null && voiceChatLayout.getVisibility() == View.VISIBLE) {
                    voiceChatLayout.setVisibility(View.GONE);
                }
            }
        });

        descEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts only when the finger lifts, restoring the text-entry state of the
                // toggles.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    emoticonBtn.setVisibility(View.VISIBLE);
                    keyboardBtn1.setVisibility(View.GONE);

                    KeyboardUtils.showKeyboard(SharpGirlUploadVideoActivity.this, descEdit);
                    arrowBtn.setImageResource(com.yy.mobile.plugin.main.R.drawable.arrow_up_voice);
                    if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                        emoticonPanel.setPanelVisibility(View.GONE);
                    }
                    if (voiceChatLayout != null && voiceChatLayout.getVisibility() == View.VISIBLE) {
                        voiceChatLayout.setVisibility(View.GONE);
                    }
                }
                // Returning false lets the EditText handle the touch itself, so focus and cursor
                // placement still happen.
                return false;
            }
        });


        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The emoticon button is hidden while the title is being edited.
                    emoticonBtn.setVisibility(View.GONE);
                    keyboardBtn1.setVisibility(View.GONE);

                    KeyboardUtils.showKeyboard(SharpGirlUploadVideoActivity.this, titleEdit);
                    arrowBtn.setImageResource(com.yy.mobile.plugin.main.R.drawable.arrow_up_voice);

                    if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                        emoticonPanel.setPanelVisibility(View.GONE);
                    }
                    if (voiceChatLayout != null && voiceChatLayout.getVisibility() == View.VISIBLE) {
                        voiceChatLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Parsing is skipped for empty text; otherwise emoticon markup in the description is
            // rendered in place.
            if (!TextUtils.isEmpty(editable)) {
                RichTextManager.getInstance().parseFeatures(SharpGirlUploadVideoActivity.this, editable, richTextFeatures);
            }
        }
    };

    private void showEmoticonPanel() {
        // Only one bottom panel is open at a time. The emoticon panel appears 100 ms after the
        // keyboard-hide call, and only if it is not already visible.
        if (voiceChatLayout.getVisibility() == View.VISIBLE) {
            voiceChatLayout.setVisibility(View.GONE);
        }
        if (emoticonPanel.getPanelVisibility() != View.VISIBLE) {
            KeyboardUtils.hideKeyboard(SharpGirlUploadVideoActivity.this, descEdit);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    emoticonPanel.setPanelVisibility(View.VISIBLE);
                }
            }, 100);
        }
        arrowBtn.setImageResource(com.yy.mobile.plugin.main.R.drawable.arrow_down_voice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Matches the gallery pick request. A cancelled pick normally returns no data, which this
        // null check filters out.
        if (requestCode == 2010 && intent != null) {
            String filepath = BitmapFileUtils.getPathFromUri(SharpGirlUploadVideoActivity.this, intent.getData());
            // A URI that cannot be resolved to a file path leaves the current cover unchanged.
            if (filepath != null) {
                setVideoImage(filepath);
            }
        }
    }
}
