/*
 * Holds the outcome of one upload request in public fields, which the constructors fill in
 * different subsets; statusCode, uploadBS2Info and requestInfo are set only by direct assignment,
 * and toString prints every field.
 */
package com.garvato.core.logupload;

import com.yy.core.logupload.UploadRequestInfo;
import com.yy.core.logupload.UploadBS2Info;

public class UploadResponseResult {

    public int requestCode;// 上传请求标识
    public int statusCode;
    public int errorCode;
    public  String message;
    public  String token;
    public  String sessionId;
    public boolean success;
    public String uploadUrl;
    public UploadBS2Info uploadBS2Info;

    public UploadRequestInfo requestInfo;

    /**
     * Only the flag is set; every other field keeps its default of 0 or null.
     */
    public UploadResponseResult(boolean success){
        this.success = success;
    }

    /**
     * Builds error results: errorCode and message are set, and token, sessionId and uploadUrl stay
     * null.
     */
    public UploadResponseResult(int requestCode, int errorCode, String message, boolean success){
        this.requestCode = requestCode;
        this.errorCode = errorCode;
        this.message = message;
        this.success = success;
    }

    public UploadResponseResult(int requestCode,boolean success, String uploadUrl, String message, String sessionId){
        this.success = success;
        this.requestCode = requestCode;
        this.message = message;
        this.sessionId = sessionId;
        this.uploadUrl = uploadUrl;
    }

    /**
     * The string argument is stored in token, not message, so message stays null for results built
     * this way.
     */
    public UploadResponseResult(boolean success,int requestCode, String message){
        this.success = success;
        this.requestCode = requestCode;
        this.token = message;
    }

    @Override
    public String toString() {
        return "UploadResponseResult{" +
                "requestCode=" + requestCode +
                ", statusCode=" + statusCode +
                ", errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", token='" + token + '\'' +
                ", sessionid='" + sessionId + '\'' +
                ", success=" + success +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", uploadBS2Info=" + uploadBS2Info +
                ", requestInfo=" + requestInfo +
                '}';
    }
}
