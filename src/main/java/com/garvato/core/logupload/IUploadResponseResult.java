/*
 * Callback that receives the outcome of one upload.
 */
package com.garvato.core.logupload;

/**
 * 上传结果监听器。
 */
public interface IUploadResponseResult {

    void onUploadResult(UploadResponseResult responseResult);
}
