/*
 * Shows the message-notice settings screen and keeps its switches in step with local storage and
 * remote services. Voice and vibrate switches read and write "true"/"false" strings in a
 * SettingsStore file, and the push switch maps checked to push status 0 through ISettingCore. The
 * do-not-disturb switch uses a per-user int pref, falls back to a query through IDontDisturbCore,
 * and flips back when an update fails. The chat, show-content and say-hello switches send updates
 * through IImCore, each tagged with a task id, and EventBus replies are matched to the switch by
 * that id. onCreate sets up every switch before it subscribes, and onDestroy disposes the
 * subscriptions.
 */
package com.yy.mobile.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.cache.SettingsStore;
import com.yy.mobile.http.StoragePaths;
import com.yy.mobile.model.constant.ConstantsAppInfoUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.switchbutton.Switch;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.UserPrefs;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.im.IImCore;
import com.garvato.core.im.event.QueryUserMsgSettingStateEventArgs;
import com.garvato.core.im.event.UpdateUserMsgSettingStateEventArgs;
import com.garvato.core.setting.IDontDisturbClient;
import com.garvato.core.setting.IDontDisturbCore;
import com.garvato.core.setting.ISettingClient;
import com.garvato.core.setting.ISettingCore;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息通知
 */
public class MsgNoticeActivity extends BaseActivity {
    /**
     * Key of the per-user do-not-disturb pref: 1 means on, 0 means off, and a missing entry reads
     * as -1.
     */
    public static final String DONT_DISTURB_PREF_KEY = "PRE_SETTING_DONT_DISTURB_SWITCH";
    private static final String TAG = MsgNoticeActivity.class.getSimpleName();

    /**
     * These keys are used in three places: update requests to IImCore, reads from its local cache,
     * and lookups in the map a query reply carries.
     */
    private static final String CHAT_MSG_NOTICE_SETTING_SWITCH_KEY = "CHAT_MSG_NOTICE_SETTING_SWITCH";
    private static final String NOTICE_SHOW_CONTENT_SETTING_SWITCH_KEY = "NOTICE_SHOW_CONTENT_SETTING_SWITCH";
    private static final String SAY_HELLO_MSG_NOTICE_SETTING_SWITCH_KEY= "SAY_HELLO_MSG_NOTICE_SETTING_SWITCH";


    private SimpleTitleBar titleBar;
    private SettingsStore settingsStore;
    private ViewGroup container;
    private View sayHelloLayout;
    private Switch voiceSwitch;
    private Switch vibrateSwitch;
    private Switch mobPushSwitch;
    private Switch spareSwitch;
    private Switch dontDisturbSwitch;
    /**
     * Set only while onSetDontDisturbResult flips the switch back, so the listener does not send
     * that flip as a new request.
     */
    private boolean revertingDontDisturb;
    private Switch chatMsgNoticeSwitch;
    private Switch noticeShowContentSwitch;
    private Switch sayHelloMsgSwitch;
    /**
     * Holds the EventBus subscriptions made in subscribeUserMsgSettings; unsubscribeAll disposes
     * them and empties the list.
     */
    private List<Disposable> subscriptions = new ArrayList<>();


    /**
     * Stores the choice as the string "true" or "false", which initVoiceAndVibrateSwitches parses
     * on the next open. It does nothing while no store is open.
     */
    private CompoundButton.OnCheckedChangeListener voiceSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
            if (settingsStore != null) {
                settingsStore.remove("voice_switch");
                settingsStore.putString("voice_switch", String.valueOf(isChecked));
            }
        }
    };

    /**
     * Writes the same value under both vibrate keys, so the two entries always hold equal strings
     * after a toggle.
     */
    private CompoundButton.OnCheckedChangeListener vibrateSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
            if (settingsStore != null) {
                settingsStore.remove("vibrate_switch");
                settingsStore.putString("vibrate_switch", String.valueOf(isChecked));
                settingsStore.remove("inner_vibrate_switch");
                settingsStore.putString("inner_vibrate_switch", String.valueOf(isChecked));
            }
        }
    };

    /**
     * Checked sends push status 0 and unchecked sends 1, the same mapping initPushSwitch reads
     * back. setPushEnabled(true) is called in both cases, and the result arrives in
     * onUpdatePushStatus.
     */
    private CompoundButton.OnCheckedChangeListener pushSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
            if (isChecked) {
                CoreFactory.getCore(ISettingCore.class).updatePushStatus(0);
            } else {
                CoreFactory.getCore(ISettingCore.class).updatePushStatus(1);
            }

            CoreFactory.getCore(ISettingCore.class).setPushEnabled(true);
        }
    };
    /**
     * Ids of the latest update request per switch, 0 until the first toggle.
     * onUpdateUserMsgSettingState compares a reply's id with their int value to find which switch
     * it belongs to.
     */
    private Long chatMsgNoticeTaskId = 0L;
    private Long noticeShowContentTaskId = 0L;
    private Long sayHelloTaskId = 0L; // 打招呼消息通知任务id


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notice);
        //初始化本地配置管理器
        settingsStore = SettingsStore.open(StoragePaths.getFile(getContext(), "yymelon" + File.separator + "notice_settings"),
                1000L);


        // The say-hello row is hidden in the lite version, and initChatMsgNoticeSwitches also
        // disables its switch there.
        sayHelloLayout = findViewById(R.id.str_say_hello_layout);
        if (ConstantsAppInfoUtil.isLiteVersion()) {
            sayHelloLayout.setVisibility(View.GONE);
        }

        // The switches are looked up before subscribing, so the event handlers only ever touch
        // fields that are already set.
        initTitleBar();
        initVoiceAndVibrateSwitches();
        initPushSwitch();
        initDontDisturbSwitch();
        initChatMsgNoticeSwitches();

        subscribeUserMsgSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so a login or logout made on another screen shows or
        // hides the push row on return.
        View pushLayout = findViewById(R.id.pushLayout);
        if (isLogined()) {
            pushLayout.setVisibility(View.VISIBLE);
        } else {
            pushLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing here stops EventBus from calling the handlers after the activity is destroyed.
        unsubscribeAll();
    }

    private void subscribeUserMsgSettings() {
        // Query replies go to onQueryUserMsgSettingState and update replies go to
        // onUpdateUserMsgSettingState, and null args are dropped.
        Disposable queryDisposable = EventBus.getDefault()
                .register(QueryUserMsgSettingStateEventArgs.class)
                .subscribe(new Consumer<QueryUserMsgSettingStateEventArgs>() {
            @Override
            public void accept(@NonNull QueryUserMsgSettingStateEventArgs args) throws Exception {
                handleQueryEvent(args);
            }

            public void handleQueryEvent(@NonNull QueryUserMsgSettingStateEventArgs args) throws Exception {
                if (args != null) {
                    onQueryUserMsgSettingState(args.getType(), args.getUserId(),
                            args.getState(), args.getSettings());
                }
            }
        });
        subscriptions.add(queryDisposable);
        // 监听更新状态
        Disposable updateDisposable = EventBus.getDefault()
                .register(UpdateUserMsgSettingStateEventArgs.class)
                .subscribe(new Consumer<UpdateUserMsgSettingStateEventArgs>() {
            @Override
            public void accept(@NonNull UpdateUserMsgSettingStateEventArgs args) throws Exception {
                handleUpdateEvent(args);
            }

            public void handleUpdateEvent(@NonNull UpdateUserMsgSettingStateEventArgs args) throws Exception {
                if (args != null) {
                    onUpdateUserMsgSettingState(args.getType(), args.getUserId(), args.getState());
                }
            }
        });
        subscriptions.add(updateDisposable);
    }

    /**
     * Disposes only live subscriptions, then clears the list, so a second call finds nothing to
     * do.
     */
    private void unsubscribeAll() {
        if (subscriptions != null) {
            for (Disposable d : subscriptions) {
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }
            subscriptions.clear();
        }
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getString(R.string.str_msg_notice));
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    /**
     * If reading the cache throws, the exception is logged and both values stay null, which means
     * defaults apply.
     */
    private void initVoiceAndVibrateSwitches() {
        String cacheValuevoice = null;
        String cacheValuevibrate = null;
        try {
            cacheValuevoice = settingsStore.getString("voice_switch");
            cacheValuevibrate = settingsStore.getString("vibrate_switch");
            settingsStore.getString("inner_vibrate_switch");
        } catch (Exception e) {
            Logger2.info(this, e.toString());
        }

        voiceSwitch = (Switch) findViewById(R.id.voice_switch);
        // A missing or empty value defaults to on. Otherwise Boolean.parseBoolean decides, and it
        // is true only for "true" in any case: "TRUE" turns the switch on, while "false" or "yes"
        // turns it off.
        voiceSwitch.setChecked(StringUtils2.isNullOrEmpty(cacheValuevoice)
                || Boolean.parseBoolean(cacheValuevoice));
        // The listener is attached after setChecked, so restoring the cached state does not write
        // it back to the store.
        voiceSwitch.setOnCheckedChangeListener(voiceSwitchListener);

        vibrateSwitch = (Switch) findViewById(R.id.vibrate_switch);
        vibrateSwitch.setChecked(StringUtils2.isNullOrEmpty(cacheValuevibrate)
                || Boolean.parseBoolean(cacheValuevibrate));
        vibrateSwitch.setOnCheckedChangeListener(vibrateSwitchListener);
    }

    private void initPushSwitch() {
        mobPushSwitch = (Switch) findViewById(R.id.mobpush_switch);
        // Status 0 means push is on, so that value shows the switch checked.
        mobPushSwitch.setChecked(CoreFactory.getCore(ISettingCore.class).getPushStatus() == 0);
        mobPushSwitch.setOnCheckedChangeListener(pushSwitchListener);
    }

    private void initDontDisturbSwitch() {
        View llDontDisturbSetting = findViewById(R.id.ll_dont_disturb_setting);
        dontDisturbSwitch = (Switch) llDontDisturbSetting.findViewById(R.id.switch_setting_disturb);
        // When logged out, the row is hidden and no state is loaded, but the listener is still
        // attached.
        boolean isLogined = LoginUtil.isLoggedIn();
        llDontDisturbSetting.setVisibility(isLogined ? View.VISIBLE : View.GONE);
        if (isLogined) {
            long uid = LoginUtil.getCurrentUserId();
            // A value of -1 means no result has been stored yet, so the core is asked and its
            // answer comes to onQueryDontDisturbStatus. A stored 1 shows the switch on and 0 shows
            // it off.
            int alreadySet = UserPrefs.forUser(uid).getInt(DONT_DISTURB_PREF_KEY, -1);
            if (alreadySet < 0) {
                CoreManager.getCore(IDontDisturbCore.class).queryDontDisturbStatus(uid);
            } else {
                dontDisturbSwitch.setChecked(alreadySet == 1);
            }
        }
        dontDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips the flip that onSetDontDisturbResult makes after a failure, so the failed
                // request is not sent again in reverse.
                if (revertingDontDisturb) {
                    return;
                }
                CoreManager.getCore(IDontDisturbCore.class).updateDontDisturbSetting(isChecked ? 1 : 0);
            }
        });
    }

    @CoreEvent(IDontDisturbClient.class)
    public void onQueryDontDisturbStatus(long uid, boolean dontDisturb) {
        dontDisturbSwitch.setChecked(uid == 0 && dontDisturb);
    }

    /**
     * A non-zero state is a failure: the user gets a toast, and the switch flips back with the
     * guard set. On state 0 the current position is saved in the user's pref, so the next open
     * reads it without querying.
     */
    @CoreEvent(IDontDisturbClient.class)
    public void onSetDontDisturbResult(long state) {
        if (state != 0) {
            toast("设置免打扰失败，请重试。");
            revertingDontDisturb = true;
            dontDisturbSwitch.setChecked(!dontDisturbSwitch.isChecked());
            revertingDontDisturb = false;
        } else {
            UserPrefs.forUser(LoginUtil.getCurrentUserId()).putInt(DONT_DISTURB_PREF_KEY,
                    dontDisturbSwitch.isChecked() ? 1 : 0);
        }
    }

    /**
     * Toasts only when err is 0. Status 0 shows the push-on text and any other status shows the
     * push-off text.
     */
    @CoreEvent(ISettingClient.class)
    public void onUpdatePushStatus(final long err, final long uid, final long status) {
        if (!Logger2.isDebug()) {
            Logger2.warn(this, "onUpdatePushStatus,result=%d,uid=%d,status=%d", err, uid,
                    status);
        }

        if (err == 0) {
            if (status == 0) {
                Toast.makeText(this, R.string.str_setting_mobpush_on, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.str_setting_mobpush_off, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @CoreEvent(ISettingClient.class)
    public void onQueryPushStatus(final long err, final long uid, final long status) {
    }

    /**
     * 初始化{@link #chatMsgNoticeSwitch}、{@link #noticeShowContentSwitch}、{@link #sayHelloMsgSwitch}。
     */
    private void initChatMsgNoticeSwitches() {
        chatMsgNoticeSwitch = (Switch) findViewById(R.id.switch_chat_msg_notice);
        chatMsgNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // New id = current time plus 1. The offsets 1, 2 and 3 keep the ids of the three
                // switches apart when they are toggled in the same millisecond: at 1000 ms they
                // would be 1001, 1002 and 1003. intValue keeps the low 32 bits, and the reply
                // handler truncates the same way, so the ids still compare equal.
                chatMsgNoticeTaskId = System.currentTimeMillis() + 1;
                Logger2.info(TAG, "[onCheckedChanged] mChatMsgNoticeBtn isChecked=" + isChecked
                        + ", taskId=" + chatMsgNoticeTaskId.intValue());
                if (isChecked) {
                    CoreManager.getCore(IImCore.class).updateUserMsgSetting(chatMsgNoticeTaskId.intValue(),
                            CHAT_MSG_NOTICE_SETTING_SWITCH_KEY, true);
                } else {
                    CoreManager.getCore(IImCore.class).updateUserMsgSetting(chatMsgNoticeTaskId.intValue(),
                            CHAT_MSG_NOTICE_SETTING_SWITCH_KEY, false);
                }
            }
        });
        noticeShowContentSwitch = (Switch) findViewById(R.id.switch_notice_show_content);
        noticeShowContentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The offset 2 keeps this id apart from the chat switch's id taken in the same
                // millisecond.
                noticeShowContentTaskId = System.currentTimeMillis() + 2;
                Logger2.info(TAG, "[onCheckedChanged] mNoticeShowContentBtn isChecked=" + isChecked
                        + ", taskId=" + noticeShowContentTaskId.intValue());
                if (isChecked) {
                    CoreManager.getCore(IImCore.class).updateUserMsgSetting(noticeShowContentTaskId.intValue(),
                            NOTICE_SHOW_CONTENT_SETTING_SWITCH_KEY, true);
                } else {
                    CoreManager.getCore(IImCore.class).updateUserMsgSetting(noticeShowContentTaskId.intValue(),
                            NOTICE_SHOW_CONTENT_SETTING_SWITCH_KEY, false);
                }
            }
        });
        sayHelloMsgSwitch = (Switch) findViewById(R.id.switch_say_hello_msg);
        // In the lite version the switch is disabled but still shows the cached value set below.
        if (ConstantsAppInfoUtil.isLiteVersion()) {
            sayHelloMsgSwitch.setEnabled(false);
        }
        sayHelloMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The offset 3 keeps this id apart from the other two switches' ids.
                sayHelloTaskId = System.currentTimeMillis() + 3;
                Logger2.info(TAG, "[onCheckedChanged] mSayHiMsgNoticeBtn isChecked=" + isChecked
                        + ", taskId=" + sayHelloTaskId.intValue());
                if (isChecked) {
                    CoreManager.getCore(IImCore.class).updateUserMsgSetting(sayHelloTaskId.intValue(),
                            SAY_HELLO_MSG_NOTICE_SETTING_SWITCH_KEY, true);
                } else {
                    CoreManager.getCore(IImCore.class).updateUserMsgSetting(sayHelloTaskId.intValue(),
                            SAY_HELLO_MSG_NOTICE_SETTING_SWITCH_KEY, false);
                }
            }
        });
        // 读取缓存的消息通知设置
        chatMsgNoticeSwitch.setChecked(CoreManager.getCore(IImCore.class)
                .getUserMsgSetting(CHAT_MSG_NOTICE_SETTING_SWITCH_KEY));
        // Each value comes from the IImCore local cache, which onUpdateUserMsgSettingState fills
        // after a successful update.
        noticeShowContentSwitch.setChecked(CoreManager.getCore(IImCore.class)
                .getUserMsgSetting(NOTICE_SHOW_CONTENT_SETTING_SWITCH_KEY));
        sayHelloMsgSwitch.setChecked(CoreManager.getCore(IImCore.class)
                .getUserMsgSetting(SAY_HELLO_MSG_NOTICE_SETTING_SWITCH_KEY));
    }

    /**
     * 查询用户消息设置的回调函数。
     */
    public void onQueryUserMsgSettingState(int taskId, long userId, int state,
                                           Map<String, Boolean> userSettings) {
        // Every reply is logged, but the switches change only for state 0 and for the logged-in
        // user's id.
        Logger2.info(this, "[onRequestUserMsgSettingState] taskId=" + taskId
                + ", uid=" + userId + ", resCode=" + state
                + ", msgSettings=" + userSettings);
        if (state == 0) {
            if (userId == LoginUtil.getCurrentUserId()) {
                // 聊天消息通知
                Boolean isShowChatMsgNotice = userSettings
                        .get(CHAT_MSG_NOTICE_SETTING_SWITCH_KEY);
                chatMsgNoticeSwitch.setChecked(isShowChatMsgNotice);

                // 通知是否显示消息内容
                Boolean isShowNoticeContent = userSettings
                        .get(NOTICE_SHOW_CONTENT_SETTING_SWITCH_KEY);
                noticeShowContentSwitch.setChecked(isShowNoticeContent);

                // 打招呼消息通知
                Boolean isShowSayHiMsgNotice = userSettings
                        .get(SAY_HELLO_MSG_NOTICE_SETTING_SWITCH_KEY);
                sayHelloMsgSwitch.setChecked(isShowSayHiMsgNotice);
            }
        }
    }

    /**
     * {@link #chatMsgNoticeSwitch}、{@link #noticeShowContentSwitch}和{@link #sayHelloMsgSwitch}的更新状态回调函数。
     */
    public void onUpdateUserMsgSettingState(int taskId, long userId, int state) {
        Logger2.info(this, "[onUpdateUserMsgSettingState] taskId=" + taskId
                + ", uid=" + userId + ", resCode=" + state);
        // Replies for any other user id are ignored.
        long myUid = LoginUtil.getCurrentUserId();
        if (userId == myUid) {
            if (state == 0) { // 操作成功，写到缓存里
                // The reply's task id picks the switch. A reply from an older toggle changes
                // nothing: if the user toggles twice, the stored id now belongs to the second
                // request, so the first reply matches no branch.
                if (taskId == chatMsgNoticeTaskId.intValue()) {
                    CoreManager.getCore(IImCore.class).saveUserMsgSetting(
                            CHAT_MSG_NOTICE_SETTING_SWITCH_KEY,
                            chatMsgNoticeSwitch.isChecked());
                } else if (taskId == noticeShowContentTaskId.intValue()) {
                    CoreManager.getCore(IImCore.class).saveUserMsgSetting(
                            NOTICE_SHOW_CONTENT_SETTING_SWITCH_KEY,
                            noticeShowContentSwitch.isChecked());
                } else if (taskId == sayHelloTaskId.intValue()) {
                    CoreManager.getCore(IImCore.class).saveUserMsgSetting(
                            SAY_HELLO_MSG_NOTICE_SETTING_SWITCH_KEY,
                            sayHelloMsgSwitch.isChecked());
                }
            } else { // 操作失败的场合，需要重置显示为最后的正确选项。
                // On failure, the matched switch is reset to the last value saved in the IImCore
                // cache, so it shows the last setting that succeeded.
                if (taskId == chatMsgNoticeTaskId.intValue()) {
                    boolean isShowChatMsgNoticeDef = CoreManager.getCore(IImCore.class).getUserMsgSetting(
                            CHAT_MSG_NOTICE_SETTING_SWITCH_KEY);
                    chatMsgNoticeSwitch.setChecked(isShowChatMsgNoticeDef);
                } else if (taskId == noticeShowContentTaskId.intValue()) {
                    boolean isShowContentDef = CoreManager.getCore(IImCore.class).getUserMsgSetting(
                            NOTICE_SHOW_CONTENT_SETTING_SWITCH_KEY);
                    noticeShowContentSwitch.setChecked(isShowContentDef);
                } else if (taskId == sayHelloTaskId.intValue()) {
                    boolean isShowSayHiMsgNoticeDef = CoreManager.getCore(IImCore.class).getUserMsgSetting(
                            SAY_HELLO_MSG_NOTICE_SETTING_SWITCH_KEY);
                    sayHelloMsgSwitch.setChecked(isShowSayHiMsgNoticeDef);
                }
            }
        }
    }
}
