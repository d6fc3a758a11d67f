/*
 * Contract for sending user feedback with a zipped log bundle, building that bundle, and locating
 * its file.
 */
package com.yy.core.setting;

import android.content.Context;

public interface ISuggestCore {

    /**
     * 提交反馈
     */
    void sendFeedback(Context context, String feedback, String appId);


    /**
     * 打包日志文件
     */
    String compressLogs();

    /**
     * 获取日志压缩包地址
     */
    String getZipPath();
}
