/*
 * Holds the state of one upload, is Serializable, and is filled and updated mostly by
 * LogUploadRequest. It starts empty or with start and end times or with a state code. Equality and
 * hashing use only the start, end and current-time strings, so two objects for the same window at
 * the same moment compare equal whatever their other fields say. Those three strings default to ""
 * and must stay non-null, because equals and hashCode call methods on them.
 */
package com.yy.core.logupload;

import java.io.Serializable;

public class UploadBS2Info implements Serializable {

    public String contentType; // content type
    public String token;
    public String bucketname;
    public String zone;
    public String host;
    public String filename;
    public String uploadid;
    /**
     * Unlike most fields, this one is only carried and printed here.
     */
    public long chunk;
    public String url;
    public boolean isFeedBack = false;   // 异常信息反馈标志
    public String feedbackMsg;           // 异常反馈文字信息
    public String contactInfo;           // 异常反馈联系信息
    public String appId;                 // BS2 appId
    public String imagePath;             // 异常反馈图片的路径
    public String uploadFilePath;        // 上传的压缩文件的路径
    public String uploadStartTime = "";  // 开始采样时间
    public String uploadEndTime = "";    // 采样结束时间
    /**
     * Holds a state code; LogUploadRequest stores UploadBS2Request.ERROR_CODE_NEG_6 here when
     * compression times out.
     */
    public int uploadState;              // 当前的上传状态
    public String uploadProgroess;       // 上传的进度
    public long uploadedSize;            // 已经上传的大小
    /**
     * First copied from the request's filesize, then replaced with the compressed pack's length in
     * bytes once compression finishes.
     */
    public long uploadSumSize = 0;              // 上传的总得文件大小
    public String uploadSessionid;
    public String getStateHost;
    public String getStateIp;
    public String getUploadidHost;
    public String getUploadidIp;
    public String uploadChunkHost;
    public String uploadChunkIp;

    public long uploadCost = 0;
    public long uploadTimes = 0;
    /**
     * Milliseconds of elapsed realtime from compression start to finish or timeout.
     */
    public long compressTime = 0;

    /**
     * Part of this object's identity in equals and hashCode, alongside the start and end times.
     */
    public String uploadCurrentTime = ""; //上传当前的时间

    public UploadBS2Info() {

    }

    /**
     * Leaves uploadCurrentTime at its default, so only the time window sets identity for objects
     * built this way.
     */
    public UploadBS2Info(String startTime, String endTime) {
        uploadStartTime = startTime;
        uploadEndTime = endTime;
    }

    public UploadBS2Info(int state) {
        uploadState = state;
    }

    @Override
    public String toString() {
        return "UploadBS2Info{" +
                "contentType='" + contentType + '\'' +
                ", token='" + token + '\'' +
                ", bucketname='" + bucketname + '\'' +
                ", zone='" + zone + '\'' +
                ", host='" + host + '\'' +
                ", filename='" + filename + '\'' +
                ", uploadid='" + uploadid + '\'' +
                ", chunk=" + chunk +
                ", url='" + url + '\'' +
                ", isFeedBack=" + isFeedBack +
                ", feedbackMsg='" + feedbackMsg + '\'' +
                ", contactInfo='" + contactInfo + '\'' +
                ", appId='" + appId + '\'' +
                ", uploadFilePath='" + uploadFilePath + '\'' +
                ", uploadStartTime='" + uploadStartTime + '\'' +
                ", uploadEndTime='" + uploadEndTime + '\'' +
                ", uploadState=" + uploadState +
                ", uploadProgroess='" + uploadProgroess + '\'' +
                ", uploadedSize=" + uploadedSize +
                ", uploadSumSize=" + uploadSumSize +
                ", uploadSessionid='" + uploadSessionid + '\'' +
                ", getStateHost='" + getStateHost + '\'' +
                ", getStateIp='" + getStateIp + '\'' +
                ", getUploadidHost='" + getUploadidHost + '\'' +
                ", getUploadidIp='" + getUploadidIp + '\'' +
                ", uploadChunkHost='" + uploadChunkHost + '\'' +
                ", uploadChunkIp='" + uploadChunkIp + '\'' +
                ", uploadCost=" + uploadCost +
                ", uploadTimes=" + uploadTimes +
                ", compressTime=" + compressTime +
                ", uploadCurrentTime='" + uploadCurrentTime + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;
        UploadBS2Info cmp = (UploadBS2Info) o;

        // A null in any of the three strings on this object throws NullPointerException. A null
        // only on cmp makes the comparison false.
        return uploadStartTime.equals(cmp.uploadStartTime) && uploadEndTime.equals(cmp.uploadEndTime) && uploadCurrentTime.equals(cmp.uploadCurrentTime);
    }

    @Override
    public int hashCode() {
        // Example: result = 31 * (31 * h(start) + h(end)) + h(current), where h is
        // String.hashCode. This matches equals, which compares the same three strings.
        int result = uploadStartTime.hashCode();
        result = 31 * result + uploadEndTime.hashCode();
        result = 31 * result + uploadCurrentTime.hashCode();
        return result;
    }
}
