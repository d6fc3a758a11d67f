/*
 * Declares the settings core: push status query and update, a local push switch, cache clearing
 * and shrinking, and page-back reporting.
 */
package com.garvato.core.setting;

import com.garvato.core.IBaseCore;

public interface ISettingCore extends IBaseCore {

    void queryPushStatus(long yyId);

    void updatePushStatus(int status);

    void clearAllCache();

    long getPushStatus();

    boolean getPushEnabled();

    void setPushEnabled(boolean pushEnabled);

    void scheduleCacheShrink();

    void notifyPageBackMode(String mode, String pageName);
}
