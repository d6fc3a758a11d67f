/*
 * The five platforms the share API can target, one constant each.
 */
package com.yy.mobile.share;

/**
 * Description: 分享的平台
 */
public enum SharePlatform {
    Sina_Weibo,
    Wechat,
    WechatMoments,
    QQ,
    QZone
}
