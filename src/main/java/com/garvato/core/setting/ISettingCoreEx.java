/*
 * Extends ISettingCore with two setters, one taking an AnchorAuthParam and one taking a bound uid.
 */
package com.garvato.core.setting;

import com.garvato.core.mobilelive.AnchorAuthParam;

/**
 * <p> 用于扩展设置core功能
 */
public interface ISettingCoreEx extends ISettingCore {
    void setAnchorAuth(AnchorAuthParam anchorAuthParam);

    /**
     * 设置主播审核成功后的用户uid
     */
    void setAnchorAuthUid(long bindUid);
}
