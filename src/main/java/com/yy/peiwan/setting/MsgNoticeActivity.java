/*
 * Shows and edits notification settings kept in three places. Voice and vibrate flags are strings
 * in a disk cache, the chat push flag sits in CommonPref mirrored to the server, and two
 * message-notice flags go through ImMineMessageCoreImpl. The voice, vibrate and push switches save
 * on each toggle. The two notice switches send a request tagged with a task id and wait for
 * onUpdateUserMsgSettingState, which keeps the new value on success or restores the stored one on
 * failure. The push state is requested from the server on open and applied in
 * onGetChatPushStateRes.
 */
package com.yy.peiwan.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.yy.common.cache.DiskCache;
import com.yy.common.cache.StringDiskCache;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.im.core.IMineMessageClient;
import com.yy.core.im.core.ImMineMessageCoreImpl;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.switchbutton.Switch;
import com.yy.peiwan.baseui.BaseActivity;

import java.io.File;
import java.util.Map;

public class MsgNoticeActivity extends BaseActivity {
    private static final String TAG = MsgNoticeActivity.class.getSimpleName();
    private SimpleTitleBar titleBar;
    private Switch voiceSwitch, vibrateSwitch;
    private StringDiskCache noticeCache;
    private Switch chatMsgNoticeSwitch;
    private Switch noticeShowContentSwitch;
    private Switch chatPushSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notice);
        // The cache sits under peiwan/notice_settings in the disk cache directory and must exist
        // before initSwitches reads it.
        noticeCache = StringDiskCache.create(
                DiskCache.getDiskCacheDir(getContext(), "peiwan" + File.separator + "notice_settings"),
                1000L);
        initTitleBar();
        initSwitches();
        initMsgNoticeSwitches();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("消息设置");
        titleBar.setLeftButton(com.yy.core.R.drawable.ico_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSwitches() {
        String voice;
        String vibrate;
        // Reads voice and vibrate as strings; if reading the cache throws, both fall back to
        // "true".
        try {
            voice = noticeCache.get("voice_switch");
            vibrate = noticeCache.get("vibrate_switch");
        } catch (Exception e) {
            MLog.error(this, e.toString());
            voice = "true";
            vibrate = "true";
        }
        voiceSwitch = (Switch) findViewById(R.id.voice_switch);
        // A missing or empty voice value counts as on. Vibrate goes through parseBoolean only, so
        // a missing (null) value counts as off. Any text other than a case-insensitive "true" is
        // off for both.
        voiceSwitch.setChecked(FP.isEmpty(voice) || Boolean.parseBoolean(voice));
        // Listeners are attached after setChecked, so restoring the stored state does not write it
        // back.
        voiceSwitch.setOnCheckedChangeListener(voiceSwitchListener);
        vibrateSwitch = (Switch) findViewById(R.id.vibrate_switch);
        vibrateSwitch.setChecked(Boolean.parseBoolean(vibrate));
        vibrateSwitch.setOnCheckedChangeListener(vibrateSwitchListener);

        chatPushSwitch = (Switch) findViewById(R.id.switch_chat_push);
        // The local value, default true, is shown first. requestChatPushState then asks the
        // server, and the answer arrives in onGetChatPushStateRes.
        boolean checked = CommonPref.getInstance().getBoolean(
                "chat_push_switch", true);
        chatPushSwitch.setChecked(checked);
        chatPushSwitch.setOnCheckedChangeListener(chatPushSwitchListener);

        ImMineMessageCoreImpl.getInstance().requestChatPushState();
    }

    /**
     * Stores the new state as "true" or "false" under voice_switch, removing the old entry first.
     */
    private CompoundButton.OnCheckedChangeListener voiceSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (noticeCache != null) {
                noticeCache.remove("voice_switch");
                noticeCache.put("voice_switch", String.valueOf(isChecked));
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener chatPushSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CommonPref.getInstance().putBoolean("chat_push_switch", isChecked);
            // The server push state is the inverse of the switch: checked sends 0 and unchecked
            // sends 1.
            int chatPushState = 1;
            if (isChecked) {
                chatPushState = 0;
            }
            ImMineMessageCoreImpl.getInstance().setChatPushState(chatPushState);
        }
    };

    private CompoundButton.OnCheckedChangeListener vibrateSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (noticeCache != null) {
                noticeCache.remove("vibrate_switch");
                noticeCache.put("vibrate_switch", String.valueOf(isChecked));
            }
        }
    };

    private void initMsgNoticeSwitches() {
        chatMsgNoticeSwitch = (Switch) findViewById(R.id.switch_chat_msg_notice);
        chatMsgNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The task id is the current time plus one, and the other switch adds two, so ids
                // made in the same millisecond still differ. intValue keeps only the low 32 bits,
                // and onUpdateUserMsgSettingState matches replies by that truncated value.
                chatMsgNoticeTaskId = System.currentTimeMillis() + 1;
                MLog.info(TAG, "[onCheckedChanged] mChatMsgNoticeBtn isChecked=" + isChecked + ", taskId=" + chatMsgNoticeTaskId.intValue()
                );
                if (isChecked) {
                    ImMineMessageCoreImpl.getInstance().setUserMsgSetting(chatMsgNoticeTaskId.intValue(), "CHAT_MSG_NOTICE_SETTING_SWITCH", true);
                } else {
                    ImMineMessageCoreImpl.getInstance().setUserMsgSetting(chatMsgNoticeTaskId.intValue(), "CHAT_MSG_NOTICE_SETTING_SWITCH", false);
                }
            }
        });

        noticeShowContentSwitch = (Switch) findViewById(R.id.switch_notice_show_content);
        noticeShowContentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                noticeShowContentTaskId = System.currentTimeMillis() + 2;
                MLog.info(TAG, "[onCheckedChanged] mNoticeShowContentBtn isChecked=" + isChecked + ", taskId=" + noticeShowContentTaskId.intValue()
                );
                if (isChecked) {
                    ImMineMessageCoreImpl.getInstance().setUserMsgSetting(noticeShowContentTaskId.intValue(),
                            "NOTICE_SHOW_CONTENT_SETTING_SWITCH", true);
                } else {
                    ImMineMessageCoreImpl.getInstance().setUserMsgSetting(noticeShowContentTaskId.intValue(),
                            "NOTICE_SHOW_CONTENT_SETTING_SWITCH", false);
                }
            }
        });

        // Listeners are already attached here. If a stored value differs from the layout's state,
        // restoring it runs the listener and sends a new setUserMsgSetting request.
        chatMsgNoticeSwitch.setChecked(ImMineMessageCoreImpl.getInstance().getUserMsgSetting("CHAT_MSG_NOTICE_SETTING_SWITCH"));
        noticeShowContentSwitch.setChecked(ImMineMessageCoreImpl.getInstance().getUserMsgSetting("NOTICE_SHOW_CONTENT_SETTING_SWITCH"));
    }

    /**
     * Latest task id sent for each notice switch; these initializers run at construction, before
     * onCreate attaches the listeners that use them.
     */
    private Long chatMsgNoticeTaskId = 0L;
    private Long noticeShowContentTaskId = 0L;

    /**
     * Applies server values only when result is 0 and the uid is the logged-in one. Both keys must
     * be present in the map, because setChecked takes a primitive boolean. Checking runs the
     * attached listeners, which send setUserMsgSetting for any switch whose state changes.
     */
    @CoreEvent(IMineMessageClient.class)
    public void onRequestUserMsgSettingState(int taskId, long uid, int result, Map<String, Boolean> map) {
        MLog.info(this, "[onRequestUserMsgSettingState] taskId=" + taskId + ", uid=" + uid + ", resCode=" + result + ", msgSettings=" + map
        );
        if (result == 0 && uid == AuthCore.getInstance().getUid()) {
            Boolean chatMsgNoticeSwitchValue = map.get("CHAT_MSG_NOTICE_SETTING_SWITCH");
            chatMsgNoticeSwitch.setChecked(chatMsgNoticeSwitchValue);
            Boolean noticeShowContentSwitchValue = map.get("NOTICE_SHOW_CONTENT_SETTING_SWITCH");
            noticeShowContentSwitch.setChecked(noticeShowContentSwitchValue);
        }
    }

    @CoreEvent(IMineMessageClient.class)
    public void onUpdateUserMsgSettingState(int taskId, long uid, int result) {
        MLog.info(this, "[onUpdateUserMsgSettingState] taskId=" + taskId + ", uid=" + uid + ", resCode=" + result
        );
        if (uid != AuthCore.getInstance().getUid()) {
            return;
        }
        // On success the switch's current state is saved locally. On failure the switch is reset
        // from the saved value, and a reset that changes it runs the listener again with a new
        // task id. A reply whose task id matches neither latest id is ignored, so replies to older
        // requests are dropped.
        if (result == 0) {
            if (taskId == chatMsgNoticeTaskId.intValue()) {
                ImMineMessageCoreImpl.getInstance().saveUserMsgSetting(
                        "CHAT_MSG_NOTICE_SETTING_SWITCH", chatMsgNoticeSwitch.isChecked());
            } else if (taskId == noticeShowContentTaskId.intValue()) {
                ImMineMessageCoreImpl.getInstance().saveUserMsgSetting(
                        "NOTICE_SHOW_CONTENT_SETTING_SWITCH", noticeShowContentSwitch.isChecked());

            }
        } else {
            if (taskId == chatMsgNoticeTaskId.intValue()) {
                chatMsgNoticeSwitch.setChecked(ImMineMessageCoreImpl.getInstance().getUserMsgSetting("CHAT_MSG_NOTICE_SETTING_SWITCH"));
            } else if (taskId == noticeShowContentTaskId.intValue()) {
                noticeShowContentSwitch.setChecked(ImMineMessageCoreImpl.getInstance().getUserMsgSetting("NOTICE_SHOW_CONTENT_SETTING_SWITCH"));
            }
        }
    }

    @CoreEvent(IMineMessageClient.class)
    public void onSetChatPushStateRes(int result) {
        // Reports the outcome of setChatPushState, where 0 means success.
        if (result == 0) {
            showToast("设置成功");
        } else {
            showToast("设置失败");
        }
    }

    @CoreEvent(IMineMessageClient.class)
    public void onGetChatPushStateRes(int result, int state) {
        // Applies the server state only when result is 0 and the switch exists; state 0 means
        // checked, and the pref is updated to match. A changed state runs chatPushSwitchListener,
        // which sends setChatPushState again and later shows its toast.
        if (result == 0 && chatPushSwitch != null) {
            if (state == 0) {
                chatPushSwitch.setChecked(true);
                CommonPref.getInstance().putBoolean("chat_push_switch", true);
            } else {
                chatPushSwitch.setChecked(false);
                CommonPref.getInstance().putBoolean("chat_push_switch", false);
            }
        }
    }

}
