/*
 * A chat input bar that switches between a text input row and a voice row, tracking the active
 * panel in inputStatus. Button clicks go through onClick to private handlers. These set drawable
 * levels and visibility, update inputStatus and tell the ChatSendBarEventHandler which panel to
 * show. Typing swaps the voice button for the send button and passes the text to RichTextManager
 * when features are set. Sending clears the field only if the handler accepts the message.
 */
package com.yy.peiwan.baseui.widget.chat;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.AbsTextWatcher;
import com.yy.peiwan.baseui.widget.im.ImTouchVoiceButton;

import java.util.List;

/**
 * 聊天界面的输入框
 */
public class ChatSendMsgBar extends LinearLayout implements View.OnClickListener {

    private ChatSendBarEventHandler eventHandler;
    private View.OnClickListener voiceClickListener;

    /**
     * NONE after construction, after the input field is touched and after the more button is
     * clicked; the toggle methods switch between KEYBOARD, EMOTIONS and VOICE.
     */
    private InputStatus inputStatus;
    private List<RichTextManager.Feature> features;

    private View voiceLayout;
    private View inputLayout;
    private ImageView voiceArrowBtn;

    private ImageView showVoiceBtn;
    private ImageView showEmojiBtn;
    private View showMoreBtn;
    private View teamBtn;
    public EditText inputEditText;
    private View sendBtn;

    public ChatSendMsgBar(Context context) {
        super(context);
        initView(context);
    }

    public ChatSendMsgBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatSendMsgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this bar and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_send_msg_bar, this, true);

        // 获取子组件
        showVoiceBtn = findViewById(R.id.showVoice);
        showEmojiBtn = findViewById(R.id.showEmoji);
        inputEditText = findViewById(R.id.textInput);
        showMoreBtn = findViewById(R.id.showMoreBtn);
        sendBtn = findViewById(R.id.sendBtn);
        teamBtn = findViewById(R.id.teamBtn);
        voiceArrowBtn = findViewById(R.id.voice_arrow_btn);
        inputLayout = findViewById(R.id.inputLayout);
        voiceLayout = findViewById(R.id.voiceLayout);

        // 设置监听事件
        showVoiceBtn.setOnClickListener(this);
        showEmojiBtn.setOnClickListener(this);
        showMoreBtn.setOnClickListener(this);
        teamBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        voiceArrowBtn.setClickable(true);
        voiceArrowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Levels 0 and 1 flip the arrow image on each click before the external listener,
                // if any, is told.
                if (voiceArrowBtn.getDrawable().getLevel() == 1) {
                    voiceArrowBtn.getDrawable().setLevel(0);
                } else {
                    voiceArrowBtn.getDrawable().setLevel(1);
                }

                if (voiceClickListener != null) {
                    voiceClickListener.onClick(view);
                }
            }
        });

        inputEditText.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Example: typing one character shows send and hides the voice button; deleting
                // back to empty reverses it.
                if (editable.length() > 0) {
                    sendBtn.setVisibility(VISIBLE);
                    showVoiceBtn.setVisibility(GONE);
                    if (features != null) {
                        // Runs after every change while text is non-empty, passing the live
                        // Editable; nothing happens if setFeatures was never called.
                        RichTextManager.getInstance().parseFeatures(getContext(), editable, features);
                    }
                } else {
                    sendBtn.setVisibility(GONE);
                    showVoiceBtn.setVisibility(VISIBLE);
                }
            }
        });

        // 重置输入框的状态
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Returning false below lets the EditText still handle the touch itself, so
                    // focus and cursor placement keep working.
                    resetInputState();
                }
                return false;
            }
        });

        inputStatus = InputStatus.NONE;
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the references stored in initView.
        if (view == showVoiceBtn) {
            toggleVoice();
        } else if (view == showEmojiBtn) {
            toggleEmotions();
        } else if (view == showMoreBtn) {
            onMoreClicked();
        } else if (view == sendBtn) {
            sendMessage();
        } else if (view == teamBtn) {
            if (eventHandler != null) {
                eventHandler.onTeamClicked();
            }
        }
    }

    /**
     * 输入框点击
     */
    private void resetInputState(){
        if (eventHandler != null) {
            eventHandler.onKeyboardShown(inputEditText);
        }

        showEmojiBtn.getDrawable().setLevel(0);
        voiceLayout.setVisibility(GONE);
        inputLayout.setVisibility(VISIBLE);
        // The state becomes NONE rather than KEYBOARD, so a following emoji click opens the emoji
        // panel.
        inputStatus = InputStatus.NONE;
    }

    /**
     * 点击加号更多按钮之后的事件
     */
    private void onMoreClicked() {
        // 通知外部
        if (eventHandler != null) {
            eventHandler.onMoreShown();
        }

        showEmojiBtn.getDrawable().setLevel(0);
        showVoiceBtn.getDrawable().setLevel(0);
        voiceLayout.setVisibility(GONE);
        inputLayout.setVisibility(VISIBLE);
        // Focus is cleared from the text field while the more panel is requested.
        inputEditText.clearFocus();
        inputStatus = InputStatus.NONE;
    }

    /**
     * 切换语音布局和键盘布局
     */
    private void toggleVoice() {
        // Only VOICE leads back to the keyboard; NONE, KEYBOARD and EMOTIONS all switch to the
        // voice row.
        if (inputStatus == InputStatus.VOICE) {
            // 隐藏语音布局，输入布局显示键盘
            voiceLayout.setVisibility(GONE);
            inputLayout.setVisibility(VISIBLE);

            // 更新按钮
            showEmojiBtn.getDrawable().setLevel(0);
            showVoiceBtn.getDrawable().setLevel(0);
            voiceArrowBtn.getDrawable().setLevel(1);

            // 通知外部
            if (eventHandler != null) {
                eventHandler.onKeyboardShown(inputEditText);
            }
            // 判断输入框状态
            if (!TextUtils.isEmpty(inputEditText.getText())) {
                sendBtn.setVisibility(VISIBLE);
                showMoreBtn.setVisibility(GONE);
            }
            inputStatus = InputStatus.KEYBOARD;

        } else {
            // 隐藏键盘布局，显示语音布局
            showEmojiBtn.getDrawable().setLevel(0);
            showVoiceBtn.getDrawable().setLevel(1);
            voiceArrowBtn.getDrawable().setLevel(0);
            voiceLayout.setVisibility(VISIBLE);
            // INVISIBLE keeps the input row's space in the layout while the voice row is shown.
            inputLayout.setVisibility(INVISIBLE);
            if (eventHandler != null) {
                eventHandler.onVoiceShown();
            }
            inputEditText.clearFocus();
            sendBtn.setVisibility(GONE);
            showMoreBtn.setVisibility(VISIBLE);

            // 更新状态
            inputStatus = InputStatus.VOICE;
        }
    }

    /**
     * 开启或关闭表情面板
     */
    private void toggleEmotions() {
        // A second emoji click returns to KEYBOARD and asks the handler to show the keyboard.
        if (inputStatus == InputStatus.EMOTIONS) {
            showEmojiBtn.getDrawable().setLevel(0);
            inputStatus = InputStatus.KEYBOARD;
            if (eventHandler != null) {
                eventHandler.onKeyboardShown(inputEditText);
            }
        } else {
            // 关闭语音面板
            if (inputStatus == InputStatus.VOICE) {
                voiceLayout.setVisibility(GONE);
                inputLayout.setVisibility(VISIBLE);
                showVoiceBtn.getDrawable().setLevel(0);
            }
            showEmojiBtn.getDrawable().setLevel(1);
            inputStatus = InputStatus.EMOTIONS;
            if (eventHandler != null) {
                eventHandler.onEmotionsShown();
            }
            inputEditText.clearFocus();
        }
    }

    /**
     * 不再使用这种方式进行语音的发送
     */
    @Deprecated
    public void setVoiceListener(ImTouchVoiceButton.TouchVoiceListener listener) {
    }

    /**
     * 设置语音点击事件
     */
    public void setOnVoiceButtonClickListener(OnClickListener listener) {
        voiceClickListener = listener;
    }


    /**
     * 设置事件处理器
     */
    public void setEventHandler(ChatSendBarEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    private void sendMessage() {
        // The && short-circuits, so with no handler nothing is sent, and a handler that returns
        // false leaves the text in place.
        if ((eventHandler != null) && (eventHandler.onSendClicked(inputEditText.getText().toString()))) {
            inputEditText.setText("");
        }
    }

    public void setFeatures(List<RichTextManager.Feature> features) {
        this.features = features;
    }

    public EditText getEditText() {
        return inputEditText;
    }

    public void setLengthLimit(int limit) {
        // setFilters replaces any existing filters with this single length filter.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    private enum InputStatus {
        KEYBOARD,
        EMOTIONS,
        VOICE,
        NONE
    }
}
