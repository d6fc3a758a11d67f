/*
 * Hosts a web page in a fragment under a native title bar and adds a bottom input bar for text,
 * emoticon and recorded-voice comments and replies on that page. The page drives the activity
 * through info objects that handleJsInfo, or onSharpInfos while resumed, route by type to title,
 * right-button, badge, share, photo-picker and back-button handlers. Voice recording, playback,
 * comment sending and photo upload are delegated to cores looked up from CoreManager or
 * CoreFactory, whose results return through the @CoreEvent methods. Shared fields such as mode,
 * pendingVoice, checkUserEnabled and the submit values carry state from one callback to the next,
 * so the handlers depend on being called in the order the page and the user produce.
 */
package com.yy.mobile.ui.sharpgirls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.share.BaseCopyClickListener;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.mobilelive.ShareComponentConfig;
import com.yy.peiwan.util.MobilePhoneAccessUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.YYImageUtils;
import com.yy.mobile.ui.utils.dialog.VoiceDialog;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.peiwan.baseui.widget.im.ImTouchVoiceButton;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.emoticons.EmoticonPanel;
import com.yy.mobile.ui.widget.photopicker.AlbumPickActivity;
import com.yy.mobile.ui.widget.photopicker.PhotoPickParamsBuilder;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.yy.core.channel.ChannelState;
import com.garvato.core.live.gson.RightBtnInfo;
import com.garvato.core.live.gson.SharpTabsInfo;
import com.garvato.core.sharpgirl.IPhotoSubmitClient;
import com.garvato.core.sharpgirl.ISharpGirlCore;
import com.garvato.core.sharpgirl.ISharpTabsClient;
import com.garvato.core.sharpgirl.ISharpgirlVoiceClient;
import com.garvato.core.sharpgirl.ISharpgirlVoiceCore;
import com.garvato.core.sharpgirl.PhotoInfo;
import com.garvato.core.sharpgirl.SharpGirlCoreImpl;
import com.garvato.core.sharpgirl.entity.SharpgirlVoiceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharpGirlsActivity extends BaseActivity {

    private static final String TAG = "SharpGirlsActivity";
    /**
     * Bundle key under which onSaveInstanceState stores the web fragment's current URL, read back
     * in onCreate in place of the intent's URL.
     */
    private static final String KEY_URL = "key_url";

    /**
     * Intent extra holding the first URL the web fragment loads; a saved instance state overrides
     * it.
     */
    public static final String EXTRA_LOAD_URL = "load_url";
    /**
     * Used both as the intent extra and as the saved-state key for the tab list, so the same
     * parcelable list survives recreation.
     */
    public static final String EXTRA_TABS_INFO = "SAVESTATE_TABS_INFO";

    /**
     * URL handed to the web fragment on creation; after recreation it is the page that was current
     * when state was saved, not the first one.
     */
    private String loadUrl;
    private LayoutInflater inflater;
    /**
     * When non-empty, pressing back opens the tabbed main screen with this list instead of just
     * finishing.
     */
    private ArrayList<SharpTabsInfo> tabsInfos = new ArrayList<SharpTabsInfo>();
    private LinearLayout videoContainer;
    private View videoLayout;
    private WebViewFragment webFragment;
    private SharpGirlTitleFragment titleFragment;
    /**
     * Set by SET_LEFT_BTN and cleared by RESHOW_BACK_BUTTON; while true, back presses are handed
     * to the page through the API channel.
     */
    private boolean customBackEnabled;

    private LinearLayout bottomContainer;
    private RelativeLayout inputContainer;
    private EditText inputEdit;
    private ImageButton arrowButton;
    private Button emoticonButton;
    private ImageView playButton;
    private View sendAudioView;
    private Button voiceViewButton;
    private Button cancelButton;
    private Button sendButton;
    private Button zanButton;
    private Button keyboardButton;
    private EmoticonPanel emoticonPanel;
    private LinearLayout voiceChatLayout;
    private ImTouchVoiceButton voiceTouchButton;
    private ProgressBar voiceProgress;
    private TextView tipText;
    private TextView voiceTimeText;
    private DialogManager dialogManager;
    /**
     * Controls whether the voice-entry button may be shown; read by resetInputState, the key
     * listeners and the text watcher, so it must be set before any of them run for a new mode.
     */
    private boolean checkUserEnabled = false;
    /**
     * Input modes: MODE_NONE makes onSendClicked send nothing, MODE_COMMENT sends against
     * commentInfo, MODE_REPLY against replyInfo.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_COMMENT = 1;
    private static final int MODE_REPLY = 2;
    private int mode = MODE_NONE;
    /**
     * The JSON objects last passed to showCommentMode and showReplyMode; they are forwarded
     * unchanged to the core with the typed text and any recorded voice.
     */
    private JSONObject commentInfo, replyInfo;
    private static final String KEY_TO_NAME = "toName";
    private static final String KEY_CHECK_USER = "checkUser";
    private static final String KEY_HAS_ZAN = "hasZan";
    /**
     * Upload target values captured from the page's FILE_SELECTOR request and reused when the
     * camera or album result comes back in onActivityResult.
     */
    private String submitUrl;
    private String submitUid;
    private String submitHash;

    /**
     * Script run in the web view when the like button is tapped; the page does the actual like.
     */
    private static final String JS_ADD_ZAN_MESSAGE = "javascript:invoke1931AddMessageZan()";
    /**
     * Format pattern for the upload-finished script; the raw server response string is inserted as
     * the call argument.
     */
    private static final String JS_FINISH_UPLOAD = "javascript:invokeFinish1931Upload(%s)";

    /**
     * Channel code reported with share statistics; the share callbacks overwrite it per platform,
     * so the success report sends whichever code was set last.
     */
    String shareChannelCode = "00";
    /**
     * Share source reported alongside the channel code, set to 6 or 7 by handleShare from the
     * share title.
     */
    int shareSource = 0;

    /**
     * Callback from the web chrome client that must be told when the full-screen video view is
     * closed; it is cleared after use so it is notified at most once.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Full-screen video view taken from the web page; non-null means it is currently attached to
     * videoContainer, which also changes what back does.
     */
    private View customView;

    /**
     * Only the emoticon feature is applied when the text watcher parses the input text.
     */
    private List<RichTextManager.Feature> richTextFeatures = new ArrayList<RichTextManager.Feature>() {{
        add(RichTextManager.Feature.EMOTICON);
    }};

    /**
     * Initialises sharing, restores or reads the URL and tab list, attaches the title and web
     * fragments, then wires the video overlay and the bottom input bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = MODE_NONE;
        setContentView(R.layout.activity_sharp_girls);
        ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
        if (shareApi != null) {
            shareApi.init(getContext());
        }
        inflater = LayoutInflater.from(getContext());

        // Intent values are read first and then replaced by saved state when the activity is being
        // recreated.
        loadUrl = getIntent().getStringExtra(EXTRA_LOAD_URL);
        tabsInfos = getIntent().getParcelableArrayListExtra(EXTRA_TABS_INFO);

        titleFragment = SharpGirlTitleFragment.newInstance();
        titleFragment.setBackListener(backClickListener);

        // The activity's own string form is the fragment tag, so a web fragment is reused only if
        // one was registered under this exact tag.
        final String tag = toString();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "jdoe, tag = " + tag + ", fragment = " + fragment);
        }

        if (savedInstanceState != null) {
            loadUrl = savedInstanceState.getString(KEY_URL);
            tabsInfos = savedInstanceState.getParcelableArrayList(EXTRA_TABS_INFO);
        }

        // A reused fragment is pointed at the restored URL; otherwise a new fragment is created
        // for it. Both paths get the same appearance callback.
        if (fragment != null) {
            webFragment = (WebViewFragment) fragment;
            webFragment.setUrl(loadUrl, true);
        } else {
            webFragment = WebViewFragment.newInstance(loadUrl);
        }
        webFragment.setAppearanceCallback(webCallback);

        // The title fragment is added and the web fragment replaces any content in one
        // transaction; committing allowing state loss avoids an exception if state was already
        // saved.
        transaction.add(R.id.web_title, titleFragment)
                .replace(R.id.web_content, webFragment, tag)
                .commitAllowingStateLoss();
        // Runs the transaction immediately, so both fragments are attached before the rest of
        // onCreate and any later callbacks use titleFragment or webFragment.
        getSupportFragmentManager().executePendingTransactions();

        videoContainer = (LinearLayout) findViewById(R.id.video_container);
        videoLayout = findViewById(R.id.video_layout);
        // The overlay's own back control closes the full-screen video the same way the system back
        // key does.
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCustomView();
            }
        });

        initViews();
    }

    /**
     * Switches the bottom bar to comment input; a null argument clears commentInfo but leaves mode
     * and the bar unchanged.
     */
    public void showCommentMode(JSONObject commentInfo) {
        this.commentInfo = commentInfo;
        if (commentInfo != null) {
            mode = MODE_COMMENT;

            // Defaults to true, so if "checkUser" is missing or not a boolean the voice button
            // stays allowed; if "checkUser" reads but "hasZan" fails, hasZan becomes false and the
            // like button stays active.
            checkUserEnabled = true;
            boolean hasZan;
            try {
                checkUserEnabled = commentInfo.getBoolean(KEY_CHECK_USER);
                hasZan = commentInfo.getBoolean(KEY_HAS_ZAN);
            } catch (Throwable e) {
                Logger2.printThrowable(TAG, e);
                hasZan = false;
            }

            // Called after checkUserEnabled is updated so the voice button visibility in
            // resetInputState follows the new value.
            resetInputState();
            bottomContainer.setVisibility(View.VISIBLE);

            // The voice button is hidden first and re-shown only when the comment allows it, so
            // the result does not depend on its earlier state.
            voiceViewButton.setVisibility(View.GONE);
            zanButton.setVisibility(View.VISIBLE);
            zanButton.setClickable(true);
            zanButton.setBackgroundResource(R.drawable.commend_praise);
            inputEdit.setText(null);
            inputEdit.setHint("评论：");
            inputEdit.setVisibility(View.VISIBLE);
            if (checkUserEnabled) {
                voiceViewButton.setVisibility(View.VISIBLE);
            }
            // An already-liked comment shows the liked background and the button can no longer be
            // tapped.
            if (hasZan) {
                zanButton.setBackgroundResource(R.drawable.commend_praised);
                zanButton.setClickable(false);
            }
        }
    }

    /**
     * Switches the bottom bar to reply input addressed to the "toName" value; a null argument
     * clears replyInfo only.
     */
    public void showReplyMode(JSONObject replyInfo) {
        this.replyInfo = replyInfo;
        if (replyInfo != null) {
            mode = MODE_REPLY;
            // Any recording left from a previous comment or reply is deleted before the reply
            // starts.
            discardVoiceFile();

            // Unlike comment mode the default is false: if "checkUser" cannot be read, voice input
            // is not offered, and a failure on "toName" keeps the empty name so the hint shows no
            // addressee.
            checkUserEnabled = false;
            String toName = "";
            try {
                checkUserEnabled = replyInfo.getBoolean(KEY_CHECK_USER);
                toName = replyInfo.getString(KEY_TO_NAME);
            } catch (Throwable e) {
                Logger2.printThrowable(TAG, e);
            }

            // The like button is hidden in reply mode, so only comments can be liked.
            resetInputState();
            bottomContainer.setVisibility(View.VISIBLE);
            voiceViewButton.setVisibility(View.GONE);
            zanButton.setVisibility(View.GONE);
            inputEdit.setText(null);
            inputEdit.setHint("回复 " + toName + "：");
            inputEdit.setVisibility(View.VISIBLE);

            if (checkUserEnabled) {
                voiceViewButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the typed text and any recorded voice for the current comment through the core;
     * nothing is sent when both are empty.
     */
    private void sendComment() {
        ISharpGirlCore core = CoreFactory.getCore(ISharpGirlCore.class);
        String text = "";
        if (inputEdit.getText() != null) {
            text = inputEdit.getText().toString();
        }
        // Either part alone is enough: voice with empty text, or text with no recording, both pass
        // this check.
        if (StringUtils2.isEmpty(text) && pendingVoice == null) {
            return;
        }
        // The field is cleared before the core call; onSendClicked then resets the bar and drops
        // the reference to pendingVoice.
        inputEdit.setText("");
        core.shareVoiceInfo(SharpGirlsActivity.this, commentInfo, text, pendingVoice);
    }

    /**
     * Same as sendComment but passes replyInfo, so the core receives the reply target instead of
     * the comment.
     */
    private void sendReply() {
        ISharpGirlCore core = CoreFactory.getCore(ISharpGirlCore.class);
        String text = "";
        if (inputEdit.getText() != null) {
            text = inputEdit.getText().toString();
        }
        if (StringUtils2.isEmpty(text) && pendingVoice == null) {
            return;
        }
        inputEdit.setText("");
        core.shareVoiceInfo(SharpGirlsActivity.this, replyInfo, text, pendingVoice);
    }

    /**
     * Looks up all bottom-bar views, then builds the emoticon panel, which needs inputEdit, before
     * binding listeners that use the panel.
     */
    private void initViews() {
        dialogManager = getDialogManager();

        bottomContainer = (LinearLayout) findViewById(R.id.container);
        inputContainer = (RelativeLayout) findViewById(R.id.input_container);
        inputEdit = (EditText) findViewById(R.id.et_input);
        zanButton = (Button) findViewById(R.id.btn_zan_view);
        emoticonButton = (Button) findViewById(R.id.btn_emoticon);
        keyboardButton = (Button) findViewById(R.id.btn_keyboard);
        arrowButton = (ImageButton) findViewById(R.id.arrow_src_btn);
        playButton = (ImageView) findViewById(R.id.btn_play);
        arrowButton.setImageResource(R.drawable.arrow_up_voice);
        voiceChatLayout = (LinearLayout) findViewById(R.id.voice_chat_linearlayout);
        voiceViewButton = (Button) findViewById(R.id.btn_voice_view);
        sendAudioView = findViewById(R.id.send_audio);
        voiceTouchButton = (ImTouchVoiceButton) findViewById(R.id.voice_touch_btn);
        voiceProgress = (ProgressBar) findViewById(R.id.progress_id_bg);
        tipText = (TextView) findViewById(R.id.text_tip);
        voiceTimeText = (TextView) findViewById(R.id.ts_voice_time);
        cancelButton = (Button) findViewById(R.id.cancel);
        sendButton = (Button) findViewById(R.id.send);

        // Order matters: the listeners and the voice setup both touch emoticonPanel, which must
        // exist first.
        initEmoticonPanel();
        bindListeners();
        setupVoiceButton();
    }

    /**
     * Returns the bottom bar to its text-entry state: voice controls and emoticon panel hidden,
     * emoticon button shown, soft keyboard hidden.
     */
    private void resetInputState() {
        sendAudioView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        voiceChatLayout.setVisibility(View.GONE);
        emoticonButton.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.GONE);
        arrowButton.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        if (checkUserEnabled) {
            voiceViewButton.setVisibility(View.VISIBLE);
        }
        emoticonPanel.setPanelVisibility(View.GONE);
        // The keyboard is hidden last so the bar is already in its collapsed layout when the input
        // loses the keyboard.
        KeyboardUtils.hideSoftInput(this, inputEdit);
    }

    /**
     * Shared by the send button and the keyboard send action; stops playback, sends for the
     * current mode, then resets the bar.
     */
    private void onSendClicked() {
        // Playback is stopped before sending so the core is not still playing the file being
        // handed over.
        if (voicePlaying) {
            stopVoice();
        }
        voicePlaying = false;
        if (mode == MODE_COMMENT) {
            sendComment();
        } else if (mode == MODE_REPLY) {
            sendReply();
        }
        // pendingVoice is cleared only after sending, because sendComment and sendReply read it.
        resetInputState();
        pendingVoice = null;
    }

    /**
     * Wires the text field and the bottom-bar buttons; each button handler sets visibility of
     * several views together, so they switch as a group.
     */
    private void bindListeners() {
        inputEdit.setFocusable(true);
        inputEdit.setClickable(true);
        inputEdit.addTextChangedListener(inputWatcher);
        // The keyboard shows a send action, handled by the editor listener below.
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Handles both the IME send action and a hardware Enter key; returning true
                // consumes the event so no newline is inserted.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onSendClicked();
                    return true;
                }
                return false;
            }
        });

        // The arrow collapses the voice panel back to text input; the explicit hides repeat what
        // resetInputState already did.
        arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetInputState();
                if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                }
                if (voiceChatLayout != null && voiceChatLayout.getVisibility() == View.VISIBLE) {
                    voiceChatLayout.setVisibility(View.GONE);
                }
            }
        });

        // One button toggles playback of the recorded voice, using voicePlaying to decide.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voicePlaying) {
                    stopVoice();
                } else {
                    playVoice();
                }
            }
        });

        // Cancel throws away the recording: the bar is reset, playback stopped and the recorded
        // file deleted.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetInputState();
                // if play voice clicked, stop will do no harm
                if (voicePlaying) {
                    stopVoice();
                }
                voicePlaying = false;
                // Deleting the file also sets pendingVoice to null, so a later send carries text
                // only.
                discardVoiceFile();
            }
        });

        // The send button and the keyboard send action share onSendClicked.
        sendButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              onSendClicked();
                                          }
                                      }
        );

        // Switches from keyboard to emoticon input: the keyboard is hidden and the panel appears
        // 100 ms later.
        emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardButton.setVisibility(View.VISIBLE);
                emoticonButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                arrowButton.setVisibility(View.GONE);
                // The voice button is offered only when voice is allowed and the input is empty;
                // with any typed text it is hidden.
                if (checkUserEnabled && inputEdit.getText() != null && inputEdit.getText().length() <= 0) {
                    voiceViewButton.setVisibility(View.VISIBLE);
                } else {
                    voiceViewButton.setVisibility(View.GONE);
                }
                voiceChatLayout.setVisibility(View.GONE);
                // The panel is shown from a delayed post rather than here, so the keyboard-hide
                // request is issued before the panel appears.
                KeyboardUtils.hideSoftInput(SharpGirlsActivity.this, inputEdit);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emoticonPanel.setPanelVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        });

        // Switches back from emoticon input to the soft keyboard, hiding the panel and the voice
        // layout.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                arrowButton.setVisibility(View.GONE);
                if (checkUserEnabled && inputEdit.getText() != null && inputEdit.getText().length() <= 0) {
                    voiceViewButton.setVisibility(View.VISIBLE);
                } else {
                    voiceViewButton.setVisibility(View.GONE);
                }
                keyboardButton.setVisibility(View.GONE);
                emoticonButton.setVisibility(View.VISIBLE);
                emoticonPanel.setPanelVisibility(View.GONE);
                voiceChatLayout.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(SharpGirlsActivity.this, inputEdit);
            }
        });

        // Likes the comment: the page script is run if the web view exists, and the button is
        // disabled either way so a second tap does nothing.
        zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView webView = webFragment.getWebView();
                if (webView != null) {
                    webView.loadUrl(JS_ADD_ZAN_MESSAGE);
                }
                zanButton.setBackgroundResource(R.drawable.commend_praised);
                zanButton.setClickable(false);
            }
        });

        // Touching the text field closes the emoticon and voice panels and brings up the keyboard
        // on finger lift.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                        emoticonPanel.setPanelVisibility(View.GONE);
                    }
                    keyboardButton.setVisibility(View.GONE);
                    arrowButton.setVisibility(View.GONE);
                    emoticonButton.setVisibility(View.VISIBLE);
                    voiceChatLayout.setVisibility(View.GONE);
                    KeyboardUtils.showSoftInput(SharpGirlsActivity.this, inputEdit);
                }
                // Returning false lets the EditText handle the touch itself, so focus and cursor
                // placement still work.
                return false;
            }
        });
    }

    /**
     * Sets up the voice entry button and the press-to-talk listener; the progress bar counts
     * seconds up to MAX_VOICE_SECONDS.
     */
    public void setupVoiceButton() {
        // The timer adds one per second, so progress equals elapsed recording seconds.
        voiceProgress.setMax(MAX_VOICE_SECONDS);
        // Entering voice mode hides the text field, shows the press-to-talk button and discards
        // any earlier recording.
        voiceViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(SharpGirlsActivity.this, inputEdit);
                if (emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                }
                keyboardButton.setVisibility(View.VISIBLE);
                emoticonButton.setVisibility(View.VISIBLE);

                arrowButton.setVisibility(View.VISIBLE);
                arrowButton.setImageResource(R.drawable.arrow_down_voice);
                inputEdit.setVisibility(View.GONE);
                sendAudioView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                voiceViewButton.setVisibility(View.GONE);
                voiceTouchButton.setVisibility(View.VISIBLE);
                tipText.setText(getResources().getString(R.string.str_press_say_voice));
                voiceTimeText.setText("");
                // A new voice session always starts without a recording, so a half-finished
                // earlier one cannot be sent with it.
                discardVoiceFile();

                KeyboardUtils.hideSoftInput(SharpGirlsActivity.this, inputEdit);
                // The voice layout appears after 100 ms, after the keyboard-hide request.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceChatLayout.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        });

        // Press-to-talk flow: start records and runs the timer, slide out and in toggle a cancel
        // hint, end either keeps or drops the recording.
        voiceTouchButton.setListener(new ImTouchVoiceButton.TouchVoiceListener() {
            // Remembers whether the last press was rejected as too quick, so the matching release
            // does not stop a recording that never started.
            private boolean tooFrequent = false;

            @Override
            public void onVoiceStart() {
                // Without audio permission only a toast is shown; no recording or timer starts.
                if (!MobilePhoneAccessUtils.hasAudioPermission(SharpGirlsActivity.this)) {
                    ToastHelper.showToast(SharpGirlsActivity.this, getResources().getString(R.string.str_perssion_tip));
                } else if (isTapTooFrequent()) {
                    tooFrequent = true;
                    if (!Logger2.isDebugDisabled()) {
                        Logger2.debug(SharpGirlsActivity.this, "rk -- filter  button time is too short");
                    }
                } else {
                    tooFrequent = false;
                    tipText.setText(getResources().getString(R.string.str_cancel_send_voice));
                    // Recording starts before the timer so pendingVoice is set before any tick can
                    // finish it.
                    recordVoice();
                    handler.post(voiceTimer);
                }
            }

            @Override
            public void onVoiceEnd(boolean send) {
                if (!MobilePhoneAccessUtils.hasAudioPermission(SharpGirlsActivity.this)) {
                    ToastHelper.showToast(SharpGirlsActivity.this, getResources().getString(R.string.str_perssion_tip));
                } else {
                    // Closes the cancel hint dialog shown by onSlideOut, if any.
                    getDialogLinkManager().dismissDialog();
                    tipText.setText("请点击试听");
                    voiceTimeText.setText("");
                    long curTime = System.currentTimeMillis();
                    // The release time is stored so the next press within voiceMinIntervalMs
                    // counts as too frequent; for example release at 1000 ms and press at 1300 ms
                    // gives 300, not above 500.
                    lastVoiceTime = curTime;

                    // A rejected press started no recording or timer, so there is nothing to stop.
                    if (!tooFrequent) {
                        finishVoiceRecord(send);
                        handler.removeCallbacks(voiceTimer);
                        voiceProgress.setProgress(0);
                    }
                }
            }

            // Sliding out of the button shows a dialog asking the user to release to cancel.
            @Override
            public void onSlideOut() {
                if (!MobilePhoneAccessUtils.hasAudioPermission(SharpGirlsActivity.this)) {
                    ToastHelper.showToast(SharpGirlsActivity.this, getResources().getString(R.string.str_perssion_tip));
                } else {
                    tipText.setText(getResources().getString(R.string.str_cancel_send_voice));
                    // Shown through the activity's dialog link manager, which onSlideIn and
                    // onVoiceEnd dismiss.
                    getDialogLinkManager().showCustomDialog(new VoiceDialog("松手取消发送", true, null));
                }
            }

            // Sliding back in removes the cancel dialog; the recording continues.
            @Override
            public void onSlideIn() {
                getDialogLinkManager().dismissDialog();
                tipText.setText(getResources().getString(R.string.str_cancel_send_voice));
            }
        });
    }

    /**
     * Leaves the media channel only when the channel state is In_Channel; recordVoice calls it
     * before recording starts.
     */
    private void leaveChannelIfNeeded() throws Exception {
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            CoreManager.getChannelLinkCore().leaveMediaChannel();
        }
    }

    /**
     * True while the recorded voice plays; playVoice, stopVoice and the send and cancel paths keep
     * it in step with the play icon.
     */
    private boolean voicePlaying = false;
    /**
     * Plays the recorded file at pendingVoice.voiceText1; with no recording nothing happens and
     * the flag stays false.
     */
    protected void playVoice() {
        if (pendingVoice != null) {
            voicePlaying = true;
            playButton.setImageResource(R.drawable.btn_pause_selector);
            CoreManager.getCore(ISharpgirlVoiceCore.class).playVoice(pendingVoice.voiceText1);
        }
    }

    /**
     * Resets the play icon and stops the core's playback; also called by onVoicePlayFinish when
     * playback ends by itself.
     */
    protected void stopVoice() {
        playButton.setImageResource(R.drawable.btn_play_selector);
        CoreManager.getCore(ISharpgirlVoiceCore.class).stopVoice();
        voicePlaying = false;
    }

    /**
     * Deletes the recorded file named by voiceText1, ignoring deletion errors, and always clears
     * pendingVoice.
     */
    private void discardVoiceFile() {
        if (pendingVoice != null && pendingVoice.voiceText1 != null) {
            try {
                // Failures are swallowed so that pendingVoice is still cleared below.
                FileUtils.deleteFile(pendingVoice.voiceText1);
            } catch (Exception e) {
            }
        }
        pendingVoice = null;
    }

    /**
     * The current recording returned by startRecord; null when nothing is recorded, which send,
     * play and discard all check.
     */
    private SharpgirlVoiceInfo pendingVoice = null;

    /**
     * Leaves any media channel first, logging but ignoring failures, then starts recording through
     * the voice core.
     */
    protected void recordVoice() {
        try {
            // A failure to leave the channel does not stop the recording from starting.
            leaveChannelIfNeeded();
        } catch (Throwable e) {
            Logger2.printThrowable(TAG, e);
        }
        // The returned info is kept for the later stop, play, send or discard.
        pendingVoice = CoreManager.getCore(ISharpgirlVoiceCore.class).startRecord();
    }

    /**
     * Stops the core recorder; the recording is kept only when stopping succeeded and send is
     * true, otherwise its file is deleted.
     */
    protected void finishVoiceRecord(boolean send) {
        boolean ok = CoreManager.getCore(ISharpgirlVoiceCore.class).stopRecord();
        if (pendingVoice != null) {
            // A kept recording switches the bar to playback: duration label, play button and
            // send/cancel row shown, press-to-talk hidden.
            if (ok && send) {
                // The duration label is voiceNumber2 followed by a double quote; a value of 12
                // shows as 12".
                voiceTimeText.setText(pendingVoice.voiceNumber2 + "\"");
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.btn_play_selector);
                sendAudioView.setVisibility(View.VISIBLE);
                voiceTouchButton.setVisibility(View.GONE);
            } else {
                // discardVoiceFile already clears pendingVoice; the finally repeats it in case
                // deletion throws.
                try {
                    discardVoiceFile();
                } catch (Exception e) {
                } finally {
                    pendingVoice = null;
                }

            }
        }
    }

    /**
     * Handler on the main thread that drives the one-second recording timer.
     */
    private Handler handler = new Handler();
    /**
     * Runs once per second while recording: advances the progress, shows a countdown in the last
     * seconds and ends the recording once the limit passes.
     */
    private Runnable voiceTimer = new Runnable() {
        @Override
        public void run() {
            int curProgress = voiceProgress.getProgress();
            curProgress++;

            // With a 60 s limit and 10 s warning, progress 51 to 60 shows "00:09" down to "00:00",
            // each a single digit after "00:0".
            if ((curProgress > MAX_VOICE_SECONDS - WARNING_SECONDS) && (curProgress <= MAX_VOICE_SECONDS)) {
                voiceTimeText.setText("00:0" + (MAX_VOICE_SECONDS - curProgress));
            } else if (curProgress == (MAX_VOICE_SECONDS - WARNING_SECONDS)) {
                voiceTimeText.setText("00:" + (MAX_VOICE_SECONDS - curProgress));
            }
            voiceProgress.setProgress(curProgress);
            // The next tick is scheduled before the limit check; the removeCallbacks below cancels
            // it when recording ends.
            handler.postDelayed(voiceTimer, 1000);

            // The first tick runs at once with progress 1, so progress 61 is reached about 60 s
            // after the start; then recording ends and is kept as if sent.
            if (curProgress > MAX_VOICE_SECONDS) {
                voiceTouchButton.resetState();
                ToastHelper.showToast(SharpGirlsActivity.this, getResources().getString(R.string.str_voice_times_up));
                voiceProgress.setProgress(0);
                voiceTimeText.setText("");
                tipText.setText(getResources().getString(R.string.str_press_say_voice));
                handler.removeCallbacks(voiceTimer);
                finishVoiceRecord(true);
                getDialogLinkManager().dismissDialog();
            }
        }
    };
    /**
     * Recording limit in seconds, also used as the progress bar maximum.
     */
    private static int MAX_VOICE_SECONDS = 60;
    private static int WARNING_SECONDS = 10;

    /**
     * Minimum gap in ms between a voice press and the previous accepted press or release.
     */
    public long voiceMinIntervalMs = 500;
    public long lastVoiceTime = 0;

    /**
     * Returns false and stores the time when more than voiceMinIntervalMs has passed since
     * lastVoiceTime; otherwise returns true without updating it.
     */
    protected boolean isTapTooFrequent() {
        long curTime = System.currentTimeMillis();
        // A gap equal to the interval, for example exactly 500 ms, still counts as too frequent
        // because the test is strictly greater.
        if (curTime - lastVoiceTime > voiceMinIntervalMs) {
            lastVoiceTime = curTime;
            return false;
        }
        return true;
    }

    /**
     * Keeps the voice button in step with the text: shown only when voice is allowed and the field
     * is empty.
     */
    public TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text is parsed in place for emoticons before the voice button is hidden.
            if (!TextUtils.isEmpty(s)) {
                RichTextManager.getInstance().parseFeatures(SharpGirlsActivity.this, s, richTextFeatures);
                if (checkUserEnabled)
                    voiceViewButton.setVisibility(View.GONE);
            } else {
                if (checkUserEnabled)
                    voiceViewButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The title bar's back button goes through the same logic as the system back key when no video
     * is shown.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackAction();
        }
    };

    /**
     * Receives web fragment events: page load and title changes update the title bar, full-screen
     * video is moved into the overlay, and the page's answer to a back request can close the
     * activity.
     */
    private WebViewFragment.AbsAppearanceCallback webCallback = new WebViewFragment.AbsAppearanceCallback(SharpGirlsActivity.this) {

        @Override
        public void onHeightChanged(int newHeight) {
        }

        // After a load error the page's right buttons no longer apply, so they are cleared.
        @Override
        public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError2(view, errorCode, description, failingUrl);
            titleFragment.clearRightButtons();
        }

        // The logo icon replaces the title only when the trimmed title equals the literal below
        // and the event comes from the fragment's own web view.
        @Override
        public void onTitleChanged(WebView view, String title) {
            Logger2.info(this, "jdoe, webview = " + view + ", title = " + title);
            if (!StringUtils2.isEmpty(title)
                    && webFragment.getWebView() == view
                    && "1931".equals(title.trim())) {
                titleFragment.setTitleIcon(R.drawable.title_1931_logo);
            }
        }

        @Override
        public void onPageFinished2(WebView view, String url) {
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(this, "jdoe, onPageFinished url = " + url);
            }
            super.onPageFinished2(view, url);
        }

        // Each new page starts with no title icon and no title until the page sets them again.
        @Override
        public void onPageStarted2(WebView view, String url, Bitmap favicon) {
            titleFragment.setTitleIcon(-1);
            titleFragment.clearTitle();
        }

        // Takes over a full-screen view only if one of its direct children is a SurfaceView;
        // deeper descendants are not checked and other views are left to the base callback.
        @Override
        public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            super.onCustomViewShown(view, customViewCallback);

            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(this, "jdoe, onShowCustomView");
            }

            // A view that is not a ViewGroup never counts as video here.
            boolean surfaceView = false;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (((ViewGroup) view).getChildAt(i) instanceof SurfaceView) {
                        surfaceView = true;
                        break;
                    }
                }
            }

            // The view and callback are stored before showCustomView, which adds the view only
            // when customView is set.
            if (surfaceView) {
                customView = view;
                SharpGirlsActivity.this.customViewCallback = customViewCallback;
                showCustomView();
            }
        }

        // When the page closes its full-screen view, the overlay is removed and the callback
        // notified.
        @Override
        public void onCustomViewHidden() {
            super.onCustomViewHidden();

            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(this, "jdoe, onHideCustomView");
            }

            hideCustomView();
        }

        // Called with the page's reply to a back request registered in onBackAction; false closes
        // the activity, true keeps it open.
        @Override
        protected void onJsResult(Object data) {
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(this, "jdoe, handleBackAction data = " + data);
            }

            // Any non-boolean reply is only logged, so the activity stays open.
            if (data instanceof Boolean) {
                final boolean finishActivity = (Boolean) data;
                if (!finishActivity) {
                    closeActivity();
                }
            } else {
                Logger2.warn(this, "jdoe, handleBackAction data is not boolean");
            }
        }
    };

    /**
     * The emoticon panel inserts into inputEdit, so that field must be looked up before this runs;
     * the selection listener does nothing extra.
     */
    private void initEmoticonPanel() {
        emoticonPanel = new EmoticonPanel(this, findViewById(com.ixnofen.R.id.emoticon_layout),
                new EmoticonPanel.EmoticonListener() {
                    @Override
                    public void onEmoticonSelected(String text) {
                    }
                }, inputEdit);
    }

    /**
     * Decides what back means, checking in order: page-handled back, return to the tab list, load
     * error, bridge not ready, and otherwise asking the page.
     */
    private void onBackAction() {
        if (!Logger2.isVerboseDisabled()) {
            Logger2.verbose(this, "mBack : onClick");
        }
        // While the page has a custom left button, the page alone handles back.
        if (customBackEnabled) {
            webFragment.getApiChannel().onLeftBackClicked();
        } else if (tabsInfos != null && tabsInfos.size() > 0) {
            NavigationUtils.toSharpGirlsMain(SharpGirlsActivity.this, tabsInfos);
            finish();
        } else if (webFragment.hasLoadError()) {
            finish();
        } else if (!webFragment.isBridgeReady()) {
            closeActivity();
        } else {
            // The page's answer arrives later through webCallback.onJsResult, which decides
            // whether to close.
            webFragment.registerBackCallback(webCallback);
            // 等待 web 侧回调
        }
    }

    private void closeActivity() {
        finish();
    }

    public void hideTitleBar() {
        titleFragment.setBackVisibility(View.GONE);
    }

    public void showTitleBar() {
        titleFragment.setBackVisibility(View.VISIBLE);
    }

    /**
     * Shows the overlay and attaches the stored full-screen view with wrap-content size; does
     * nothing when no view is stored.
     */
    private void showCustomView() {
        if (customView != null) {
            videoLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoContainer.addView(customView, params);
        }
    }

    /**
     * Notifies the web chrome callback first, then detaches the view, so the web view is told
     * before its view leaves the overlay.
     */
    private void hideCustomView() {
        // The callback is cleared after calling it so a second hide does not notify it again.
        if ((customView != null) && (customViewCallback != null)) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        // Clearing customView makes onBackPressed fall back to onBackAction.
        if (customView != null) {
            videoLayout.setVisibility(View.GONE);
            videoContainer.removeView(customView);
            customView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pausing always closes any full-screen video.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // hide player
        hideCustomView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves the page being shown, not the first URL, plus the tab list, which onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // getCurrentUrl is called on webFragment, which onCreate always sets.
        outState.putString(KEY_URL, webFragment.getCurrentUrl());
        outState.putParcelableArrayList(EXTRA_TABS_INFO, tabsInfos);
    }

    /**
     * Entry point for info objects from the page; null is logged and ignored, everything else is
     * routed by dispatchInfo.
     */
    public void handleJsInfo(final ApiChannel.SharpGirlsInfo info) {
        if (info == null) {
            Logger2.warn(this, "jdoe, data is NULL");
            return;
        }

        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "jdoe, info = " + info);
        }

        dispatchInfo(info);
    }

    /**
     * Called by the photo core when the upload returns; the response is always passed to the page,
     * while toasts and dialog dismissal happen only while resumed.
     */
    @CoreEvent(value = IPhotoSubmitClient.class)
    public void onImageFormSubmitSuccess(String data) {
        // The raw response string is inserted into the script call, so the page receives it as a
        // script value.
        if (webFragment != null && webFragment.getWebView() != null) {
            webFragment.getWebView().loadUrl(String.format(JS_FINISH_UPLOAD, data));
        }
        // When not resumed, no toast is shown and the upload dialog is not dismissed here.
        if (isResumed()) {
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(this, "jdoe, onImageFormSubmitSuccess data = " + data);
            }

            try {
                JSONObject jsonObject = new JSONObject(data);
                // A non-zero "result" shows an error with the core's message for that code, closes
                // the dialog and skips the success toast.
                if (((Integer) jsonObject.get("result")) != 0) {
                    String info = "发布失败,error:" + SharpGirlCoreImpl.getErrorMessageByCode(((Integer) jsonObject.get("result")));
                    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                    dismissUploadDialog();
                    return;
                }
            } catch (JSONException e) {
                // A response that is not valid JSON shows a server error toast and returns.
                Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
            dismissUploadDialog();
        }
    }

    /**
     * Upload failure from the photo core shows a failure toast and closes the upload dialog.
     */
    @CoreEvent(value = IPhotoSubmitClient.class)
    public void onImageFormSubmitError() {
        Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
        dismissUploadDialog();
    }

    /**
     * Resets the play icon and flag when the core reports that playback has ended.
     */
    @CoreEvent(value = ISharpgirlVoiceClient.class)
    public void onVoicePlayFinish() {
        stopVoice();
    }

    /**
     * Routes an info to one handler by its type; unknown types are logged and ignored.
     */
    private void dispatchInfo(ApiChannel.SharpGirlsInfo info) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "jdoe, info = " + info);
        }
        final ApiChannel.SharpGirlsInfo.Type type = info.type;
        if (type == ApiChannel.SharpGirlsInfo.Type.SET_RIGHT_BTN) {
            handleSetRightBtn(info);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.SET_TITLE) {
            handleSetTitle(info);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.SHARE) {
            handleShare(info);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.NAV_TITLE_INFO) {
            handleNavTitle(info);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.UPDATE_MSG_STATUS) {
            handleUpdateBadge(info);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.FILE_SELECTOR) {
            handleFileSelector(info);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.SET_LEFT_BTN) {
            setCustomBackBtn(true);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.RESHOW_BACK_BUTTON) {
            setCustomBackBtn(false);
        } else {
            Logger2.warn(this, "jdoe, no type match, info = " + info);
        }
    }

    /**
     * Stores whether the page handles back itself; onBackAction reads the flag.
     */
    private void setCustomBackBtn(boolean customBackBtn) {
        if (!Logger2.isVerboseDisabled()) {
            Logger2.verbose("MIRA", "SharpGirlsActivity : setCustomBackBtn : customBackBtn = " + customBackBtn);
        }
        this.customBackEnabled = customBackBtn;
    }

    /**
     * Handles a page request to pick photos: stores the upload URL, uid and hash, then shows the
     * camera or album menu.
     */
    private void handleFileSelector(ApiChannel.SharpGirlsInfo info) {
        if (info.data == null) {
            Logger2.error(this, "jdoe, updateMsgStatus info is NULL");
        } else if (info.data instanceof JSONObject) {
            // optInt and optString return 0 and an empty string for missing keys, so a request
            // without "count" passes 0 as the picture amount.
            int count = ((JSONObject) info.data).optInt("count");
            submitUrl = ((JSONObject) info.data).optString("url");
            submitUid = ((JSONObject) info.data).optString("uid");
            submitHash = ((JSONObject) info.data).optString("hash");
            showPhotoChoiceMenu(this, count);
        } else {
            Logger2.warn(this, "jdoe, updateMsgStatus info is not JSONObject");
        }
    }

    /**
     * File name of the camera output in the temp folder, shared by the camera intent and
     * onActivityResult.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "picture_taker_temp.jpg";

    /**
     * Shows a bottom sheet offering camera, album or cancel; results return to the given
     * activity's onActivityResult with request code 2002 for camera and 2005 for album.
     */
    public static void showPhotoChoiceMenu(final Activity activity, final int pictureAmount) {
        // The window is resized after setContentView so the sheet spans the screen width at the
        // bottom.
        final Dialog dialog = new Dialog(activity, R.style.PhotoChoiceMenu);
        dialog.setContentView(R.layout.sharp_girl_take_photo_choice_menu);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.gravity = Gravity.BOTTOM;
        window.setAttributes(param);

        // Camera choice: the old temp file is removed and the camera writes its photo to that
        // path.
        dialog.findViewById(R.id.take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // start camera
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File newPhotoFile = BitmapFileUtils.getTempFile(activity, TEMP_PHOTO_FILE_NAME);
                // Deleting first means a photo left from an earlier attempt is not taken for the
                // new result.
                newPhotoFile.delete();
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(newPhotoFile));

                try {
                    // If no camera app can start, the error is only logged and the dialog is
                    // already gone.
                    activity.startActivityForResult(takePhotoIntent, 2002);
                } catch (Exception e) {
                    Logger2.errorWithCause(this, "takePotoFromCamera fail, %s", e, new Object[0]);
                }
            }
        });

        // Album choice: tells the core to finish any earlier photo selection, then opens the album
        // picker with its settings.
        dialog.findViewById(R.id.select_exsisting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // start photo selection
                CoreFactory.getCore(ISharpGirlCore.class).finishPhotoSelection();
                // Picture amount limits how many photos can be picked; the rest sets the picker's
                // look.
                PhotoPickParamsBuilder builder = new PhotoPickParamsBuilder();
                builder.setPictureAmount(pictureAmount);
                builder.setThemeColorResId(com.ixnofen.R.color.title_1931);
                builder.setItemCheckboxStyle(R.drawable.selector_photo_pick_sharp_girls_selected);
                builder.setHideTitleRight(true);
                builder.setCompleteButtonBackgroundResId(0);
                builder.setCompleteButtonTextResId(R.color.color333333);
                builder.setTitle(R.drawable.title_1931_logo);
                // The picked photos come back under the "result_params_photos" extra read in
                // onActivityResult.
                AlbumPickActivity.startWithBundle(activity, 2005, builder.getParams());
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sets a badge text on the title item given by "itemId"; a missing id becomes 0 and a missing
     * badge an empty string.
     */
    private void handleUpdateBadge(ApiChannel.SharpGirlsInfo info) {
        if (info.data == null) {
            Logger2.error(this, "jdoe, updateMsgStatus info is NULL");
        } else if (info.data instanceof JSONObject) {
            int itemId = ((JSONObject) info.data).optInt("itemId");
            String badge = ((JSONObject) info.data).optString("badge");
            titleFragment.setBadge(itemId, badge);
        } else {
            Logger2.warn(this, "jdoe, updateMsgStatus info is not JSONObject");
        }
    }

    /**
     * Sets the title from a page object: a positive "titleImage" shows the logo, otherwise the
     * title text with a default when empty; right buttons are replaced either way.
     */
    private void handleNavTitle(ApiChannel.SharpGirlsInfo info) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "jdoe, SharpGirlsInfo info  = " + info);
        }

        if (info.data == null) {
            Logger2.error(this, "jdoe, setNavTitle info is NULL");
        } else if (info.data instanceof JSONObject) {
            final int titleImage = ((JSONObject) info.data).optInt("titleImage");
            final JSONArray rightBtnArray = ((JSONObject) info.data).optJSONArray("rightItems");
            String titleName = ((JSONObject) info.data).optString("title");

            // Any positive value shows the same logo; the number itself chooses no image.
            if (titleImage > 0) {
                titleFragment.setTitleIcon(R.drawable.title_1931_logo);
            } else {
                if (StringUtils2.isEmpty(titleName)) {
                    titleName = getString(R.string.yy_web_title);
                }
                titleFragment.setTitle(titleName);
            }

            // Replaces the right buttons even when "rightItems" is missing; a null array leaves
            // none.
            addRightButtons(rightBtnArray);
        } else {
            Logger2.warn(this, "jdoe, setNavTitle info is not JSONObject");
        }
    }

    /**
     * Builds a share request from the page's JSON and opens the share sheet; the callbacks choose
     * channel codes and report clicks and successes.
     */
    private void handleShare(ApiChannel.SharpGirlsInfo info) {
        if (info.data == null) {
            Logger2.error(this, "jdoe, share info is NULL");
        } else {
            // Without the share API the request is dropped after logging.
            final ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
            if (shareApi == null) {
                Logger2.error("share", "shareapi is null");
                return;
            }

            // optString turns missing fields into empty strings, so every field below is non-null.
            if (info.data instanceof JSONObject) {
                final String content = ((JSONObject) info.data).optString("content");
                final String title = ((JSONObject) info.data).optString("title");
                final String imageUrl = ((JSONObject) info.data).optString("imageUrl");
                final String shareUrl = ((JSONObject) info.data).optString("shareUrl");
                final String musicUrl = ((JSONObject) info.data).optString("musicUrl");
                final String videoUrl = ((JSONObject) info.data).optString("videoUrl");
                ShareRequest shareRequest = new ShareRequest();
                shareRequest.title = title;
                shareRequest.titleUrl = shareUrl;
                // The share text is built from the title and share URL with fixed text around
                // them.
                shareRequest.text = "// #我在看1931# " + title + " " + shareUrl + " 来自@YY直播";
                shareRequest.imageUrl = imageUrl;
                shareRequest.url = shareUrl;
                shareRequest.showText = false;
                shareRequest.context = this;
                shareRequest.notificationIcon = com.ixnofen.R.mipmap.ic_launcher_yy;
                // With no image URL, a bundled logo bitmap is shared instead.
                if (StringUtils2.isEmpty(shareRequest.imageUrl)) {
                    Logger2.info(this, "no imageurl, use default.");
                    shareRequest.imageData = BitmapFactory.decodeResource(getResources(),
                            com.ixnofen.R.drawable.yy_bear_logo);
                }

                // Share source is 6 for the title compared here and 7 for any other title,
                // including an empty one.
                if (shareRequest.title != null && shareRequest.title.equals("动态详情")) {
                    shareSource = 6;
                } else
                    shareSource = 7;

                // Copying the link reports channel code "06" with the current share source.
                shareRequest.copyClickListener = new BaseCopyClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);

                        if (!Logger2.isVerboseDisabled()) {
                            Logger2.verbose(this,
                                    "leave onClick/sendEventStatistic EVENT_LABEL_MOBILE_LIVE_SHARE_COPY_LINK");
                        }
                        // The code is stored in the shared field, so later reports use it until
                        // another platform sets a new one.
                        shareChannelCode = "06";
                        ShareComponentConfig.reportShareClick(shareChannelCode, shareSource);
                    }
                };
                // For each chosen platform the callback sets the channel code, adjusts music or
                // video shares for the two platforms whose names come from getWechatMomentsName
                // and getWechatName, and reports the click.
                shareApi.showShare(this, shareRequest, new BaseShareContentCustomizeCallback() {
                    @Override
                    public boolean onShare(BasePlatform platform, BasePlatform.ShareParams paramsToEidt) {
                        // A null platform name becomes empty, which matches none of the names and
                        // keeps the previous channel code.
                        String name = platform.getName();
                        if (name == null) {
                            name = "";
                        }
                        Logger2.info(this, "platformName=" + name);
                        // When both music and video URLs are given, the video type 6 set next
                        // replaces type 5, while the music URL stays set.
                        if (name.equals(shareApi.getWechatMomentsName())) {
                            if (!TextUtils.isEmpty(musicUrl)) {
                                paramsToEidt.setMusicUrl(musicUrl);
                                paramsToEidt.setShareType(5);
                            }
                            if (!TextUtils.isEmpty(videoUrl)) {
                                paramsToEidt.setShareType(6);
                            }
                            shareChannelCode = "02";
                        } else if (name.equals(shareApi.getSinaWeiboName())) {
                            shareChannelCode = "00";
                        } else if (name.equals(shareApi.getWechatName())) {
                            if (!TextUtils.isEmpty(musicUrl)) {
                                paramsToEidt.setMusicUrl(musicUrl);
                                paramsToEidt.setShareType(5);
                            }
                            if (!TextUtils.isEmpty(videoUrl)) {
                                paramsToEidt.setShareType(6);
                            }
                            shareChannelCode = "01";
                        } else if ("QZone".equals(name)) {
                            shareChannelCode = "05";
                        } else if ("QQ".equals(name)) {
                            shareChannelCode = "04";
                        }
                        // The click is reported for every platform, with the code left from the
                        // last share if none matched.
                        ShareComponentConfig.reportShareClick(shareChannelCode, shareSource);
                        // Returning false is passed back to the share sheet as the callback
                        // result.
                        return false;
                    }
                }, new BasePlatformActionListener() {
                    // Only completion is reported; errors and cancels send nothing.
                    @Override
                    public void onComplete(BasePlatform platform, int action, HashMap<String, Object> res) {
                        ShareComponentConfig.reportShareSuccess(shareChannelCode, shareSource);
                    }

                    @Override
                    public void onError(BasePlatform platform, int action, Throwable t) {
                    }

                    @Override
                    public void onCancel(BasePlatform platform, int action) {
                    }
                });
            } else {
                Logger2.warn(this, "jdoe, share info is not JSONObject");
            }
        }
    }

    /**
     * Accepts only a String title; other types are logged and ignored.
     */
    private void handleSetTitle(ApiChannel.SharpGirlsInfo info) {
        if (info.data == null) {
            Logger2.error(this, "jdoe, setTitleInfo info is NULL");
        } else if (info.data instanceof String) {
            titleFragment.setTitle((String) info.data);
        } else {
            Logger2.warn(this, "jdoe, setTitleInfo info is not String");
        }
    }

    /**
     * Replaces the right buttons from a JSON array; an empty array changes nothing and other types
     * are logged.
     */
    private void handleSetRightBtn(ApiChannel.SharpGirlsInfo info) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(SharpGirlsActivity.this, "jdoe, setRightBtn info = " + info);
        }

        if (info.data == null) {
            Logger2.error(this, "jdoe, setRightBtn info is NULL");
        } else if (info.data instanceof JSONArray) {
            final JSONArray rightBtnArray = (JSONArray) info.data;
            // Clearing here and again in addRightButtons leaves the same result; the buttons are
            // rebuilt only for a non-empty array.
            if (rightBtnArray != null && rightBtnArray.length() > 0) {
                titleFragment.clearRightButtons();
                addRightButtons(rightBtnArray);
            }
        } else {
            Logger2.warn(this, "jdoe, setRightBtn info is not JSONArray");
        }
    }

    /**
     * Always clears the right buttons, then adds one per parsed item; a null array or a parse
     * failure leaves the bar with none.
     */
    private void addRightButtons(JSONArray json) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(SharpGirlsActivity.this, "jdoe, addRightBtn array = " + json);
        }

        titleFragment.clearRightButtons();
        if (json == null) {
            Logger2.warn(this, "jdoe, array is NULL");
        } else {
            try {
                // The array is turned back into text and parsed into RightBtnInfo objects.
                final List<RightBtnInfo> infoList = JsonParser.parseJsonList(json.toString(), RightBtnInfo.class);
                if (infoList != null && infoList.size() > 0) {
                    // The number of buttons is passed to setStatusBarHeight before the buttons are
                    // added.
                    titleFragment.setStatusBarHeight(infoList.size());
                    for (RightBtnInfo info : infoList) {
                        titleFragment.addRightButton(info, rightBtnClickListener);
                    }
                }
            } catch (Throwable e) {
                Logger2.printThrowable(TAG, e);
            }
        }
    }

    //onClick event
    private View.OnClickListener rightBtnClickListener = new View.OnClickListener() {
        // Each right button carries its RightBtnInfo as the view tag; taps without such a tag are
        // ignored.
        @Override
        public void onClick(View v) {
            final Object tag = v.getTag();
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(SharpGirlsActivity.this, "jdoe, tag = " + tag);
            }

            if (tag != null && tag instanceof RightBtnInfo) {
                final RightBtnInfo btnInfo = (RightBtnInfo) tag;
                // Selectable buttons change their look before the tap is passed on.
                if (btnInfo.selectable) {
                    titleFragment.toggleRightButton(v, btnInfo);
                }

                // A button whose icon value is 1002 is passed on only with a network; without one
                // a toast is shown.
                if (btnInfo.icon == 1002 && !isNetworkAvailable()) {
                    Toast.makeText(SharpGirlsActivity.this, com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
                } else {
                    webFragment.getApiChannel().onRightBtnInfo((RightBtnInfo) v.getTag());
                }
            }
        }
    };

    /**
     * Core event carrying page info; it is handled only while resumed, so info arriving in the
     * background is dropped.
     */
    @CoreEvent(value = ISharpTabsClient.class)
    public void onSharpInfos(Object info) {
        if (info instanceof ApiChannel.SharpGirlsInfo && isResumed()) {
            handleJsInfo((ApiChannel.SharpGirlsInfo) info);
        }
    }

    /**
     * With a full-screen video open, back only closes the video; otherwise onBackAction decides.
     */
    @Override
    public void onBackPressed() {
        if (customView != null) {
            hideCustomView();
        } else {
            onBackAction();
        }
    }

    /**
     * 从拍照或选图界面返回后，把图片上传到服务端；
     * 上传接口返回后调用 1931 的 javascript:invokeFinish1931Upload
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web fragment sees every result first. Photo results are uploaded only with RESULT_OK;
        // album results also need non-null data, camera results do not.
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
        // The camera result carries no data because the photo is written to the temp file given as
        // EXTRA_OUTPUT.
        if (resultCode == Activity.RESULT_OK && (data != null || requestCode == 2002)) {
            final ISharpGirlCore core = CoreFactory.getCore(ISharpGirlCore.class);
            // Camera result: the temp file is uploaded as a one-photo list if it is an image;
            // otherwise nothing is uploaded and no dialog is shown.
            if (requestCode == 2002) {
                File imageFile = BitmapFileUtils.getTempFile(this, TEMP_PHOTO_FILE_NAME);
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(this, "jdoe, onActivityResult, file = " + imageFile);
                }
                // A cancelled or failed capture leaves no image in the deleted temp file, so the
                // check stops the upload.
                if (YYImageUtils.isImageFile(imageFile)) {
                    final String compressDir = imageFile.getPath();
                    if (!Logger2.isDebugDisabled()) {
                        Logger2.debug(this, "jdoe, onActivityResult, file is image, path = " + compressDir);
                    }
                    if (StringUtils2.isEmpty(compressDir)) {
                        Logger2.error(this, "jdoe, compress bitmap onPostExecute path is null");
                    } else {
                        // The file path goes into the image field; no thumbnail is set.
                        List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.image = compressDir;
                        photoList.add(photoInfo);
                        showUploadDialog();
                        core.shareWithPhotos(this, submitUrl, submitUid, submitHash, photoList);
                    }
                }
            } else if (requestCode == 2005) {
                // The picker's photo objects are converted to the core's PhotoInfo type before
                // upload with the stored submit values.
                ArrayList<com.yy.mobile.ui.widget.photopicker.PhotoInfo> photos = data.getParcelableArrayListExtra("result_params_photos");
                showUploadDialog();
                core.shareWithPhotos(this, submitUrl, submitUid, submitHash, convertPhotos(photos));
            }
        }
    }

    /**
     * Copies image, thumbnail and selection state from each picker photo into a new core
     * PhotoInfo, keeping the order.
     */
    private static ArrayList<PhotoInfo> convertPhotos(ArrayList<com.yy.mobile.ui.widget.photopicker.PhotoInfo> origin) {
        ArrayList<PhotoInfo> result = new ArrayList<PhotoInfo>(origin.size());
        for (com.yy.mobile.ui.widget.photopicker.PhotoInfo info : origin) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.image = info.image;
            photoInfo.thumb = info.thumb;
            photoInfo.selected = info.selected;
            result.add(photoInfo);
        }
        return result;
    }

    /**
     * Fetched on first upload and reused, so dismissUploadDialog closes the dialog the same
     * manager showed.
     */
    private DialogManager uploadDialogManager;

    /**
     * Shows the uploading progress dialog; the result callbacks close it.
     */
    private void showUploadDialog() {
        if (uploadDialogManager == null) {
            uploadDialogManager = getDialogManager();
        }
        uploadDialogManager.showProgress(this, getString(com.ixnofen.R.string.str_uploading_photo), true);
    }

    /**
     * Does nothing if no upload dialog was ever shown.
     */
    private void dismissUploadDialog() {
        if (uploadDialogManager != null) {
            uploadDialogManager.dismissDialog();
        }
    }
}
