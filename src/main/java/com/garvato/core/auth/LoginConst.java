/*
 * Holds login-related identifiers. Each getter picks either the debug or the release app id for QQ
 * login, QQ share or WeChat, based on ConstantsAppInfoUtil.isDebug(). The public constants give
 * passport ids and platform name strings. The app id fields are private, so callers must go
 * through the getters.
 */
package com.garvato.core.auth;

import com.yy.mobile.model.constant.ConstantsAppInfoUtil;

/**
 *  登陆模块的常量
 */
public class LoginConst {
    /**
     * QQ登录appid
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_ID_DEBUG = "YOUR_QQ_APP_ID_DEBUG";
    /**
     * 微信登录appid
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_ID_DEBUG = "YOUR_WECHAT_APP_ID_DEBUG";

    /**
     * isDebug is checked on every call rather than cached, so the result follows the debug state
     * at call time.
     */
    public static String getQqAppId() {
        return ConstantsAppInfoUtil.isDebug() ? QQ_APP_ID_DEBUG : QQ_APP_ID;
    }

    public static String getQqShareAppId() {
        return ConstantsAppInfoUtil.isDebug() ? QQ_SHARE_APP_ID_DEBUG : QQ_SHARE_APP_ID;
    }

    private static final String QQ_SHARE_APP_ID = "YOUR_QQ_SHARE_APP_ID";
    private static final String QQ_SHARE_APP_ID_DEBUG = "YOUR_QQ_SHARE_APP_ID_DEBUG";

    public static String getWechatAppId() {
        return ConstantsAppInfoUtil.isDebug() ? WECHAT_APP_ID_DEBUG : WECHAT_APP_ID;
    }

    public static final String SINA_PASSPORT_ID = "5184";
    public static final String SINA_NAME = "sina";
    public static final String WEIBO_NAME = "weibo";
    public static final String NEW_QQ_PASSPORT_ID = "5190";
    public static final String NEW_QQ_NAME = "newqq";
    /**
     * Holds the same "weibo" string as WEIBO_NAME.
     */
    public static final String WEIBO_PLATFORM_NAME = "weibo";
    public static final String QQ_PASSPORT_ID = "5677";
    public static final String QQ_NAME = "qq";
    public static final String WECHAT_NAME = "wechatU";
    public static final String XIAOMI_PASSPORT_ID = "5795";
    public static final String XIAOMI_NAME = "xiaomi";
    public static final String PANDORA_NAME = "pandora";
    public static final String KICKOFF_FLAG = "has_been_kickoff";
}
