package com.garvato.core.logupload;

import com.yy.core.logupload.UploadRequestInfo;
import com.garvato.core.IBaseCore;
import com.garvato.core.alertmonitor.AlertEvent;

import org.json.JSONObject;

/**
 * 日志上传Core。
 */
public interface ILogUploadCore extends IBaseCore {

    /** 提交一个日志上传请求。*/
    void submitUpload(UploadRequestInfo requestInfo);

    /** 取消第二次上传的BS2文件操作。*/
    void cancelUpload2();

    /** 开始上传。*/
    void onUploadStarted();

    /** 结束上传。*/
    void onUploadFinished();

    /** 上传结果上报。*/
    void reportUploadResult(String sessionId, String url, String extra);

    /**上传URL上报。*/
    void reportUploadUrl(String sessionId);

    /** 上传错误。**/
    void reportUploadError(AlertEvent.AlertEventErrorType errorType, int errorCode, String extra);

    /** 清空上传状态变量。*/
    void clearUploadState();

    /** 最后一次上传相关信息json。*/
    JSONObject getUploadInfoJson();
}
