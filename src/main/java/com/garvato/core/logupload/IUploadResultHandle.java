package com.garvato.core.logupload;

/**
 * 上传结果处理接口。
 */
public interface IUploadResultHandle {

    /**
     * 发送上传结果。
     * @param requestCode 请求码。
     * @param errorCode 错误码，0表示成功上传。
     * @param uploadUrl 上传后的url。
     * @param success 是否成功。
     * @param message 显示给用户的消息
     * @param runnable 成功上传后执行。
     */
    void postResult(int requestCode, int errorCode, String uploadUrl, boolean success, String message, Runnable runnable);

    /** 发送上传结果。*/
    void sendResult(UploadResponseResult responseResult);
}
