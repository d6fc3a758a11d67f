/*
 * Bottom bar for composing a post, with voice, emoji, picture and video buttons. The caller
 * reports which kind of media is already attached through setViewByType. onClick uses that to
 * allow one media kind only, refusing a second voice or video clip and pictures past
 * MAX_MEDIA_COUNT with a toast. Allowed clicks go to DynamicBottomBarEventHandler and are recorded
 * in bottomStatus, which only the emoji toggle reads.
 */
package com.yy.peiwan.baseui.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

/**
 * 发表动态的底部bar
 */
public class DynamicBottomBar extends RelativeLayout implements View.OnClickListener {

    private DynamicBottomBarEventHandler eventHandler;
    private BottomStatus bottomStatus;

    private ImageView voiceBtn;
    private ImageView emojiBtn;
    private ImageView picBtn;
    private ImageView videoBtn;
    private TextView numLeftText;

    /**
     * Starts as TYPE_NONE and changes only through setViewByType; the bar never updates it after a
     * pick.
     */
    private int viewType;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_PIC = 3;

    public static final int MAX_MEDIA_COUNT = 9;//media上传数量限制

    public DynamicBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public DynamicBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_bottom_bar, this, true);

        // 获取子组件
        voiceBtn = findViewById(R.id.showVoice);
        emojiBtn = findViewById(R.id.showEmoji);
        picBtn = findViewById(R.id.showPicIv);
        videoBtn = findViewById(R.id.showVideo);
        numLeftText = findViewById(R.id.num_left_tv);

        // 设置事件
        voiceBtn.setOnClickListener(this);
        emojiBtn.setOnClickListener(this);
        picBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);

        bottomStatus = BottomStatus.NONE;
    }

    @Override
    public void onClick(View view) {
        if (view == voiceBtn) {
            // TYPE_NONE lets the click through, the same type shows a toast saying no more can be
            // uploaded, and any other type shows a toast saying only one medium may be chosen.
            if (viewType == TYPE_NONE) {
                onVoiceClicked();
            } else if (viewType == TYPE_VOICE) {
                CommonToast.showText("不能上传更多啦");
            } else {
                CommonToast.showText("只能选择一种媒介哦");
            }
        } else if (view == emojiBtn) {
            onEmojiClicked();
        } else if (view == picBtn) {
            if (viewType == TYPE_NONE) {
                onPicClicked();
            } else if (viewType == TYPE_PIC) {
                // Example: with 9 pictures 9 >= 9 shows the toast, while with 8 the picker is
                // requested; with no handler the count is not checked.
                if (eventHandler != null && eventHandler.getPicCount() >= MAX_MEDIA_COUNT) {
                    CommonToast.showText("不能上传更多啦");
                } else {
                    onPicClicked();
                }
            } else {
                CommonToast.showText("只能选择一种媒介哦");
            }

        } else if (view == videoBtn) {
            if (viewType == TYPE_NONE) {
                onVideoClicked();
            } else if (viewType == TYPE_VIDEO) {
                CommonToast.showText("不能上传更多啦");
            } else {
                CommonToast.showText("只能选择一种媒介哦");
            }
        }
    }

    /**
     * 上传图片
     */
    private void onPicClicked() {
        if (eventHandler != null) {
            eventHandler.onPicShown();
        }
        emojiBtn.getDrawable().setLevel(0);
        bottomStatus = BottomStatus.PIC;
    }

    /**
     * 上传视频
     */
    private void onVideoClicked() {
        if (eventHandler != null) {
            eventHandler.onVideoShown();
        }
        emojiBtn.getDrawable().setLevel(0);
        bottomStatus = BottomStatus.VIDEO;
    }


    /**
     * 录音
     */
    private void onVoiceClicked() {
        emojiBtn.getDrawable().setLevel(0);
        if (eventHandler != null) {
            eventHandler.onVoiceShown();
        }
        bottomStatus = BottomStatus.VOICE;
    }

    /**
     * 表情
     */
    private void onEmojiClicked() {
        // Toggles between EMOTIONS and KEYBOARD; any other state, including NONE, opens the emoji
        // panel.
        if (bottomStatus == BottomStatus.EMOTIONS) {
            emojiBtn.getDrawable().setLevel(0);
            bottomStatus = BottomStatus.KEYBOARD;
            if (eventHandler != null) {
                eventHandler.onKeyboardShown();
            }
        } else {
            emojiBtn.getDrawable().setLevel(1);
            bottomStatus = BottomStatus.EMOTIONS;
            if (eventHandler != null) {
                eventHandler.onEmotionsShown();
            }
        }
    }


    /**
     * 设置事件处理器
     */
    public void setEventHandler(DynamicBottomBarEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setNumLeftTv(int count) {
        // Concatenating with "" makes a String; passing the int directly would call setText(int),
        // which treats it as a resource id.
        numLeftText.setText("" + count);
    }

    public void setViewByType(int type) {
        viewType = type;
    }

    /**
     * Resets the emoji icon and state without notifying the handler, so the next emoji click opens
     * the emoji panel.
     */
    public void showKeyboard(){
        emojiBtn.getDrawable().setLevel(0);
        bottomStatus = BottomStatus.KEYBOARD;
    }

    /**
     * The emoji button is left visible.
     */
    public void hideMediaButtons(){
        // Each button shares a frame with its word; the frame goes with it.
        ((View) voiceBtn.getParent()).setVisibility(GONE);
        ((View) videoBtn.getParent()).setVisibility(GONE);
        ((View) picBtn.getParent()).setVisibility(GONE);
    }

    private enum BottomStatus {
        KEYBOARD,
        EMOTIONS,
        VOICE,
        VIDEO,
        PIC,
        NONE
    }
}
