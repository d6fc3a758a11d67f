/*
 * Declares the bug-report entry points. submitFeedback sends an issue with screenshots only.
 * submitFeedbackWithTitle also takes a capture time, which selects the compressed log attached to
 * the issue.
 */
package com.garvato.core.bugreport;

import com.garvato.core.IBaseCore;

import java.util.ArrayList;

public interface IBugReport extends IBaseCore {
      /**
       * 设置要上报的bug信息和图片信息
       *
       * @param bugDetail
       *            内容
       *            将会影响以下参数
       *            ...mBugDetail
       *            ...mBugSubSummary
       *            ...mBugDescription
       *            ...mBugAuthor
       * @param imagePaths
       *            图像的路径
       */
    void submitFeedback(String bugDetail,ArrayList<String> imagePaths);

      /**
       * 设置要上报的的bug和图片信息
       *
       * @param bugDetail
       *            bug详情
       * @param captureETA
       *            日志发生的时间
       */
     public void submitFeedbackWithTitle(String bugDetail, String captureETA,ArrayList<String> imagePaths);
}
