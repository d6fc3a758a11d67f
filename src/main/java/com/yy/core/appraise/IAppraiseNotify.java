package com.yy.core.appraise;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.appraise.bean.StarImpressBeanRes;

/**
 * Appraise notify.
 */
public interface IAppraiseNotify extends NotificationObserver {
    /**
     * app评论弹出框状态回调
     *
     */
    void appraiseNotify(int result, String msg);

    /**
     * app举报订单结果回调
     *
     */
    void reportNotify(int result, String msg);

    /**
     * app举报订单结果回调
     *
     */
    void reportOrderNotify();

    /**
     * app评论印象列表回调
     *
     */
    void starImpressNotify(StarImpressBeanRes starImpressRes);
}
