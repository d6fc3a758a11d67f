package com.garvato.core.setting;

import android.content.Context;

/**
 * <p> 用于扩展意见反馈功能
 */
public interface ISuggestCoreEx extends ISuggestCore {
    /**
     * 推送意见反馈到服务器
     */
    void submitFeedback(Context context, String feedbackContent, String feedbackCode, String name, String phone, String imgPaths,
                        String imgSizes);

}
