package com.garvato.core.setting;

import com.garvato.core.IBaseCore;

public interface ISettingCore extends IBaseCore {

    int getMobPushStatus();

    void savePushSettings(boolean arg0);

    void setMobPushStatus(int arg0);

    void clearCache();

    int getAppPushState();

    boolean isAppPushSwitchChanged();

    void loadSettings();

    void queryPushStatus(long arg0);

    void reloadSettings();

    void setAppPushSwitch(boolean arg0);

    void setPageBackMode(String arg0, String arg1);

    void setPushSwitchState(int arg0);
}
