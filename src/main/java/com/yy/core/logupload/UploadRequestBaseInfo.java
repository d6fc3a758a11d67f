/*
 * Base upload-request fields with defaults: bucket from UploadBS2Request.BUCKET_NAME, type LOG,
 * persistence on, content type audio/mp3, and the name, path, id, chunk IP, zone and host strings
 * empty.
 */
package com.yy.core.logupload;

public class UploadRequestBaseInfo implements IUploadInfo {
    public String mUpload_BucketName = UploadBS2Request.BUCKET_NAME;
    public UploadType mUploadType = UploadType.LOG; // 上传文件的类型
    public boolean mIsPersisted = true;             // 上传过程中是否需要数据持久化
    public String mSha1 = "";
    public String mContentType = "audio/mp3";

    public String mUpload_Name = "";
    public String mUpload_Path = "";
    public String mUpload_Id = "";
    public String mUpload_ChunkIp = "";
    public String mUpload_Zone = "";
    public String mUpload_Host = "";
}
