/*
 * Observer callbacks, dispatched through NotificationCenter, that report video export progress,
 * completion with its output path, and failure.
 */
package com.yy.core.camera;

import com.yy.common.notification.NotificationObserver;

public interface ICameraClient extends NotificationObserver {
    /**
     * 导出视频中
     */
    void onExportFilterVideoProgress(float process);

    /**
     * 导出视频结束
     */
    void onExportFilterVideoEnd(String outputPath);
    /**
     * 导出视频失败
     */
    void onExportFilterVideoError();
}
