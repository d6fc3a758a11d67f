/*
 * Adds to the chat screen a send bar, a bottom panel that switches among emoticon, "more" and
 * voice sections, and a press-to-talk recorder with a 30-step countdown. The send-bar handler
 * switches panel sections and the keyboard, and passes typed text through isCustomMessage before
 * onTextSent. The touch listener runs the countdown: a press checks permission and the debounce,
 * then posts countdownRunnable on handler3; a release stops it and resets the progress bar.
 * lastTapTime is written both by isRecordTooFrequent and on release, so the debounce window counts
 * from whichever came last.
 */
package com.yy.peiwan.im.ui;

import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.common.ui.widget.emoticon.EmoticonsView;
import com.yy.common.util.ImeUtil;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.bean.ImMsgInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.chat.ChatSendBarEventHandler;
import com.yy.peiwan.baseui.widget.chat.ChatSendMsgBar;
import com.yy.peiwan.baseui.widget.chat.VoiceRecordToast;
import com.yy.peiwan.baseui.widget.im.ImTouchVoiceButton;
import com.yy.peiwan.baseui.widget.view.SuccessAndFailToast;
import com.yy.peiwan.util.MobilePhoneAccessUtils;

public abstract class VoiceChatActivity<T extends ImMsgInfo> extends ChatActivity<T> {
    
    private View emoticonLayout;
    private View moreLayout;
    private View panelLayout;
    private View voiceLayout;
    private ImTouchVoiceButton voiceTouchButton;
    private ProgressBar progressBar;
    private TextView tipText, voiceTimeText;
    private VoiceRecordToast voiceRecordToast;
    public ChatSendMsgBar chatSendMsgBar;
    
    /**
     * Showing emoticons, "more" or voice shows the panel with only that section visible and hides
     * the keyboard, while showing the keyboard hides the whole panel, so the panel and keyboard do
     * not stay open together.
     */
    private ChatSendBarEventHandler sendBarEventHandler = new ChatSendBarEventHandler() {
        @Override
        public void onEmotionsShown() {
            emoticonLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
            panelLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
            ImeUtil.hideKeyboard(VoiceChatActivity.this);
        }
        
        @Override
        public void onKeyboardShown(View v) {
            v.requestFocus();
            ImeUtil.showKeyboard(VoiceChatActivity.this, v);
            panelLayout.setVisibility(View.GONE);
        }
        
        @Override
        public void onMoreShown() {
            emoticonLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            panelLayout.setVisibility(View.VISIBLE);
            ImeUtil.hideKeyboard(VoiceChatActivity.this);
        }
        
        @Override
        public void onVoiceShown() {
            panelLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
            emoticonLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            ImeUtil.hideKeyboard(VoiceChatActivity.this);
        }
        
        @Override
        public void onInputTouched(View v) {
            ImeUtil.updateKeyboard(VoiceChatActivity.this, v);
        }
        
        @Override
        public boolean onSendClicked(String text) {
            // Returns true only for ordinary text, which is trimmed and sent here; custom messages
            // are left to isCustomMessage and yield false.
            boolean customSent = isCustomMessage(text);
            if (!customSent) {
                onTextSent(text.trim());
            }
            return !customSent;
        }
        
        @Override
        public void onTeamClicked() {
            // Voice sending goes to the subclass's sendVoiceMessage only while the account is not
            // kicked off and checkNetwork passes.
            if (!AuthCore.getInstance().isKickedOff() && checkNetwork()) {
                sendVoiceMessage();
            }
        }
    };
    
    
    @Override
    protected void initViews() {
        super.initViews();
        emoticonLayout = findViewById(com.yy.core.R.id.emoticon_layout);
        moreLayout = findViewById(R.id.more_layout);
        panelLayout = findViewById(R.id.panelLayout);
        voiceLayout = findViewById(R.id.voice_layout);
        
        chatSendMsgBar = (ChatSendMsgBar) findViewById(R.id.chat_input);
        voiceTouchButton = (ImTouchVoiceButton) findViewById(R.id.voice_touch_btn);
        progressBar = (ProgressBar) findViewById(R.id.progress_id_bg);
        // The countdown adds one progress step per second, so 30 steps match the 30-second
        // recording limit.
        progressBar.setMax(30); // 录音时长最大30秒
        tipText = (TextView) findViewById(R.id.text_tip);
        voiceTimeText = (TextView) findViewById(R.id.ts_voice_time);
        voiceTouchButton.setListener(touchVoiceListener);
        
        chatSendMsgBar.setEventHandler(sendBarEventHandler);
        chatSendMsgBar.setFeatures(richTextFeatures);
        chatSendMsgBar.setLengthLimit(2048);
        // This button only toggles the panel's visibility; it does not choose which section is
        // shown.
        chatSendMsgBar.setOnVoiceButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelLayout.getVisibility() == View.GONE) {
                    panelLayout.setVisibility(View.VISIBLE);
                } else {
                    panelLayout.setVisibility(View.GONE);
                }
            }
        });

        voiceRecordToast = new VoiceRecordToast(this);
        
        // Must run after chatSendMsgBar is assigned, because initEmoticons reads its edit text.
        initEmoticons();
    }
    
    @Override
    protected void onChatReady() {
    }
    
    
    @Override
    protected void onInputTextChanged(Editable s) {
    }
    
    @Override
    protected void onChatPaused() {
    }
    
    
    protected void initEmoticons() {
        // Emoticon sends follow the same path as the send bar: custom messages are skipped, other
        // text is trimmed and passed to onTextSent.
        new EmoticonsView(this, findViewById(com.yy.core.R.id.emoticon_layout), new EmoticonsView.IEmoticonsMessageListener() {
            @Override
            public void sendMessageFromEmoticon(String text) {
                if (!isCustomMessage(text)) {
                    onTextSent(text.trim());
                }
            }
        }, chatSendMsgBar.getEditText());
    }
    
    @Override
    protected void onListTouchDown() {
        super.onListTouchDown();
        // Touching the message list collapses the bottom panel.
        panelLayout.setVisibility(View.GONE);
    }
    
    ImTouchVoiceButton.TouchVoiceListener touchVoiceListener = new ImTouchVoiceButton.TouchVoiceListener() {
        // Marks a press rejected by the debounce, so the matching release skips the countdown
        // reset.
        private boolean tooFrequent = false;
        // False while a finger is down; the delayed start checks it so a release before
        // postWhenReady runs never starts the countdown.
        private boolean released = true;

        @Override
        public void onVoiceStart() {
            if (!MobilePhoneAccessUtils.hasAudioPermission(VoiceChatActivity.this)) {
                showPermissionDenied();
            } else {
                released = false;
                if (VoiceChatActivity.this.isRecordTooFrequent()) {
                    tooFrequent = true;
                    return;
                }
                tooFrequent = false;
                VoiceChatActivity.this.tipText.setText(getResources().getString(R.string.im_str_cancel_send_voice));
                VoiceChatActivity.this.postWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        if (released != true) {
                            VoiceChatActivity.this.recordSeconds = 0;
                            // Removing pending callbacks before posting keeps a single countdown
                            // chain; two chains would advance the bar twice per second.
                            handler3.removeCallbacks(countdownRunnable);
                            //2.调用post()
                            VoiceChatActivity.this.handler3.post(countdownRunnable);

                        }

                    }
                });
            }
        }
        
        @Override
        public void onVoiceEnd(boolean cancel) {
            if (!MobilePhoneAccessUtils.hasAudioPermission(VoiceChatActivity.this)) {
                showPermissionDenied();
            } else {
                voiceRecordToast.hide();
                tipText.setText(getResources().getString(R.string.im_str_press_say_voice));
                voiceTimeText.setText("");

                //防止语音连点生成多条语音
                long CurrentTime = System.currentTimeMillis(); // 返回的毫秒数
                // Stamping the release time means a new press within debounceMillis of letting go
                // is also rejected.
                lastTapTime = CurrentTime;
                if (!this.tooFrequent) {
                    setSendEnabled(cancel);
                    released = true;
                    VoiceChatActivity.this.recordSeconds = 0;
                    VoiceChatActivity.this.handler3.removeCallbacks(countdownRunnable);
                    progressBar.setProgress(0);
                }
            }
        }
        
        @Override
        public void onSlideOut() {
            if (!MobilePhoneAccessUtils.hasAudioPermission(VoiceChatActivity.this)) {
                showPermissionDenied();
            } else {
                tipText.setText(getResources().getString(R.string.im_str_cancel_send_voice));
                voiceRecordToast.startRecording();
            }
        }
        
        @Override
        public void onSlideIn() {
            voiceRecordToast.hide();
            tipText.setText(getResources().getString(R.string.im_str_cancel_send_voice));
        }
        
        private void showPermissionDenied() {
            SuccessAndFailToast.showCenterTipToast(VoiceChatActivity.this, getResources().getString(R.string.str_perssion_tip));
            voiceRecordToast.hide();
            setSendEnabled(false);
        }
    };
    
    protected abstract void sendVoiceMessage();
    
    int recordSeconds = 0;// 当前秒数
    private Handler handler3 = new Handler();
    //2.main thread,因为handler是Main thread.
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The count is read back from the progress bar, so the bar is the real counter.
            // Example: progress 24 gives 25 and shows "00:05"; at 20 it shows "00:10"; below 20
            // nothing is shown.
            recordSeconds = (progressBar.getProgress()) + 1;
            if(recordSeconds > 20 && recordSeconds <=30){
                voiceTimeText.setText("00:0"+(30-recordSeconds));

            } else if(recordSeconds == 20){
                voiceTimeText.setText("00:"+(30-recordSeconds));
            }
            //3,setProgress(),percent刷新.
            progressBar.setProgress(recordSeconds);

            //ensure 这行调用要有，1秒后再次1秒递进
            handler3.postDelayed(countdownRunnable, 1000);
            // Reached on the tick after the one showing "00:00": progress 30 gives 31, which
            // resets the button, bar, texts and dialog.
            if (recordSeconds >= 31) { // 录音时间到了
                voiceTouchButton.resetState();
                setSendEnabled(true);
                SuccessAndFailToast.showCenterTipToast(VoiceChatActivity.this,getResources().getString(R.string.im_str_voice_times_up));
                progressBar.setProgress(0);
                voiceTimeText.setText("");
                tipText.setText(getResources().getString(R.string.im_str_press_say_voice));
                //5, handler移除.
                handler3.removeCallbacks(countdownRunnable);
                getDialogManager().dismissDialog();
            }
        }
    };
    
    /**
     * Example: with lastTapTime 1000, a press at 1400 (400 ms later) is too frequent; a press at
     * 1600 is allowed and moves lastTapTime to 1600.
     */
    public long debounceMillis = 500;
    public long lastTapTime = 0;
    
    protected boolean isRecordTooFrequent() {
        boolean tooFrequent = false;
        long CurrentTime = System.currentTimeMillis(); // 返回的毫秒数
        // The comparison is strict, so a gap of exactly debounceMillis still counts as too
        // frequent, and a rejected press leaves lastTapTime unchanged.
        if (CurrentTime - lastTapTime > debounceMillis) {
            lastTapTime = CurrentTime;
        } else {
            tooFrequent = true;
        }
        return tooFrequent;
    }
}
