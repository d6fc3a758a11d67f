/*
 * Hook that lets a caller change the share parameters for a platform before they are shared.
 */
package com.yy.mobile.share;

/**
 * 描述：分享的自定义回调，即随意更改分享的内容的时机
 */

public interface BaseShareContentCustomizeCallback {
    boolean onShare(BasePlatform platform, BasePlatform.ShareParams paramsToShare);
}
