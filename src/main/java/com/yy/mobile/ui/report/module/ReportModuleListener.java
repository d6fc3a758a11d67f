/*
 * Receives a report's outcome: success, or a failure reason code.
 */
package com.yy.mobile.ui.report.module;

public interface ReportModuleListener {

    int RESULT_SUCCESS = 1;
    int RESULT_FAILED_UPLOAD = -1; //上传失败
    int RESULT_FAILED_INVALID = -2; //登录信息无效

    void onReportSuccess();
    void onReportFailed(int failReason);
}
