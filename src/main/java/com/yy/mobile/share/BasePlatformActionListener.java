/*
 * Callbacks for how a share action on a platform ended: completed with a result map, failed with a
 * throwable, or cancelled.
 */
package com.yy.mobile.share;

import java.util.HashMap;

/**
 * 描述：分享完成行为回调类
 */

public interface BasePlatformActionListener {
    void onComplete(BasePlatform platform, int action, HashMap<String, Object> res);

    void onError(BasePlatform platform, int action, Throwable t);

    void onCancel(BasePlatform platform, int action);
}
