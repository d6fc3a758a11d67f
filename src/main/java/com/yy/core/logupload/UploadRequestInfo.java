/*
 * Holds the fields of one log upload request, from session id and time window to feedback text and
 * upload timings, and is serializable so it can be stored or passed whole. Four constructors fill
 * different subsets of these fields. The two that take a path also derive a file name from it, and
 * copy that name into the inherited mUpload_Name when it is not blank. String fields start as
 * empty strings, except mImagePath and uploadCurrentTime, which stay null unless a constructor
 * sets them.
 */
package com.yy.core.logupload;

import com.yy.common.util.BasicFileUtils;
import com.yy.common.util.BlankUtil;

import java.io.Serializable;

public class UploadRequestInfo extends UploadRequestBaseInfo implements Serializable {
    /**
     * 上传ID
     */
    public String mUpload_Id = "";

    /**
     * 上传类型
     */
    public String mUpload_Type = "";

    /**
     * 会话ID
     */
    public String mUpload_Sessionid = "";

    /**
     * 开始上传时间
     */
    public String mUpload_StartTime = "";

    /**
     * 完成上传时间
     */
    public String mUpload_EndTime = "";

    /**
     * 上传文件名，取自上传路径
     */
    public String mUpload_FileName = "";

    /**
     * 是否是用户反馈
     */
    public boolean mIsFeedBack = false;

    /**
     * 反馈信息
     */
    public String mFeedbackMsg = "";

    /**
     * 反馈联系方式
     */
    public String mContactInfo = "";

    /**
     * 应用ID
     */
    public String mAppId = "";

    /**
     * 上传总花费时间
     */
    public long uploadCost;

    /**
     * Set only by the seventeen-argument constructor; every other constructor leaves it at 0.
     */
    public long uploadTimes;

    /**
     * 日志压缩耗时
     */
    public long compressTime;

    /**
     * 文件大小
     */
    public long filesize;

    /**
     * Assigned only by the two longest constructors; the others leave it null rather than empty.
     */
    public String uploadCurrentTime;

    /**
     * 截屏文件路径
     */
    public String mImagePath;

    /**
     * Sets only the time window and session id; the path, file name and inherited name are not
     * touched.
     */
    public UploadRequestInfo(String upload_StartTime, String upload_EndTime,
                             String upload_Sessionid) {
        mUpload_StartTime = upload_StartTime;
        mUpload_EndTime = upload_EndTime;
        mUpload_Sessionid = upload_Sessionid;
    }

    public UploadRequestInfo(String upload_Path, String upload_Sessionid,
                             String upload_StartTime, String upload_EndTime) {
        mUpload_Path = upload_Path;
        mUpload_Sessionid = upload_Sessionid;
        mUpload_StartTime = upload_StartTime;
        mUpload_EndTime = upload_EndTime;

        // When the helper returns a blank name, mUpload_Name keeps the value it already had, while
        // mUpload_FileName still stores that blank result.
        mUpload_FileName = BasicFileUtils.getFileName(mUpload_Path);
        if (!BlankUtil.isBlank(mUpload_FileName)) {
            mUpload_Name = mUpload_FileName;
        }
    }

    /**
     * Full form: derives the same path-based names as the four-argument constructor, then fills
     * the inherited host, zone and chunk IP, the feedback fields and the timing and size figures;
     * mImagePath is left null.
     */
    public UploadRequestInfo(String upload_Path, String upload_Id,
                             String upload_Host, String upload_Zone, String upload_ChunkIp,
                             String upload_Sessionid, String upload_StartTime,
                             String upload_EndTime, boolean isFeedBack,
                             String feedbackMsg, String contactInfo, String appid,
                             long uploadCost, long uploadTimes, long compressTime,
                             long filesize, String uploadCurrentTime) {
        mUpload_Path = upload_Path;
        mUpload_Id = upload_Id;
        mUpload_Sessionid = upload_Sessionid;
        mUpload_StartTime = upload_StartTime;
        mUpload_EndTime = upload_EndTime;

        mUpload_Zone = upload_Zone;
        mUpload_Host = upload_Host;
        mUpload_ChunkIp = upload_ChunkIp;

        mUpload_FileName = BasicFileUtils.getFileName(mUpload_Path);
        if (!BlankUtil.isBlank(mUpload_FileName)) {
            mUpload_Name = mUpload_FileName;
        }
        mIsFeedBack = isFeedBack;
        mFeedbackMsg = feedbackMsg;
        mContactInfo = contactInfo;
        mAppId = appid;
        this.uploadCost = uploadCost;
        this.uploadTimes = uploadTimes;
        this.compressTime = compressTime;
        this.filesize = filesize;
        this.uploadCurrentTime = uploadCurrentTime;
    }

    /**
     * Feedback form: takes no path, so mUpload_FileName stays empty and mUpload_Name is not set;
     * it is the only constructor that sets mImagePath.
     */
    public UploadRequestInfo(String upload_startTime, String upload_endTime,
                             boolean feedback, String feedbackMsg, String appid,
                             String uploadCurrentTime, String contactInfo, String imagePath) {
        this.mUpload_StartTime = upload_startTime;
        this.mUpload_EndTime = upload_endTime;
        this.mIsFeedBack = feedback;
        this.mFeedbackMsg = feedbackMsg;
        this.mContactInfo = contactInfo;
        this.mImagePath = imagePath;
        this.mAppId = appid;
        this.uploadCurrentTime = uploadCurrentTime;
    }

    @Override
    public String toString() {
        // Leaves out contact info, compress time, file size, image path, current time and all
        // inherited fields.
        return "UploadRequestInfo{" +
                "mUpload_Id='" + mUpload_Id + '\'' +
                ", mUpload_Type='" + mUpload_Type + '\'' +
                ", mUpload_Sessionid='" + mUpload_Sessionid + '\'' +
                ", mUpload_StartTime='" + mUpload_StartTime + '\'' +
                ", mUpload_EndTime='" + mUpload_EndTime + '\'' +
                ", mUpload_FileName='" + mUpload_FileName + '\'' +
                ", mIsFeedBack=" + mIsFeedBack +
                ", mFeedbackMsg='" + mFeedbackMsg + '\'' +
                ", mAppId='" + mAppId + '\'' +
                ", uploadCost=" + uploadCost +
                ", uploadTimes=" + uploadTimes +
                "} ";
    }
}
