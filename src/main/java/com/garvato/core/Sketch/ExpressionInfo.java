/*
 * Data record for an expression sticker that Gson reads and writes under the names in each
 * SerializedName and that Java serialization can also carry. It holds the sticker's display and
 * source details, a string operation code and a download state with progress, and the constants
 * below give the allowed values for both.
 */
package com.garvato.core.Sketch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressionInfo implements Serializable{
    @SerializedName(value = "mTitle")
    public String mTitle;

    @SerializedName(value = "mImgId")
    public String mImgId;

    @SerializedName(value = "mType")
    public int mType;

    @SerializedName(value = "mThumbnailUrl")
    public String mThumbnailUrl;

    @SerializedName(value = "mUrl")
    public String mUrl;

    @SerializedName(value = "filePath")
    public String filePath;

    @SerializedName(value = "md5")
    public String md5;

    @SerializedName(value = "operationType")
    public String operationType;


    /**
     * operationType is a String field, so these codes are compared as strings such as "1" and not
     * as ints.
     */
    public static final String OPERATION_TYPE_ERROR = "0";
    public static final String OPERATION_TYPE_WITH_VOICE =  "1";
    public static final String OPERATION_TYPE_CHANGE_VOICE =  "2";
    public static final String OPERATION_TYPE_OTHER =  "3";

    @SerializedName(value = "mTip")
    public String mTip;

    /**
     * New records start as STICKER_STATE_UNDOWNLOAD (1); the state codes run from 1 to 4.
     */
    @SerializedName(value = "downloadState")
    public int downloadState = STICKER_STATE_UNDOWNLOAD;

    @SerializedName(value = "downloadProgress")
    public int downloadProgress;

    public static final int STICKER_STATE_UNDOWNLOAD = 1;
    public static final int STICKER_STATE_DOWNLOADING = 2;
    public static final int STICKER_STATE_DOWNLOADED = 3;
    public static final int STICKER_STATE_PROCESSING = 4;

    @Override
    public String toString() {
        // downloadProgress is not part of this text.
        return "ExpressionInfo{" +
                "mTitle=" + mTitle +
                ", mImgId=" + mImgId +
                ", mType=" + mType +
                ", mThumbnailUrl=" + mThumbnailUrl +
                ", mUrl=" + mUrl +
                ", filePath=" + filePath +
                ", md5=" + md5 +
                ", operationType=" + operationType +
                ", mTip=" + mTip +
                ", downloadState=" + downloadState +
                '}';
    }
}
