/*
 * Shows the push settings screen with two switches, a push switch and a do-not-disturb switch. The
 * push switch sends status 0 for checked and 1 for unchecked through ISettingCore, and a toast
 * reports the result. The do-not-disturb switch loads from a per-user int pref or asks
 * IDontDisturbCore when none is stored, saves on success and flips back on failure.
 */
package com.yy.mobile.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.switchbutton.Switch;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.UserPrefs;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.setting.IDontDisturbClient;
import com.garvato.core.setting.IDontDisturbCore;
import com.garvato.core.setting.ISettingClient;
import com.garvato.core.setting.ISettingCore;

/**
 * 推送消息设置。
 */
public class PushSettingActivity extends BaseActivity {

    /**
     * Same key string as in MsgNoticeActivity, so both screens read and write one per-user pref: 1
     * means on, 0 means off, and a missing entry reads as -1.
     */
    public static final String DONT_DISTURB_PREF_KEY = "PRE_SETTING_DONT_DISTURB_SWITCH";

    private SimpleTitleBar titleBar;
    private Switch mobPushSwitch;
    private Switch dontDisturbSwitch;
    /**
     * True only during the flip-back in onSetDontDisturbResult, so the listener sends no request
     * for it.
     */
    private boolean revertingDontDisturb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        initTitleBar();
        initPushSwitch();
        initDontDisturbSwitch();
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getString(R.string.str_setting_push));
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checked sends push status 0 and unchecked sends 1, matching the check in initPushSwitch.
     * setPushEnabled(true) is called in both cases.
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

    private void initPushSwitch() {
        mobPushSwitch = (Switch) findViewById(R.id.mobpush_switch);
        // Status 0 means push is on. The listener is attached afterwards, so this restore sends no
        // update.
        mobPushSwitch.setChecked(CoreFactory.getCore(ISettingCore.class).getPushStatus() == 0);
        mobPushSwitch.setOnCheckedChangeListener(pushSwitchListener);
    }

    private void initDontDisturbSwitch() {
        View llDontDisturbSetting = findViewById(R.id.ll_dont_disturb_setting);
        dontDisturbSwitch = (Switch) llDontDisturbSetting.findViewById(R.id.switch_setting_disturb);
        boolean isLogined = LoginUtil.isLoggedIn();
        llDontDisturbSetting.setVisibility(isLogined ? View.VISIBLE : View.GONE);
        if (isLogined) {
            long uid = LoginUtil.getCurrentUserId();
            // A value of -1 means nothing is stored, so the state is queried and the answer comes
            // to onQueryDontDisturbStatus. Otherwise 1 shows the switch on.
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
                // Ignores the flip-back made after a failed update.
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
     * A non-zero state reverts the switch under the guard and shows a toast. Zero saves the switch
     * position as 1 or 0 for the current user.
     */
    @CoreEvent(IDontDisturbClient.class)
    public void onSetDontDisturbResult(long state) {
        if (state != 0) {
            toast("设置免打扰失败，请重试。");
            revertingDontDisturb = true;
            dontDisturbSwitch.setChecked(!dontDisturbSwitch.isChecked());
            revertingDontDisturb = false;
        } else {
            UserPrefs.forUser(LoginUtil.getCurrentUserId()).putInt(DONT_DISTURB_PREF_KEY, dontDisturbSwitch.isChecked() ? 1 : 0);
        }
    }

    /**
     * Toasts only when err is 0, using status 0 for the push-on text and any other status for the
     * push-off text.
     */
    @CoreEvent(ISettingClient.class)
    public void onUpdatePushStatus(final long err, final long uid, final long status) {
        if (!Logger2.isDebug()) {
            Logger2.warn(this, "onUpdatePushStatus,result=%d,uid=%d,status=%d", err, uid, status);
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
        // 还没有处理。
    }
}
