/*
 * Lets the user choose photos, write a description with emoticons, optionally record one voice
 * clip, and send them together through ISharpGirlCore.shareImagesWithVoice. The photo list lives
 * in PhotoAdapter and ends with an empty-string placeholder that draws as the add tile. Results
 * from the album picker and the camera are merged into that list in onActivityResult, and the
 * placeholder stays last. ImTouchVoiceButton callbacks start recording and a once-per-second timer
 * on the shared Handler, and stop both on release or at the time limit; the clip waits in
 * voiceInfo until it is sent or deleted. Publishing shows a progress dialog that the @CoreEvent
 * methods later close.
 */
package com.yy.mobile.ui.sharpgirls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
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
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.peiwan.util.MobilePhoneAccessUtils;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.VoiceDialog;
import com.yy.peiwan.baseui.widget.im.ImTouchVoiceButton;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.TipProgressDialog;
import com.yy.mobile.ui.widget.emoticons.EmoticonPanel;
import com.yy.mobile.ui.widget.photopicker.AlbumPickActivity;
import com.yy.mobile.ui.widget.photopicker.PhotoInfo;
import com.yy.mobile.ui.widget.photopicker.PhotoPickParamsBuilder;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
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
 * 上传图片Activity
 */
public class SharpGirlUploadActivity extends BaseActivity {

    private static final String TAG = "SharpGirlUploadActivity";
    private EditText descEdit;
    /**
     * 图片最大张数
     */
    private int pictureAmount;
    /**
     * 已选择的图片地址
     */
    private List<String> selectedPaths = new ArrayList<String>();
    // 图片选择提示菜单
    private List<ButtonItem> menuItems = new ArrayList<ButtonItem>();
    /**
     * Fixed at four columns in initViews; PhotoAdapter sizes each tile to a quarter of the screen
     * width to match.
     */
    private GridView photoGridView;

    /**
     * Holds the live path list that is shown, edited by the picker and camera results, and handed
     * to the upload.
     */
    private PhotoAdapter photoAdapter;
    private ImageButton arrowButton;
    private Button voiceViewButton;
    private ImTouchVoiceButton voiceTouchButton;
    private ProgressBar voiceProgress;
    private TextView tipText;
    private TextView voiceTimeText;
    private LinearLayout voiceChatLayout;
    /**
     * Recording limit in seconds. It is also the ProgressBar maximum, because each timer tick adds
     * one to the progress.
     */
    private static int maxVoiceSeconds = 60;
    /**
     * The countdown text begins when this many seconds remain. With 60 and 10, a progress of 50
     * shows 00:10.
     */
    private static int warningSeconds = 10;
    private Button emoticonButton;
    private Button keyboardButton1;
    private EmoticonPanel emoticonPanel;
    private RelativeLayout audioLayout;
    private TextView audioTimeText;
    private ImageButton removeAudioButton;
    private Button keyboardButton;
    private DialogManager dialogManager;
    /**
     * Set on the first showUploadProgress call and reused after that, so the same manager later
     * dismisses the dialog.
     */
    private DialogLinkManager uploadDialogLinkManager;
    private TextView imageNumText;
    /**
     * When checked, the upload is sent with compressFlag false.
     */
    private CheckBox noCompressCheckBox;

    /**
     * Double-brace initialisation creates an anonymous ArrayList subclass that holds only the
     * EMOTICON feature.
     */
    private List<RichTextManager.Feature> richTextFeatures = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    public TextWatcher descTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Runs on each edit. Empty text is skipped, and non-empty text is passed to
        // RichTextManager with only the emoticon feature enabled.
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                RichTextManager.getInstance().parseFeatures(SharpGirlUploadActivity.this,
                        s, richTextFeatures);
            }
        }
    };

    /**
     * Set by playVoice and cleared by stopVoicePlay. The audio tile's click handler reads it to
     * choose between play and stop.
     */
    private boolean voicePlaying = false;
    /**
     * Returned by startRecord and cleared whenever the clip is discarded or deleted. Its
     * voiceText1 is used as the file path for playing and deleting the clip.
     */
    private SharpgirlVoiceInfo voiceInfo = null;
    /**
     * Main-thread handler that runs voiceTimerRunnable. removeCallbacks on it stops the timer.
     */
    private Handler handler = new Handler();
    /**
     * Ticks once per second while the record button is held. The progress bar serves as the
     * elapsed-seconds counter.
     */
    private Runnable voiceTimerRunnable = new Runnable() {

        public void run() {
            // The first tick comes from handler.post with no delay, so progress becomes 1 as soon
            // as recording starts.
            int voiceLength = voiceProgress.getProgress();
            voiceLength += 1;
            // For progress 51 to 60 this shows 00:09 down to 00:00. At exactly 50 the next branch
            // shows 00:10.
            if (voiceLength > maxVoiceSeconds - warningSeconds && voiceLength <= maxVoiceSeconds) {
                voiceTimeText.setText("00:0" + (maxVoiceSeconds - voiceLength));
            } else if (voiceLength == maxVoiceSeconds - warningSeconds) {
                voiceTimeText.setText("00:" + (maxVoiceSeconds - voiceLength));
            }
            voiceProgress.setProgress(voiceLength);
            // The next tick is scheduled before the limit check, which is why the limit branch
            // must call removeCallbacks below.
            SharpGirlUploadActivity.this.handler.postDelayed(voiceTimerRunnable, 1000);

            // Fires on the tick where progress would reach 61. The UI is reset, and the recording
            // is kept by calling finishVoiceRecord(true).
            if (voiceLength > maxVoiceSeconds) {
                voiceTouchButton.resetState();
                ToastHelper.showToast(SharpGirlUploadActivity.this, getResources().getString(R.string.str_voice_times_up));
                voiceProgress.setProgress(0);
                voiceTimeText.setText("");
                tipText.setText(getResources().getString(R.string.str_press_say_voice));
                // Cancels the tick that was just re-posted above. Without this the timer would
                // keep running after the recording stops.
                handler.removeCallbacks(voiceTimerRunnable);
                finishVoiceRecord(true);
                getDialogLinkManager().dismissDialog();
            }
        }
    };

    /**
     * Minimum gap in milliseconds between one press ending (or starting) and the next press that
     * is allowed to start recording.
     */
    public long minVoiceInterval = 500;
    /**
     * Stamped by isVoiceTooFrequent when a start is accepted, and by onVoiceEnd on every release.
     */
    public long lastVoiceTime = 0;

    /**
     * The publish button checks this with StringUtils2.isBlank, so a description of only
     * whitespace blocks the upload.
     */
    public String getDescription() {
        return descEdit.getText().toString();
    }

    /**
     * pictureAmount and selectedPaths must be set before initViews, because the adapter and the
     * count text are built from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sharp_girl_upload_photo);
        // Without extras the limit is 9 and the list stays empty. With extras but no
        // params_picture_amount key, the limit becomes 0.
        if (getIntent().getExtras() == null) {
            pictureAmount = 9;
        } else {
            this.selectedPaths = getIntent().getExtras().getStringArrayList("data");
            if (this.selectedPaths == null) {
                this.selectedPaths = new ArrayList<String>();
            }
            pictureAmount = getIntent().getExtras().getInt("params_picture_amount", 0);
        }
        dialogManager = getDialogManager();
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        final SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_photo_pick);
        // A missing params_theme_color_res_id extra passes 0 to setBg.
        titleBar.setBg(getIntent().getIntExtra("params_theme_color_res_id", 0));
        titleBar.setLeftButton(com.ixnofen.R.drawable.shortvideo_back_normal_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Custom right-hand view that acts as the publish button. Its label is set below.
        View rightView = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISharpGirlCore service = CoreFactory.getCore(ISharpGirlCore.class);
                // A blank description only shows a toast; nothing is uploaded.
                if (!StringUtils2.isBlank(getDescription())) {
                    // Stops any preview playback so the clip is not playing while it is sent.
                    if (voicePlaying) {
                        stopVoicePlay();
                    }
                    voicePlaying = false;

                    // This is the adapter's live list, with the empty placeholder still at the
                    // end. With no photos its size is 1, and with one photo it is 2.
                    List<String> paths = getSelectedPaths();
                    String uploadUrl = "http://www.site.example/dream/mobile/audioSingleUpload.action";
                    // Uses the first address unless the list has more than one entry, in which
                    // case it switches to the second.
                    if (paths != null && paths.size() > 1) {
                        uploadUrl = "http://www.site.example/dream/mobile/photoBatchUpload.action";
                    }
                    // Shown before the call so that the @CoreEvent callbacks always find
                    // uploadDialogLinkManager set when they dismiss it.
                    showUploadProgress();
                    boolean compressFlag = true;
                    if (noCompressCheckBox.isChecked()) {
                        compressFlag = false;
                    }
                    // voiceInfo may be null when no clip was recorded or the clip was removed.
                    service.shareImagesWithVoice(SharpGirlUploadActivity.this, paths, uploadUrl, getDescription(), voiceInfo, compressFlag);
                } else {
                    Toast.makeText(SharpGirlUploadActivity.this, "请输入图片描述~", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView textView = (TextView) rightView.findViewById(com.ixnofen.R.id.tv_right_button);
        textView.setText("发布");
        titleBar.setRightView(rightView);

    }

    /**
     * The order matters: descEdit is looked up before initEmoticonPanel receives it, and every
     * view is found before bindListeners and initVoiceViews attach handlers that use it.
     */
    private void initViews() {
        noCompressCheckBox = (CheckBox) findViewById(R.id.image_upload_no_compress);
        descEdit = (EditText) findViewById(R.id.sharpgirl_upload_photo_desc);
        descEdit.setFocusable(true);
        descEdit.setClickable(true);
        descEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.showKeyboard(SharpGirlUploadActivity.this, descEdit);
            }
        });
        descEdit.addTextChangedListener(descTextWatcher);
        imageNumText = (TextView) findViewById(R.id.image_num);
        photoGridView = (GridView) findViewById(R.id.sharpgirl_upload_photo_gridview);
        photoGridView.setNumColumns(4);
        // The adapter gets the same count TextView, so that removing a photo can refresh the
        // remaining-count text.
        photoAdapter = new PhotoAdapter(this, pictureAmount, imageNumText);
        photoGridView.setAdapter(photoAdapter);
        // addPaths appends the placeholder to selectedPaths itself before copying it. That is why
        // the count below adds 1 back.
        photoAdapter.addPaths(selectedPaths);
        // Remaining = limit minus the list size (which includes the placeholder) plus 1. With a
        // limit of 9 and 2 photos the list size is 3, so this shows 9 - 3 + 1 = 7.
        imageNumText.setText(String.format("最多可上传9张图片 还可以上传%s张", pictureAmount - selectedPaths.size() + 1));
        emoticonButton = (Button) findViewById(R.id.btn_emoticon);
        keyboardButton1 = (Button) findViewById(R.id.btn_keyboard1);
        keyboardButton = (Button) findViewById(R.id.btn_keyboard);
        arrowButton = (ImageButton) findViewById(R.id.arrow_src_btn);
        arrowButton.setImageResource(R.drawable.arrow_up_voice);
        voiceViewButton = (Button) findViewById(R.id.btn_voice_view);
        voiceTouchButton = (ImTouchVoiceButton) findViewById(R.id.voice_touch_btn);
        voiceProgress = (ProgressBar) findViewById(R.id.progress_id_bg);
        tipText = (TextView) findViewById(R.id.text_tip);
        voiceTimeText = (TextView) findViewById(R.id.ts_voice_time);
        voiceChatLayout = (LinearLayout) findViewById(R.id.voice_chat_linearlayout);
        audioLayout = (RelativeLayout) findViewById(R.id.sharpgirl_upload_photo_audio);
        audioTimeText = (TextView) findViewById(R.id.audio_time);
        removeAudioButton = (ImageButton) findViewById(R.id.remove_audio);
        // Must run before bindListeners, whose handlers read emoticonPanel.
        initEmoticonPanel();
        initMenuItems();
        bindListeners();
        initVoiceViews();

    }

    /**
     * Sets the progress maximum and attaches the panel-toggle and press-to-record listeners.
     */
    public void initVoiceViews() {
        voiceProgress.setMax(maxVoiceSeconds);
        voiceViewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                }
                if (voiceChatLayout.getVisibility() != View.VISIBLE) {
                    // The voice panel is shown 100 ms later, after the keyboard-hide call at the
                    // end of this handler has run.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            voiceChatLayout.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
                // A down arrow marks that a bottom panel is open. The arrow button and edit-text
                // touches switch it back to up.
                arrowButton.setImageResource(R.drawable.arrow_down_voice);
                keyboardButton.setVisibility(View.VISIBLE);
                voiceViewButton.setVisibility(View.GONE);
                keyboardButton1.setVisibility(View.GONE);
                emoticonButton.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(SharpGirlUploadActivity.this, descEdit);
            }
        });


        voiceTouchButton.setListener(new ImTouchVoiceButton.TouchVoiceListener() {
            // Shared between start and end. When a start was rejected as too frequent, the
            // matching end skips finishing a recording that never began.
            private boolean timeTooShort = false;

            @Override
            public void onVoiceStart() {
                // Without microphone permission each callback only shows a toast, so no recording,
                // timer or dialog change happens.
                if (!MobilePhoneAccessUtils.hasAudioPermission(SharpGirlUploadActivity.this)) {
                    ToastHelper.showToast(SharpGirlUploadActivity.this, getResources().getString(R.string.str_perssion_tip));
                } else {
                    // Example: release at t=1000 ms and press again at t=1400 ms gives a gap of
                    // 400, which is not over 500, so this press is rejected.
                    if (!isVoiceTooFrequent()) {
                        timeTooShort = false;
                        tipText.setText(getResources().getString(R.string.str_cancel_send_voice));
                        startVoiceRecord();
                        // post, not postDelayed, so the first tick runs at once.
                        handler.post(voiceTimerRunnable);
                    } else {
                        timeTooShort = true;
                        if (!Logger2.isInfoDisabled()) {
                            Logger2.info(SharpGirlUploadActivity.this, "zs -- filter  button time is too short");
                        }
                    }
                }
            }

            @Override
            public void onVoiceEnd(boolean finished) {
                if (!MobilePhoneAccessUtils.hasAudioPermission(SharpGirlUploadActivity.this)) {
                    ToastHelper.showToast(SharpGirlUploadActivity.this, getResources().getString(R.string.str_perssion_tip));
                } else {
                    // Closes the cancel hint that onSlideOut may have shown.
                    getDialogLinkManager().dismissDialog();
                    tipText.setText(getResources().getString(R.string.str_press_say_voice));
                    voiceTimeText.setText("");
                    long currentTime = System.currentTimeMillis();
                    // Stamped on every release, rejected or not, so the 500 ms gap is measured
                    // from the last release.
                    lastVoiceTime = currentTime;
                    // finished comes from ImTouchVoiceButton, and finishVoiceRecord keeps the clip
                    // only when it is true.
                    if (!timeTooShort) {
                        finishVoiceRecord(finished);
                        handler.removeCallbacks(voiceTimerRunnable);
                        voiceProgress.setProgress(0);
                    }
                }
            }

            @Override
            public void onSlideOut() {
                if (!MobilePhoneAccessUtils.hasAudioPermission(SharpGirlUploadActivity.this)) {
                    ToastHelper.showToast(SharpGirlUploadActivity.this, getResources().getString(R.string.str_perssion_tip));
                } else {
                    tipText.setText(getResources().getString(R.string.str_cancel_send_voice));
                    // Hint dialog while the finger is outside the button; onSlideIn and onVoiceEnd
                    // dismiss it.
                    getDialogLinkManager().showCustomDialog(new VoiceDialog("松手取消发送", true, null));
                }
            }

            @Override
            public void onSlideIn() {
                getDialogLinkManager().dismissDialog();
                tipText.setText(getResources().getString(R.string.str_cancel_send_voice));
            }
        });

    }

    /**
     * Leaves the media channel before recording when the user is in one. The caller logs any
     * exception and records anyway.
     */
    private void stopChannelIfActive() throws Exception {
        final ChannelState channelState = CoreManager.getChannelLinkCore().getChannelState();
        if (channelState == ChannelState.In_Channel) {
            CoreManager.getChannelLinkCore().leaveMediaChannel();
        }
    }

    /**
     * Does nothing when no clip is held. voiceText1 is passed to the core as the clip to play.
     */
    protected void playVoice() {
        if (voiceInfo != null) {
            voicePlaying = true;
            ISharpgirlVoiceCore sharpgirlVoiceCore = CoreManager.getCore(ISharpgirlVoiceCore.class);
            sharpgirlVoiceCore.playVoice(voiceInfo.voiceText1);
        }
    }

    /**
     * Also called from onVoicePlayFinish, so the flag resets when playback ends by itself.
     */
    protected void stopVoicePlay() {
        ISharpgirlVoiceCore sharpgirlVoiceCore = CoreManager.getCore(ISharpgirlVoiceCore.class);
        sharpgirlVoiceCore.stopVoice();
        voicePlaying = false;
    }

    /**
     * Failures while removing the file are ignored. voiceInfo ends up null in every case, so a
     * later publish sends no clip.
     */
    private void deleteVoiceFile() {
        if (voiceInfo != null && voiceInfo.voiceText1 != null) {
            try {
                FileUtils.removeFile(voiceInfo.voiceText1);
            } catch (Exception e) {

            }
        }
        voiceInfo = null;
    }

    /**
     * A held clip is replaced by whatever startRecord returns.
     */
    protected void startVoiceRecord() {
        try {
            // Errors from the channel check are logged and do not stop the recording.
            stopChannelIfActive();
        } catch (Throwable t) {
            Logger2.error(TAG, t);
        }
        ISharpgirlVoiceCore sharpgirlVoiceCore = CoreManager.getCore(ISharpgirlVoiceCore.class);
        voiceInfo = sharpgirlVoiceCore.startRecord();
    }

    /**
     * Stops the core recorder, then keeps the clip only when the stop succeeded and finished is
     * true; otherwise it hides the audio tile and deletes the file.
     */
    protected void finishVoiceRecord(boolean finished) {
        ISharpgirlVoiceCore sharpgirlVoiceCore = CoreManager.getCore(ISharpgirlVoiceCore.class);
        boolean success = sharpgirlVoiceCore.stopRecord();
        if (voiceInfo != null) {
            if (success && finished) {
                audioLayout.setVisibility(View.VISIBLE);
                // voiceNumber2 is shown with a trailing double-quote mark as the clip length
                // label.
                audioTimeText.setText(voiceInfo.voiceNumber2 + "\"");
            } else {
                try {
                    audioLayout.setVisibility(View.GONE);
                    deleteVoiceFile();
                } catch (final Exception e) {
                } finally {
                    // deleteVoiceFile already clears voiceInfo. This repeats it in case hiding the
                    // layout throws first.
                    voiceInfo = null;
                }
            }
        }
    }

    /**
     * Returns false and stamps the time only when more than minVoiceInterval ms have passed since
     * lastVoiceTime.
     */
    protected boolean isVoiceTooFrequent() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastVoiceTime > minVoiceInterval) {
            lastVoiceTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * The panel writes into descEdit. The selection callback here does nothing.
     */
    private void initEmoticonPanel() {

        emoticonPanel = new EmoticonPanel(this, findViewById(com.ixnofen.R.id.emoticon_layout), new EmoticonPanel.EmoticonListener() {
            @Override
            public void onEmoticonSelected(String text) {
            }
        }, descEdit);
    }


    /**
     * Uses the DialogLinkManager from IDialogLinkManagerCore, not this activity's own manager, and
     * hides the keyboard so the menu is not covered.
     */
    private void showPhotoMenu() {
        // The two entries come from menuItems, which initMenuItems fills once during initViews.
        IDialogLinkManagerCore dialogCore = ICoreManagerBase.getCore(IDialogLinkManagerCore.class);
        DialogLinkManager dialogLinkManager = dialogCore.getDialogLinkManager();
        dialogLinkManager.showCommonPopupDialogFull(getString(R.string.str_upload_picture), menuItems,
                getString(R.string.str_cancel), true, true);
        KeyboardUtils.hideKeyboard(this, descEdit);
    }


    /**
     * Builds the two photo-source entries. Their request codes, 2006 and 2011, are the ones
     * onActivityResult checks.
     */
    private void initMenuItems() {
        ButtonItem item = new ButtonItem(getString(R.string.str_local_pictures), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ISharpGirlCore service = CoreFactory.getCore(ISharpGirlCore.class);
                // The core is told to finish its current selection before the picker opens.
                service.finishPhotoSelection();
                PhotoPickParamsBuilder builder = new PhotoPickParamsBuilder();
                builder.setPictureAmount(pictureAmount);
                builder.setThemeColorResId(com.ixnofen.R.color.title_1931);
                builder.setItemCheckboxStyle(R.drawable.selector_photo_pick_sharp_girls_selected);
                builder.setHideTitleRight(true);
                builder.setCompleteButtonBackgroundResId(0);
                builder.setCompleteButtonTextResId(R.color.color333333);
                builder.setTitle(R.drawable.title_1931_logo);
                builder.setTouchSort(true);
                // A reply from the picker replaces the whole list in updateSelectedPhotos, so the
                // current photos are passed in as already selected.
                if (photoAdapter.getPaths() != null) {
                    // A copy goes to the picker, so the grid keeps its add tile if nothing is picked.
                    ArrayList<String> picked = new ArrayList<String>(photoAdapter.getPaths());
                    //去掉末尾作为添加按钮的空路径
                    picked.remove(picked.size() - 1);
                    builder.setSelectedPaths(picked);
                }
                // The answer comes back to onActivityResult under request code 2006.
                AlbumPickActivity.startWithBundle(SharpGirlUploadActivity.this, 2006, builder.getParams());
            }
        });
        menuItems.add(item);
        item = new ButtonItem(getString(R.string.str_open_camera), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // The answer comes back to onActivityResult under request code 2011.
                PhotoUtils.openPictureTakerNoSelection(SharpGirlUploadActivity.this, 2011, 1, 1);
            }
        });
        menuItems.add(item);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Removing the clip stops playback first, then deletes the file and clears voiceInfo, so
        // the next publish sends no voice.
        removeAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioLayout.setVisibility(View.GONE);
                if (voicePlaying) {
                    stopVoicePlay();
                }
                voicePlaying = false;
                deleteVoiceFile();
            }
        });

        // Tapping the audio tile toggles playback, depending on voicePlaying.
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voicePlaying) {
                    stopVoicePlay();
                } else {
                    playVoice();
                }
            }
        });

        // Emoticon mode shows keyboardButton1 as the way back to typing, and hides the voice panel
        // and keyboard before opening the emoticon panel.
        emoticonButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                keyboardButton1.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);
                emoticonButton.setVisibility(View.GONE);
                voiceViewButton.setVisibility(View.VISIBLE);
                voiceChatLayout.setVisibility(View.GONE);

                KeyboardUtils.hideKeyboard(SharpGirlUploadActivity.this, descEdit);

                showEmoticonPanel();
            }
        });
        // Returns from emoticon mode to typing. It closes both panels, then focuses descEdit and
        // shows the keyboard.
        keyboardButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                keyboardButton1.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.GONE);
                emoticonButton.setVisibility(View.VISIBLE);
                voiceViewButton.setVisibility(View.VISIBLE);
                if (emoticonPanel != null) {
                    if (emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                        emoticonPanel.setPanelVisibility(View.GONE);
                    }
                }
                if (voiceChatLayout != null) {
                    if (voiceChatLayout.getVisibility() == View.VISIBLE) {
                        voiceChatLayout.setVisibility(View.GONE);
                    }
                }
                descEdit.requestFocus();
                KeyboardUtils.showKeyboard(SharpGirlUploadActivity.this, descEdit);
            }
        });
        // Same as keyboardButton1, but this button is the one shown in voice mode.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                keyboardButton.setVisibility(View.GONE);
                keyboardButton1.setVisibility(View.GONE);
                voiceViewButton.setVisibility(View.VISIBLE);
                emoticonButton.setVisibility(View.VISIBLE);
                if (emoticonPanel != null) {
                    if (emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                        emoticonPanel.setPanelVisibility(View.GONE);
                    }
                }
                if (voiceChatLayout != null) {
                    if (voiceChatLayout.getVisibility() == View.VISIBLE) {
                        voiceChatLayout.setVisibility(View.GONE);
                    }
                }
                descEdit.requestFocus();
                KeyboardUtils.showKeyboard(SharpGirlUploadActivity.this, descEdit);
            }
        });
        // Closes any open keyboard, emoticon panel or voice panel, and resets the arrow to up.
        arrowButton.setOnClickListener(new View.OnClickListener() {
            /**
             * 收回未收完的键盘和语音
             */
            public void onClick(View v) {
                arrowButton.setImageResource(R.drawable.arrow_up_voice);
                KeyboardUtils.hideKeyboard(SharpGirlUploadActivity.this, descEdit);
                if (emoticonPanel != null) {
                    if (emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                        emoticonPanel.setPanelVisibility(View.GONE);
                    }
                }
                if (voiceChatLayout != null) {
                    if (voiceChatLayout.getVisibility() == View.VISIBLE) {
                        voiceChatLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // On finger-up the text field closes both bottom panels, so the keyboard it opens does not
        // stack with them.
        descEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    arrowButton.setImageResource(R.drawable.arrow_up_voice);
                    if (emoticonPanel != null) {
                        if (emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                            emoticonPanel.setPanelVisibility(View.GONE);
                        }
                    }
                    if (voiceChatLayout != null) {
                        if (voiceChatLayout.getVisibility() == View.VISIBLE) {
                            voiceChatLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch normally, for focus and
                // cursor placement.
                return false;
            }
        });
    }

    /**
     * Closes the voice panel, then shows the emoticon panel 100 ms after asking for the keyboard
     * to hide.
     */
    private void showEmoticonPanel() {
        if (voiceChatLayout.getVisibility() == View.VISIBLE) {
            voiceChatLayout.setVisibility(View.GONE);
        }
        if (emoticonPanel.getPanelVisibility() != View.VISIBLE) {
            KeyboardUtils.hideKeyboard(SharpGirlUploadActivity.this, descEdit);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    emoticonPanel.setPanelVisibility(View.VISIBLE);
                }
            }, 100);
        }
        // The arrow flips to down even if the panel was already open.
        arrowButton.setImageResource(R.drawable.arrow_down_voice);
    }

    /**
     * Results without an Intent are ignored for both request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The album picker result replaces the whole list.
        if (requestCode == 2006 && intent != null) {
            updateSelectedPhotos(intent);

        } else if (requestCode == 2011 && intent != null) {
            // Only the first entry of the portrait_clip_key array is used.
            String[] valuesList = intent.getStringArrayExtra("portrait_clip_key");
            if (valuesList != null && valuesList.length > 0) {
                String path = valuesList[0];
                // The photo is inserted at size - 1, just before the placeholder, so the add tile
                // stays last.
                photoAdapter.getPaths().add(photoAdapter.getPaths().size() - 1, path);
                photoAdapter.notifyDataSetChanged();
                // Same remaining-count formula as in initViews. Example: limit 9 with a list of 4
                // (3 photos plus the placeholder) shows 6.
                imageNumText.setText(String.format("最多可上传9张图片 还可以上传%s张", pictureAmount - photoAdapter.getPaths().size() + 1));
            }
        }

    }

    /**
     * Upload callback from the core. The response is a JSON text with an integer result field.
     */
    @CoreEvent(value = IPhotoSubmitClient.class)
    public void onImageFormSubmitSuccess(final String response) {

        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "tester response=" + response);
        }

        try {
            JSONObject json = new JSONObject(response);
            // A result of 1 counts as success. Any other code is turned into a message by
            // SharpGirlCoreImpl.getErrorMessageByCode.
            Integer result = (Integer) json.get("result");
            if (1 == result.intValue()) {
                Toast.makeText(SharpGirlUploadActivity.this, "发布动态成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SharpGirlUploadActivity.this,
                        "上传图片失败,error:" + SharpGirlCoreImpl.getErrorMessageByCode((Integer) json.get("result")),
                        Toast.LENGTH_SHORT).show();
                // On a failure code the dialog is closed but the activity stays open, so the user
                // can retry.
                dismissUploadProgress();
                return;
            }
        } catch (JSONException e) {
            Toast.makeText(SharpGirlUploadActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only on success: the dialog closes and the activity finishes.
        dismissUploadProgress();
        SharpGirlUploadActivity.this.finish();
    }

    /**
     * Network or core failure. The dialog closes and the screen stays, with its photos and clip.
     */
    @CoreEvent(value = IPhotoSubmitClient.class)
    public void onImageFormSubmitError() {
        Toast.makeText(SharpGirlUploadActivity.this, "发布动态失败", Toast.LENGTH_SHORT).show();
        dismissUploadProgress();
    }

    /**
     * Playback ended by itself, so the voicePlaying flag is reset.
     */
    @CoreEvent(value = ISharpgirlVoiceClient.class)
    public void onVoicePlayFinish() {
        stopVoicePlay();
    }

    /**
     * Each publish shows a new TipProgressDialog through the same cached manager.
     */
    private void showUploadProgress() {
        if (uploadDialogLinkManager == null) {
            uploadDialogLinkManager = this.getDialogLinkManager();
        }
        uploadDialogLinkManager.showCustomDialog(new TipProgressDialog("正在上传...", true, true, null));
    }

    /**
     * Requires showUploadProgress to have run first, because uploadDialogLinkManager is null until
     * then.
     */
    private void dismissUploadProgress() {
        uploadDialogLinkManager.dismissDialog();
    }

    /**
     * 把PhotoInfo转换为core层的PhotoInfo
     */
    private static ArrayList<com.garvato.core.sharpgirl.PhotoInfo> toCorePhotoInfos(ArrayList<PhotoInfo> photos) {
        // Copies image, thumb and selected into the core-layer type, one object per input item and
        // in the same order.
        ArrayList<com.garvato.core.sharpgirl.PhotoInfo> temp = new ArrayList<com.garvato.core.sharpgirl.PhotoInfo>(photos.size());
        for (PhotoInfo photoInfo : photos) {
            com.garvato.core.sharpgirl.PhotoInfo corePhotoInfo = new com.garvato.core.sharpgirl.PhotoInfo();
            corePhotoInfo.image = photoInfo.image;
            corePhotoInfo.thumb = photoInfo.thumb;
            corePhotoInfo.selected = photoInfo.selected;
            temp.add(corePhotoInfo);
        }
        return temp;
    }


    /**
     * 更新用户选取的图片
     */
    public void updateSelectedPhotos(Intent intent) {
        // The picker returns the whole selection, which replaces the previous list rather than
        // adding to it.
        List<String> paths = intent.getExtras().getStringArrayList("result_params_selected_paths");
        // Adds back the add-tile placeholder, which the list handed to the picker left out. The
        // extras must carry this key, or paths is null here.
        paths.add(new String());
        // The adapter's list is cleared and refilled rather than replaced, so getSelectedPaths and
        // the adapter keep using the same list object.
        photoAdapter.getPaths().clear();
        photoAdapter.getPaths().addAll(paths);
        photoAdapter.notifyDataSetChanged();
        // Example: limit 9 and 5 picked photos give a list of 6, so this shows 4.
        imageNumText.setText(String.format("最多可上传9张图片 还可以上传%s张", pictureAmount - photoAdapter.getPaths().size() + 1));
    }

    /**
     * Returns the adapter's live list, including the trailing empty placeholder. Changes to it
     * change the grid.
     */
    public List<String> getSelectedPaths() {
        return photoAdapter.getPaths();
    }

    /**
     * Grid adapter over the path list. The last position is always the add tile, and a picked
     * photo's remove button deletes its path from the same list.
     */
    public class PhotoAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Every path-adding method keeps one empty-string placeholder at the end of this list.
         */
        private List<String> paths = new ArrayList<String>();
        private TextView countText;
        /**
         * Photo limit. It decides both when the add tile is hidden and the remaining-count text.
         */
        private int maxCount = 0;


        public Object getItem(int i) {
            return getPath(i);
        }

        public PhotoAdapter(Context context, int maxCount, TextView countText) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.maxCount = maxCount;
            this.countText = countText;

        }

        public List<String> getPaths() {
            return paths;
        }

        /**
         * The placeholder is appended to the caller's list, not a copy, before that list is copied
         * in here.
         */
        public void addPaths(List<String> paths) {
            paths.add(new String());
            this.paths.addAll(paths);
            notifyDataSetChanged();
        }

        /**
         * Includes the placeholder, so an empty selection still has one cell for the add tile.
         */
        public int getCount() {
            return paths.size();
        }

        public String getPath(int position) {
            return paths.get(position);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Views are recycled through ViewHolder. The remove listener is attached once, when the
         * view is created, and the current path is stored on the container tag.
         */
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder tag;
            // A new cell is inflated only when there is no recycled view to reuse.
            if (view == null) {
                view = inflater.inflate(R.layout.item_upload_photo_pick, viewGroup, false);
                tag = new ViewHolder();
                tag.container = view.findViewById(R.id.container);
                tag.removeButton = (ImageButton) tag.container.findViewById(R.id.remove);
                tag.removeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The path is read from the tag at click time, so a recycled cell removes
                        // the photo it now shows. With duplicate paths, List.remove(Object) drops
                        // the first equal entry.
                        paths.remove(tag.container.getTag());
                        notifyDataSetChanged();
                        countText.setText(String.format("最多可上传9张图片 还可以上传%s张", maxCount - paths.size() + 1));
                    }
                });
                tag.thumbView = (RecycleImageView) tag.container.findViewById(R.id.upload_photo_thumb);
                // the word over the remove button's corner: 删除 on a picked photo, 添加 on the add tile
                tag.word = (TextView) tag.container.findViewById(R.id.upload_photo_word);

                // Tile width is (screen width - 14 dp) / 4. On a 1080 px screen at density 3 that
                // is (1080 - 42) / 4 = 259 px.
                int width = (int) ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(14f, context)) / 4f);

                // -1 is MATCH_PARENT for the width, and the height is set to the same number, so
                // each thumbnail is square.
                tag.thumbView.setLayoutParams(new RelativeLayout.LayoutParams(-1, width));
                view.setTag(tag);
            } else {
                tag = (ViewHolder) view.getTag();
            }
            String path = paths.get(position);
            // Must run on every bind, not only at inflate, because the remove listener reads this
            // tag.
            tag.container.setTag(path);

            /**
             * 最后一项为添加按钮，显示添加图片的占位图。
             */
            if (position != getCount() - 1) {
                ImageLoader.loadImage(tag.thumbView, path, com.ixnofen.R.drawable.default_live_drawable);
                tag.removeButton.setVisibility(View.VISIBLE);
                tag.word.setText("删除");
                tag.container.setOnClickListener(null);
            } else {
                ImageLoader.loadImage(tag.thumbView, null, R.drawable.bg_addpic);
                tag.removeButton.setVisibility(View.GONE);
                tag.word.setText("添加");
                tag.container.setOnClickListener(addClickListener);
            }
            // When maxCount photos are picked, the placeholder sits at index maxCount, so the add
            // tile is hidden. For maxCount 9 that is index 9. A reused tile shows again elsewhere.
            if (position == maxCount) {
                tag.container.setVisibility(View.GONE);
            } else {
                tag.container.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Shared by every add tile. It opens the photo-source menu unless the list is already past
         * the limit.
         */
        private View.OnClickListener addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //达到上限后无法点击
                if (getPaths() != null && getPaths().size() > maxCount + 1) {
                    // With maxCount 9 the menu still opens at size 10 (9 photos plus the
                    // placeholder); only size 11 or more returns here.
                    return;
                }
                showPhotoMenu();
            }
        };

        /**
         * Caches the inflated child views on the row so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            public View container;
            public ImageButton removeButton;
            public RecycleImageView thumbView;
            public TextView word;

        }
    }

}
