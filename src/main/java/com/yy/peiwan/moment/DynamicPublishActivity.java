/*
 * Composes and posts a moment made of text plus a voice clip, a video or up to nine pictures.
 * Bottom bar events and view clicks open the recorder, the video chooser, the picture pick dialog
 * and the exit dialog; upload and picker results come back through the @CoreEvent methods and
 * onActivityResult. Each of those updates its panel, calls setViewByType on the bottom bar and
 * pushes values into DynamicActivityPresenter with a matching mode (0 none, 1 voice, 2 video, 3
 * pictures), then recomputes whether publishing is enabled. doPublish hands the text to the
 * presenter and calls publish; onDynamicSuccess or onDynamicError then close the attempt. The
 * nested adapter owns the picture list, which ends in an add-tile sentinel, and one shared click
 * timestamp debounces the voice and publish actions.
 */
package com.yy.peiwan.moment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.richtext.RichTextManager;
import com.yy.common.ui.widget.emoticon.EmoticonsView;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.ImeUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.moment.IMomentUIClient;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.LocationInfo;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.audio.AudioRecordFragment;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.chat.DynamicBottomBar;
import com.yy.peiwan.baseui.widget.chat.DynamicBottomBarEventHandler;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.moment.present.DynamicActivityPresenter;
import com.yy.peiwan.skill.bean.LogoBean;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.MobilePhoneAccessUtils;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;
import com.yy.peiwan.util.location.LocationUtils;
import com.yy.peiwan.widget.choosevideo.VideoListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 动态发布页
 */
public class DynamicPublishActivity extends BaseMvpActivity implements View.OnClickListener, IDynamicActivity {
    /**
     * Log tag shared by every MLog call in this activity.
     */
    public static final String TAG = DynamicPublishActivity.class.getSimpleName();

    public final static int REQUEST_CODE_BASE = 1000;
    /**
     * Intent extra read in initData. PUBLISH_TYPE_VOICE hides the bottom bar's media buttons; any
     * other value, including the default PUBLISH_TYPE_TEXT, leaves them shown.
     */
    public static final String KEY_PUBLISH_TYPE = "key_publish_type";

    public static final int PUBLISH_TYPE_TEXT = 0; //纯文
    public static final int PUBLISH_TYPE_VOICE = 1;//语音发布
    /**
     * 语音最长可录120s
     */
    private static final long MAX_AUDIO_DURATION_SECONDS = 120L;

    private LinearLayout rootView;
    private View emoticonLayout;//表情栏
    private DynamicBottomBar bottomBar;//底部栏
    private TextView publishTv;//发布按钮
    private EditText contentEdit;//动态文本输入框

    private View voiceLayout;//语音面板
    private TextView voiceTimeTv;//语音时长
    private ImageView voiceIconIv;//语音按钮
    private ImageView delVoiceIv;//删除语音
    private int audioDuration;//语音时长
    private String audioPath;//语音本地路径
    private String audioUrl;//语音上传路径

    private RelativeLayout videoRl;//视频面板
    private ImageView videoThumbIv;//视频封面
    private ImageView videoPlayIv;//视频播放按钮
    private ImageView deleteVideoIv;//删除视频按钮
    private int videoDuration;//视频时长
    private String videoUrl;//视频上传完成的url
    private String videoPath;//视频本地路径
    private String videoCoverPath;//视频封面路径

    private RecyclerView picRecyclerView;//图片列表
    private GridLayoutManager picLayoutManager;
    private DynamicPicSelectAdapter picAdapter;
    /**
     * Sentinel string kept as the last list entry while fewer than nine pictures are held. It
     * renders as the add tile and is stripped before paths go to the presenter, the gallery or the
     * picture count.
     */
    public static String SELECT_PIC_MARKER = "to_select_pic";

    /**
     * Hard cap enforced in afterTextChanged by deleting everything from this index onward.
     */
    private int maxTextLength = 140;
    /**
     * Pixel gap between grid cells, used by GridSpacingItemDecoration and by the adapter's cell
     * size formula.
     */
    private static int picSpacing = 20;

    private int spanCount = 3;

    /**
     * One timestamp shared by onVoiceShown, showAudioRecord and doPublish. A tap on any of them
     * within 1000 ms of an accepted tap on another is also ignored: a publish accepted at t=0
     * makes a voice tap at t=800 a no-op.
     */
    private long lastClickTime = 0;
    /**
     * Line limit checked after each edit; the watcher's toast quotes the same 10.
     */
    private int maxLineCount = 10;

    /**
     * Runs after every edit, including the edits it makes itself. Both s.delete and setText fire
     * the watcher again, so each rerun re-checks length and line count until the text fits.
     */
    private TextWatcher textWatcher = new TextWatcher() {//监听文本长度
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs first, so the enabled state reflects the text before any trimming; a trimming
            // pass reruns the watcher, which updates it again.
            updatePublishButton();
            if (s.length() > 0 && features != null) {
                // Re-parses the whole text on every change, so emoticon codes inserted from the
                // emoticon panel are rendered.
                RichTextManager.getInstance().parseFeatures(getContext(), s, features);
            }
            if (s.length() >= 0) {
                // With the 140 limit, pasting up to 150 characters deletes indices 140 to 149,
                // leaving exactly 140.
                if (s.length() > maxTextLength) {
                    CommonToast.showText("字数超过上限了哦");
                    s.delete(maxTextLength, s.length());
                }
                // Read after trimming, so the bottom bar gets the final length rather than the
                // pasted one.
                int count = contentEdit.length();
                bottomBar.setNumLeftTv(count);
            }

            // Line count depends on the laid-out width, so this can fire even when the character
            // count is under the limit.
            if (contentEdit.getLineCount() > maxLineCount) {
                String st = s.toString();
                // 超出行数时删掉光标前的一个字符，光标不在文本中间时删掉末尾字符
                int currentSelEnd = contentEdit.getSelectionStart();
                String newStr;
                // A collapsed cursor inside the text removes the character before it: for
                // "abcdefg" with the cursor at 5 the result is "abcd" + "fg". A selection range, a
                // cursor at 0 or a cursor at the end takes the else branch, which drops the last
                // character.
                if (
                        (currentSelEnd == contentEdit.getSelectionEnd() && currentSelEnd < st.length() && currentSelEnd >= 1)
                        ) {
                    newStr = st.substring(0, currentSelEnd - 1) + st.substring(currentSelEnd);
                } else {
                    newStr = st.substring(0, s.length() - 1);
                }
                // setText re-enters the watcher, so one character is removed per pass until the
                // line count is back within the limit.
                contentEdit.setText(newStr);
                //newStr重新设置后，光标所在位置不对，需将光标置为末尾
                contentEdit.setSelection(contentEdit.getText().length());
                CommonToast.showText("最多输入10行");
            }
        }
    };

    /**
     * Features passed to RichTextManager.parseFeatures. Only emoticon parsing is enabled, added
     * through an instance initializer block.
     */
    protected List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    /**
     * Receives the bottom bar's button events. Each media action first hides the emoticon panel.
     */
    DynamicBottomBarEventHandler bottomBarHandler = new DynamicBottomBarEventHandler() {
        @Override
        public void onEmotionsShown() {
            emoticonLayout.setVisibility(View.VISIBLE);
            // Hides the soft keyboard, so the keyboard and the emoticon panel are not open
            // together.
            ImeUtil.hideIME(DynamicPublishActivity.this);
        }

        @Override
        public void onVoiceShown() {
            long nowTime = Calendar.getInstance().getTimeInMillis();
            if (nowTime - lastClickTime > 1000) {
                lastClickTime = nowTime;
                emoticonLayout.setVisibility(View.GONE);
                // When an access error message comes back, it is toasted and the recorder is not
                // opened. The debounce time was already updated, so a retry within a second is
                // still ignored.
                String errorMsg = MobilePhoneAccessUtils.getAccessErrorMessage(DynamicPublishActivity.this);
                if (!FP.empty(errorMsg)) {
                    CommonToast.showText(errorMsg);
                    return;
                }
                // Opens a fresh recorder with the 120 s cap. onUploadAudioRecord is the method
                // here that fills the voice panel.
                AudioRecordFragment.newInstanceWithMaxLength(MAX_AUDIO_DURATION_SECONDS).show(getSupportFragmentManager(), "AudioRecordFragment");
            } else {
                MLog.info(TAG, "showAndPlayAudio onclick fast");
            }

        }

        @Override
        public void onPicShown() {
            emoticonLayout.setVisibility(View.GONE);
            showPickDialog();
        }

        @Override
        public void onVideoShown() {
            emoticonLayout.setVisibility(View.GONE);
            final Intent intent = new Intent();
            // Extra passed to VideoListActivity. Because startActivity is used, no result reaches
            // onActivityResult; the video panel is filled by onUploadVideo.
            intent.putExtra("key_video_choose_from", 1);
            intent.setClass(DynamicPublishActivity.this, VideoListActivity.class);
            startActivity(intent);
        }

        @Override
        public void onKeyboardShown() {
            contentEdit.requestFocus();
            ImeUtil.showIME(DynamicPublishActivity.this, contentEdit);
            emoticonLayout.setVisibility(View.GONE);
        }

        // 当前已选图片数量
        @Override
        public int getPicCount() {
            // Delegates to the adapter, whose count leaves out the trailing add-tile entry.
            return picAdapter.getPicCount();
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createDynamicPresenter so a subclass can supply its own
        // DynamicActivityPresenter; the casts throughout this class assume that type.
        return createDynamicPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views. initData then reads the bottom
        // bar, and onPostInit runs last as an empty hook.
        setContentView(R.layout.activity_dynamic_publish);
        initViews();
        initData();
        onPostInit();
    }

    protected DynamicActivityPresenter createDynamicPresenter() {
        return new DynamicActivityPresenter();
    }

    public void initViews() {
        rootView = (LinearLayout) findViewById(R.id.root_view);
        rootView.setOnClickListener(this);

        emoticonLayout = findViewById(com.yy.core.R.id.emoticon_layout);
        bottomBar = (DynamicBottomBar) findViewById(R.id.bottom_bar);
        bottomBar.setEventHandler(bottomBarHandler);

        findViewById(R.id.cancel_tv).setOnClickListener(this);
        publishTv = (TextView) findViewById(R.id.publish_tv);
        publishTv.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.content_txt);
        // The watcher calls updatePublishButton, which reads picAdapter, so the text must not
        // change before initPicViews creates the adapter below.
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setOnClickListener(this);

        // initEmoticons needs contentEdit, so it runs after the lookup above.
        initEmoticons();
        initVoiceViews();
        initPicViews();
        initVideoViews();
    }

    private void initVideoViews() {
        videoRl = (RelativeLayout) findViewById(R.id.video_rl);
        videoPlayIv = (ImageView) findViewById(R.id.video_play_iv);
        deleteVideoIv = (ImageView) findViewById(R.id.delete_vido_iv);
        videoThumbIv = (ImageView) findViewById(R.id.vido_iv);
        videoRl.setOnClickListener(this);
        deleteVideoIv.setOnClickListener(this);
    }

    private void initPicViews() {
        picRecyclerView = (RecyclerView) findViewById(R.id.pic_list);

        picLayoutManager = new GridLayoutManager(this, spanCount);
        picRecyclerView.setLayoutManager(picLayoutManager);
        // With includeEdge false, spacing goes only between cells and none on the outer edges;
        // getItemOffsets has the numbers.
        picRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, picSpacing, false));
        picAdapter = new DynamicPicSelectAdapter();
        picRecyclerView.setAdapter(picAdapter);
        // Builds the two menu entries that showPickDialog uses; this must happen before the first
        // pick dialog opens.
        initPickButtons();
    }

    private void initVoiceViews() {
        voiceLayout = findViewById(R.id.voice_layout);
        voiceTimeTv = (TextView) findViewById(R.id.tv_record_or_vidoe_time);
        voiceIconIv = (ImageView) findViewById(R.id.icon_vidoe_or_record);
        delVoiceIv = (ImageView) findViewById(R.id.del_voice_iv);

        voiceLayout.setOnClickListener(this);
        delVoiceIv.setOnClickListener(this);
    }

    private void initEmoticons() {
        // The view is not stored. It binds the emoticon panel to contentEdit, and its send
        // callback only logs.
        EmoticonsView emoticonsView = new EmoticonsView(this, emoticonLayout, new EmoticonsView.IEmoticonsMessageListener() {
            @Override
            public void sendMessageFromEmoticon(String msg) {
                MLog.info(TAG, "sendMessageFromEmoticon msg : " + msg);
            }
        }, contentEdit);
    }

    public void initData() {
        Intent intent = getIntent();
        int publishType = intent.getIntExtra(KEY_PUBLISH_TYPE, PUBLISH_TYPE_TEXT);
        if (publishType == PUBLISH_TYPE_VOICE) {
            // Voice-only publishing hides the media buttons; the text type changes nothing here.
            bottomBar.hideMediaButtons();
        }

        // Asks LocationUtils for its cached location at startup. onGetLocation is the handler here
        // that stores a location in the presenter.
        LocationUtils.getInstance().notifyCachedLocation();
    }

    public void onPostInit() {

    }

    @Override
    public void onClick(View view) {
        // A root tap closes the panels. A tap in the edit field switches the bar back to keyboard
        // mode and closes the emoticon panel.
        switch (view.getId()) {
            case R.id.root_view:
                hideInputPanels();
                break;
            case R.id.cancel_tv:
                showExitDialog();
                break;
            case R.id.publish_tv:
                doPublish();
                break;

            case R.id.content_txt:
                bottomBar.showKeyboard();
                emoticonLayout.setVisibility(View.GONE);
                break;

            case R.id.voice_layout:
                showAudioRecord();
                break;
            case R.id.video_rl:
                previewVideo();
                break;
            case R.id.delete_vido_iv:
                clearVideo();
                break;
            case R.id.del_voice_iv:
                clearAudio();
                break;
            default:
                break;
        }
    }

    private void showExitDialog() {
        // One DialogManager per call. Both buttons dismiss it; only the OK path reports the
        // statistic and finishes the activity.
        final DialogManager dialogManager = new DialogManager(this);;
        dialogManager.showOkCancelDialog("是否退出此次编辑", "退出", "留下", new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel2() {
                if (dialogManager != null ){
                    dialogManager.dismissDialog();
                }
            }
            @Override
            public void onOk() {
                HiidoStatisticCore.getInstance().reportStringValue("2202", "0002");
                if (dialogManager != null ){
                    dialogManager.dismissDialog();
                }
                finish();
            }
            });
    }


    private void hideInputPanels() {
        // Puts the bar into its keyboard state, then hides both the emoticon panel and the soft
        // keyboard.
        bottomBar.showKeyboard();
        emoticonLayout.setVisibility(View.GONE);

        ImeUtil.hideIME(DynamicPublishActivity.this);
    }

    private void updatePublishButton() {
        publishTv.setEnabled(hasContent());
    }

    /**
     * True when there is an uploaded audio id, an uploaded video url, more than one picture list
     * entry, or non-blank text. The list holds the sentinel while under nine pictures, so
     * ["a.jpg", marker] counts as content and [marker] alone does not; whitespace-only text is
     * also no content.
     */
    private boolean hasContent() {
        return !TextUtils.isEmpty(audioUrl) || !TextUtils.isEmpty(videoUrl) ||
                ((picAdapter.getPics() != null && picAdapter.getPics().size() > 1)) ||
                !TextUtils.isEmpty(contentEdit.getText().toString().trim());
    }

    private void doPublish() {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        // Shares the one-second guard with the voice actions; a repeat tap only logs.
        if (nowTime - lastClickTime > 1000) {
            lastClickTime = nowTime;
            if (!isNetworkAvailable2()) {
                CommonToast.showText("网络不可用");
                return;
            }
            HiidoStatisticCore.getInstance().reportStringValue("2202", "0003");
            // The loading view stays until onDynamicSuccess or onDynamicError hides it.
            if (presenter != null) {
                // The full untrimmed text goes as the topic. Attachment values were set earlier by
                // the upload and picker handlers.
                showLoadingView("正在发布...");
                ((DynamicActivityPresenter) presenter).setTopic(contentEdit.getText().toString());
                ((DynamicActivityPresenter) presenter).publish();
            } else {
                CommonToast.showText("发布出现异常，请稍后再试");
            }
        } else {
            MLog.info(TAG, "doPublish onclick fast");
        }
    }

    private void showAudioRecord() {

        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (nowTime - lastClickTime > 1000) {
            lastClickTime = nowTime;
            // Passes the current clip's path and url, true, and the same 120 s cap to the
            // recorder.
            AudioRecordFragment.newInstanceWithAllArgs(audioPath, audioUrl, true, MAX_AUDIO_DURATION_SECONDS)
                    .show(getSupportFragmentManager(), "AudioRecordFragment");
        } else {
            MLog.info(TAG, "showAndPlayAudio onclick fast");
        }
    }

    private void clearAudio() {
        // Empty strings make hasContent see no audio. The presenter then gets the zeroed duration,
        // the empty url and mode 0.
        audioUrl = "";
        audioPath = "";
        audioDuration=0;
        voiceLayout.setVisibility(View.GONE);
        bottomBar.setViewByType(0);
        if (presenter != null) {
            ((DynamicActivityPresenter) presenter).setCategoryId(audioDuration);
            ((DynamicActivityPresenter) presenter).setTitle(audioUrl);
            ((DynamicActivityPresenter) presenter).setMode(0);
        }
        updatePublishButton();
    }

    private void previewVideo() {
        NavigationUtils.toVideoPlay(this, videoPath, videoUrl, 2);
    }

    private void clearVideo() {
        // Clears the shared video info, so a later onUploadVideo does not read the discarded
        // clip's bitmap and duration.
        ProfileCoreImpl.getInstance().videoInfo = null;
        videoDuration = 0;
        videoUrl = "";
        videoCoverPath = "";
        videoRl.setVisibility(View.GONE);
        // Type 0 is the bar state used when nothing is attached; clearAudio and the empty-picture
        // path use it as well.
        bottomBar.setViewByType(0);
        if (presenter != null) {
            ((DynamicActivityPresenter) presenter).setFlag(videoDuration);
            ((DynamicActivityPresenter) presenter).setCity(videoUrl);
            ((DynamicActivityPresenter) presenter).setMode(0);
        }
        updatePublishButton();
    }

    /**
     * 定位结果回调
     */
    @CoreEvent(IProfileClient.class)
    public void onGetLocation(int locationResult, LocationInfo locationInfo) {
        // Logs the info or "null"; the info itself is read only when the result is 0.
        MLog.info(TAG, "onGetLocation locationResult" + locationResult + (locationInfo == null ? "null" : locationInfo));
        // Only result 0 copies lag, lng and city into the presenter; other results leave any
        // earlier location in place.
        if (locationResult == 0 && presenter != null) {
            ((DynamicActivityPresenter) presenter).setLatitude(locationInfo.lag);
            ((DynamicActivityPresenter) presenter).setLongitude(locationInfo.lng);
            ((DynamicActivityPresenter) presenter).setAddress(locationInfo.city);
        }
    }

    @CoreEvent(IProfileClient.class)
    public void onUploadAudioRecord(String resourceId, String localPath, int duration) {
        // The fields are set even when resourceId is null, but the panel and bottom bar change
        // only for a non-null id.
        audioUrl = resourceId;
        audioDuration = duration;
        audioPath = localPath;
        if (audioUrl != null && voiceLayout != null) {
            voiceLayout.setVisibility(View.VISIBLE);
            // Shows the duration followed by two apostrophes, so 15 displays as 15''.
            voiceTimeTv.setText(audioDuration + "''");
            //change bottom bar
            bottomBar.setViewByType(1);
        }
        // The presenter receives the duration via setCategoryId, the url via setTitle, and mode 1.
        if (presenter != null) {
            ((DynamicActivityPresenter) presenter).setCategoryId(audioDuration);
            ((DynamicActivityPresenter) presenter).setTitle(audioUrl);
            ((DynamicActivityPresenter) presenter).setMode(1);
        }
        updatePublishButton();
    }

    @CoreEvent(IProfileClient.class)
    public void onUploadVideo(String videoUrl) {
        // Only the url arrives. Duration, local path and thumbnail are read from ProfileCoreImpl's
        // shared videoInfo, and only when it is set.
        this.videoUrl = videoUrl;
        if (ProfileCoreImpl.getInstance().videoInfo != null) {
            // Integer conversion truncates: a time of 12500 gives 12.
            videoDuration = (int) (ProfileCoreImpl.getInstance().videoInfo.getTime() / 1000);
            videoPath = ProfileCoreImpl.getInstance().videoInfo.getFilePath();
            // Without a thumbnail bitmap, the panel stays hidden and no cover file is written, but
            // the url and mode below are still sent.
            if (ProfileCoreImpl.getInstance().videoInfo.getBitmap() != null && videoThumbIv != null) {
                Bitmap videoThumb = ProfileCoreImpl.getInstance().videoInfo.getBitmap();
                videoThumbIv.setImageBitmap(videoThumb);
                saveVideoCover(videoThumb);
                //set image sizes , 宽，高
                if (presenter != null && videoThumb != null) {
                    ((DynamicActivityPresenter) presenter).setImageSize(videoThumb.getWidth(), videoThumb.getHeight());
                }
                videoRl.setVisibility(View.VISIBLE);
                //change bottom bar
                bottomBar.setViewByType(2);
            }
        }

        // videoCoverPath here holds whatever saveVideoCover or clearVideo last set.
        if (presenter != null) {
            ((DynamicActivityPresenter) presenter).setFlag(videoDuration);
            ((DynamicActivityPresenter) presenter).setCity(videoUrl);
            ((DynamicActivityPresenter) presenter).setMode(2);
            ((DynamicActivityPresenter) presenter).setMediaPath(videoCoverPath);
        }
        updatePublishButton();
    }

    private void saveVideoCover(Bitmap videoThumb) {
        // Names the file with the current millisecond time inside the app cache directory, so each
        // upload writes a new file.
        videoCoverPath = AppContextHolder.getInstance().getCacheDir() + "/" + System.currentTimeMillis() + "_video_scan.png";
        PhotoUtils.saveBitmap(videoThumb, videoCoverPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are only logged; OK results without data are ignored.
        if (resultCode != RESULT_OK) {
            MLog.info(TAG, "return is not ok,resultCode=%d", resultCode);
        } else if(data != null) {
            // 2010 and 2011 are the request codes of the two pick menu entries. Both return the
            // chosen paths under "portrait_clip_key" and are handled the same way.
            if (requestCode == 2010) {
                String[] pics = data.getStringArrayExtra("portrait_clip_key");
                if (picAdapter != null && pics != null) {
                    picAdapter.addPics(pics);
                    // Passes the number of newly added paths, which only decides visibility and
                    // mode; the presenter receives the adapter's full list.
                    updatePicCount(pics.length);
                }
            }else if (requestCode == 2011) {
                String[] pics = data.getStringArrayExtra("portrait_clip_key");
                if (picAdapter != null && pics != null) {
                    picAdapter.addPics(pics);
                    updatePicCount(pics.length);
                }
            }
        }
    }

    @CoreEvent(IMomentUIClient.class)
    public void notifyDeletePic(int pos) {
        // Does nothing while the presenter is null. A position of -1 takes the empty-picture path;
        // any other position removes that entry, and the removal also refreshes the count.
        if (presenter != null) {
            if(pos == -1) {
                updatePicCount(0);
            }else {
                picAdapter.removePic(pos);
            }
        }
    }

    /**
     * @see DynamicPublishActivity#notifyDeletePic(int)
     */
    private void updatePicCount(int size) {
        // Any positive size shows the grid and switches to picture mode; zero hides it and resets
        // to mode 0 with no pictures.
        if (size > 0) {
            picRecyclerView.setVisibility(View.VISIBLE);
            //change bottom bar
            bottomBar.setViewByType(3);
            if (presenter != null) {
                ((DynamicActivityPresenter) presenter).setMode(3);

                List<String> list = picAdapter.getPics();
                // Strips the trailing sentinel so only real paths reach setPictures, as a subList
                // view of the adapter's list. With nine pictures there is no sentinel, and the
                // list is passed as is.
                if (list != null && list.size() > 0 && list.get(list.size() - 1).equals(SELECT_PIC_MARKER)) {
                    ((DynamicActivityPresenter) presenter).setPictures(list.subList(0, list.size() - 1));
                }else {
                    ((DynamicActivityPresenter) presenter).setPictures(list);
                }
            }
        } else {
            picRecyclerView.setVisibility(View.GONE);
            bottomBar.setViewByType(0);
            if (presenter != null) {
                ((DynamicActivityPresenter) presenter).setMode(0);
                ((DynamicActivityPresenter) presenter).setPictures(null);
            }
        }
        updatePublishButton();
    }

    private void showPickDialog() {
        // Shows the menu built by initPickButtons with a cancel label from resources.
        getDialogManager().showCommonPopupDialog(null, pickMenuItems, getString(com.yy.core.R.string.str_cancel));
    }

    /**
     * 选择本地图片或拍照
     */
    List<ButtonItem> pickMenuItems;

    private void initPickButtons() {
        // Two entries: local pictures with request code 2010 and camera with 2011.
        // onActivityResult matches these codes.
        pickMenuItems = new ArrayList<>(2);
        pickMenuItems.add(new ButtonItem(getString(R.string.str_local_pictures), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                MLog.info(this, "takePhoto ");
                PhotoUtils.pickPhoto(DynamicPublishActivity.this, 2010, 3, 1);
            }
        }));

        pickMenuItems.add(new ButtonItem(getString(R.string.str_open_camera), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                PhotoUtils.pickPhoto(DynamicPublishActivity.this, 2011, 1, 1);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as cancel, so it never finishes the activity
        // directly.
        showExitDialog();
    }

    @Override
    public void onDynamicSuccess(BaseEntity baseEntity) {
        hideLoadingView();
        // A null entity and a failed entity both keep the screen open; only a successful entity
        // finishes it.
        if (baseEntity != null) {
            MLog.info(TAG, "publishDynamic baseEntity = " + baseEntity.toString());
            if (baseEntity.isSuccess()) {
                HiidoStatisticCore.getInstance().reportStringValue("2202", "0004");
                CommonToast.showText("发布成功");
                // Notifies IMomentUIClient observers before finishing.
                NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class).sendDynamicSucessful();
                finish();
            } else {
                // Shows the failed entity's msg.
                CommonToast.showText(baseEntity.msg);
            }
        } else {
            CommonToast.showText("发布失败");
        }
    }

    @Override
    public void onDynamicError(Throwable throwable) {
        hideLoadingView();
        MLog.info(TAG, "publishDynamic onError Throwable = " + throwable);
        CommonToast.showText("发布失败");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the three views of a grid cell: the image, the add tile and the delete button.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {
        public RecycleImageView picImage;
        private View toSelectView;
        private View deleteView;

        public PicViewHolder(View itemView) {
            super(itemView);
            picImage = (RecycleImageView) itemView.findViewById(R.id.report_pic);
            toSelectView = itemView.findViewById(R.id.to_select);
            deleteView = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Keeps picture paths in order, ending with SELECT_PIC_MARKER whenever fewer than nine paths
     * are held. List indexes are the adapter positions and the tags that clicks read.
     */
    public class DynamicPicSelectAdapter extends RecyclerView.Adapter<PicViewHolder> implements View.OnClickListener {
        /**
         * The list starts with only the sentinel, so an empty grid shows one add tile.
         */
        private List<String> pics = new ArrayList();
        public int itemSize;

        public DynamicPicSelectAdapter() {
            pics.add(SELECT_PIC_MARKER);
            if (itemSize == 0) {
                // Square cell size: screen width minus two gaps and twice DensityUtil.dip2px's
                // value for 25, split three ways. With a width of 1080 and dip2px returning 75,
                // this gives (1080 - 40 - 150) / 3 = 296.
                itemSize = (DimensionManager.getInstance().getScreenWidth() - picSpacing * (spanCount - 1) - (DensityUtil.dip2px(getContext(), 25) * 2)) / 3;
            }
        }

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_pic_item, parent, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Makes every cell a square of itemSize, whatever the parent's width.
            lp.width = lp.height = itemSize;
            // One listener serves all three child views; onClick below tells them apart by id.
            view.findViewById(R.id.to_select).setOnClickListener(this);
            view.findViewById(R.id.delete).setOnClickListener(this);
            view.findViewById(R.id.report_pic).setOnClickListener(this);
            return new PicViewHolder(view);
        }

        public String getPic(int index) {
            // Returns "" only for an empty list; any other index goes straight to get, so it must
            // be in range.
            return pics.size() == 0 ? "" : pics.get(index);
        }

        /**
         * Returns the live list; updatePicCount, hasContent and onClick read it directly.
         */
        public final List<String> getPics() {
            return pics;
        }

        @Override
        public void onBindViewHolder(PicViewHolder holder, int position) {
            // The sentinel row shows only the add tile; other rows show the image and delete
            // button. INVISIBLE keeps the cell's layout space.
            if (pics.get(position).equals(SELECT_PIC_MARKER)) {
                holder.toSelectView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.picImage.setVisibility(View.INVISIBLE);
            } else {
                holder.toSelectView.setVisibility(View.INVISIBLE);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.picImage.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadImage(pics.get(position), holder.picImage, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);
            }
            // Records the bound position, which onClick reads to pick the entry to delete or open.
            // Every list change calls notifyDataSetChanged, so the tags are rebound after each
            // change.
            holder.deleteView.setTag(position);
            holder.picImage.setTag(position);
        }

        public void setPics(String[] pics) {
            this.pics.clear();
            this.pics.addAll(Arrays.asList(pics));
            // Appends the add tile only when under nine entries; setPics itself does not trim
            // longer arrays.
            if (this.pics.size() < 9) {
                this.pics.add(SELECT_PIC_MARKER);
            }
            notifyDataSetChanged();
        }

        /**
         * The sentinel is removed, the new paths are appended, the result is cut to nine, and the
         * sentinel goes back when room remains. [a, marker] plus [b, c] gives [a, b, c, marker];
         * two paths plus eight new ones gives ten, cut to nine with no marker.
         */
        public void addPics(String[] pics) {
            if (this.pics.size() > 0 && this.pics.get(this.pics.size() - 1).equals(SELECT_PIC_MARKER)) {
                this.pics.remove(this.pics.size() - 1);
            }
            this.pics.addAll(Arrays.asList(pics));
            if (this.pics.size() > 9) {
                this.pics = this.pics.subList(0, 9);
            }
            if (this.pics.size() < 9) {
                this.pics.add(SELECT_PIC_MARKER);
            }
            notifyDataSetChanged();
        }

        public void removePic(int index) {
            if (pics.size() > 0) {
                pics.remove(index);

                // Removing from a full nine-entry list leaves no sentinel, so it is put back.
                if (!pics.get(pics.size() - 1).equals(SELECT_PIC_MARKER)) {
                    pics.add(SELECT_PIC_MARKER);
                }
                // The count passed leaves out the sentinel that is now at the end.
                updatePicCount(pics.size() - 1);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return pics.size();
        }

        /**
         * 预览标识占一个位置
         */
        public int getPicCount() {
            // Subtracts one when the last entry is the sentinel: [a, b, marker] gives 2, and a
            // full nine gives 9.
            return pics != null ?
                    ((picAdapter.getItemCount() > 0 && pics.get(picAdapter.getItemCount() - 1).equals(SELECT_PIC_MARKER)) ? pics.size() - 1 : pics.size())
                    : 0;
        }

        @Override
        public void onClick(View view) {
            // A tap on a picture opens the gallery, the delete button removes that entry, and the
            // add tile opens the pick dialog.
            switch (view.getId()) {
                case R.id.report_pic:

                    int pos = (int) view.getTag();
                    List<String> urls = new ArrayList<>();
                    // The gallery gets every real path with the sentinel excluded. Since the
                    // sentinel is always last, the tapped position stays a valid starting index.
                    if (picAdapter.getPics() != null && picAdapter.getItemCount() > 0 && picAdapter.getPics().get(picAdapter.getItemCount() - 1).equals(SELECT_PIC_MARKER)) {
                        urls = picAdapter.getPics().subList(0, picAdapter.getPics().size() - 1);
                    }else {
                        urls = picAdapter.getPics();
                    }

                    if (urls != null && urls.size() > 0) {
                        LogoBean[] list = new LogoBean[urls.size()];
                        for (int i =0; i<urls.size() ; i++) {
                            LogoBean info = new LogoBean();
                            // Each path is wrapped as a non-video LogoBean.
                            info.isVideo = false;
                            info.logo = urls.get(i);
                            list[i] = info;
                        }
                        NavigationUtils.toGalleryFrom(DynamicPublishActivity.this, list, pos, 1);
                    }
                    break;
                case R.id.delete:
                    int posDel = (int) view.getTag();
                    picAdapter.removePic(posDel);
                    break;
                case R.id.to_select:
                    // 选择图片
                    showPickDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Computes per-cell offsets so that column gaps come out equal, even though each cell supplies
     * only part of a gap.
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
            // Derives the column from the position, which assumes every cell spans one column.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, the outer sides also get the full spacing and every row gets a
                // bottom gap; initPicViews does not use this branch.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With 3 columns and spacing 20, the left/right pairs are 0/14, 6/7 and 13/0.
                // Neighbouring sides add to 20 (14+6, 7+13), and the outer edges get nothing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get a top gap; the first row sits flush with the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
