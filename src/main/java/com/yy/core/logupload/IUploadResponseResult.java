/*
 * Single callback that receives an upload's final UploadResponseResult.
 */
package com.yy.core.logupload;

/**
 * Told how an upload ended.
 */
public interface IUploadResponseResult {

    void onUploadResult(UploadResponseResult result);
}
