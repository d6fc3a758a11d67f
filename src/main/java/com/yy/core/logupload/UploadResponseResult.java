/*
 * Carries the outcome of one upload request back to callers: a success flag and request type, plus
 * whichever of error code, message, token, upload URL and session id that outcome has. Each
 * constructor sets a different subset. statusCode, uploadBS2Info and requestInfo are set by none
 * of them and must be assigned directly.
 */
package com.yy.core.logupload;

/**
 * 上传请求的结果实体类
 */
public class UploadResponseResult {

    /**
     * 请求的类型
     */
    public int requestCode;

    /**
     * 请求的状态码
     */
    public int statusCode;

    /**
     * 请求错误码
     */
    public int errorCode;

    /**
     * 请求得到msg，如果出错则为错误日志
     */
    public String message;

    /**
     * 上传请求返回的token
     */
    public String token;

    /**
     * 上传地址
     */
    public String uploadUrl;

    /**
     * BS2上传的相关信息
     */
    public UploadBS2Info uploadBS2Info;

    /**
     * 上传请求返回的sessionid
     */
    public String sessionid;

    /**
     * 请求上传结果是否成功
     */
    public boolean success;

    /**
     * 相应的请求缓存信息
     */
    public UploadRequestInfo requestInfo;

    /**
     * Sets only the flag; every other field keeps its Java default.
     */
    public UploadResponseResult(boolean success) {
        super();
        this.success = success;
    }

    /**
     * Failure-style form: error code and message, with token, URL and session id left null.
     */
    public UploadResponseResult(int requestCode, int errorCode, String message, boolean success) {
        super();
        this.requestCode = requestCode;
        this.errorCode = errorCode;
        this.message = message;
        this.success = success;
    }

    /**
     * Upload-address form: no error code, so errorCode stays 0.
     */
    public UploadResponseResult(int requestCode, boolean success, String uploadUrl, String message, String sessionid) {
        super();
        this.success = success;
        this.requestCode = requestCode;
        this.message = message;
        this.sessionid = sessionid;
        this.uploadUrl = uploadUrl;
    }

    /**
     * Token form; message stays null.
     */
    public UploadResponseResult(boolean success, int requestCode, String token) {
        super();
        this.success = success;
        this.requestCode = requestCode;
        this.token = token;
    }

    @Override
    public String toString() {
        return "UploadResponseResult{requestCode=" + requestCode + ", statusCode=" + statusCode + ", errorCode="
                + errorCode + ", message='" + message + "', token='" + token + "', sessionid='" + sessionid
                + "', success=" + success + ", uploadUrl='" + uploadUrl + "', uploadBS2Info=" + uploadBS2Info
                + ", requestInfo=" + requestInfo + "}";
    }
}
