/*
 * Holds the shared constants for log uploads, including action names, the chunk and file size
 * limits, error codes and the default bucket. It also keeps an uploadBS2Info slot, which
 * LogUploadRequest replaces and updates during a run. In the shown code the Handler and result
 * handle are only stored, by the constructor and by setResultHandle.
 */
package com.yy.core.logupload;

import android.os.Handler;

public class UploadBS2Request {

    private static final String TAG = UploadBS2Request.class.getSimpleName();

    public static final String APP_ID = "YOUR_BS2_APP_ID";
    public static final String BUCKET_NAME = "logupload";

    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_6 = 6;
    public static final int REQUEST_CODE_7 = 7;
    public static final int REQUEST_CODE_8 = 8;
    public static final int REQUEST_CODE_9 = 9;
    public static final int REQUEST_CODE_10 = 10;
    public static final int REQUEST_CODE_11 = 11;
    public static final int REQUEST_CODE_12 = 12;
    public static final int REQUEST_CODE_13 = 13;
    public static final int REQUEST_CODE_14 = 14;

    public static final String GET_UPLOAD_TOKEN_ACTION = "getUploadToKen";
    public static final String GET_BS_FILE_STATE_ACTION = "getBSFileState";
    public static final String GET_UPLOAD_ID_ACTION = "getUploadid";
    public static final String GET_BS2_PART_NUMBER_ACTION = "getBS2UploadPartNumber";
    public static final String START_CHUNK_UPLOAD_ACTION = "startChunkUpload";
    public static final String COMMIT_BS2_FILE_ACTION = "commitBS2File";
    public static final String UPLOAD_FEEDBACK_ACTION = "uploadFeedBack";

    /**
     * 1024 * 256 = 262144 bytes, a 256 KiB chunk.
     */
    public static final long CHUNK_SIZE = 1024 * 256;
    /**
     * 1024 * 1024 * 10 = 10485760 bytes, 10 MiB.
     */
    public static final int MAX_FILE_SIZE = 1024 * 1024 * 10;

    /**
     * LogUploadRequest reports ERROR_CODE_NEG_14 when compression times out and stores
     * ERROR_CODE_NEG_6 as uploadState in that case.
     */
    public static final int ERROR_CODE_NEG_2 = -2;
    public static final int ERROR_CODE_NEG_3 = -3;
    public static final int ERROR_CODE_NEG_4 = -4;
    public static final int ERROR_CODE_NEG_5 = -5;
    public static final int ERROR_CODE_NEG_6 = -6;
    public static final int ERROR_CODE_NEG_7 = -7;
    public static final int ERROR_CODE_NEG_12 = -12;
    public static final int ERROR_CODE_NEG_13 = -13;
    public static final int ERROR_CODE_NEG_14 = -14;
    public static final int ERROR_CODE_NEG_15 = -15;
    public static final int ERROR_CODE_NEG_16 = -16;

    public UploadRequestInfo uploadInfo;    // 上传请求详细信息
    /**
     * LogUploadRequest.setUploadInfo swaps in a new instance, then the compress callbacks update
     * its path, size and timing.
     */
    public UploadBS2Info uploadBS2Info;    // 上传信息

    private Handler handler;
    private UploadResultHandle resultHandle;

    private boolean quit = false;

    private int requestCode;
    private String lastMessage;

    private long startTime = 0;
    private long compressTime = 0;

    public UploadBS2Request(Handler handler) {
        this.handler = handler;
    }

    public void setResultHandle(UploadResultHandle resultHandle) {
        this.resultHandle = resultHandle;
    }
}
