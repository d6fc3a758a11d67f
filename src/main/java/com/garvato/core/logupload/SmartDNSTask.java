/*
 * Resolves an upload host to an IP through SmartDnsLookup and records the host and chosen address
 * on an UploadBS2Info for one of four request kinds. The caller builds the task with a listener,
 * sets the shared retry-count map, calls prepare or configure, and then runs it. run uses the
 * retry count to pick one of several returned IPs, fills the fields for the request kind, and
 * hands the info back through OnGetDnsListener.
 */
package com.garvato.core.logupload;

import com.yy.core.logupload.UploadBS2Info;
import com.privonix.smartdns.SmartDnsLookup;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;

import java.util.Map;

public class SmartDNSTask implements Runnable{

    public static final String TAG = SmartDNSTask.class.getSimpleName();
    /**
     * Request kinds: run maps each one to the retry-count key it reads and to the UploadBS2Info
     * fields it fills.
     */
    public static final int TYPE_GET_BS_FILE_STATE = 0;
    public static final int TYPE_GET_UPLOAD_ID = 1;
    public static final int TYPE_UPLOAD_PART_NUMBER = 2;
    public static final int TYPE_START_CHUNK_UPLOAD = 3;

    public static final int DNS_TIMEOUT_MS = 10 * 1000;

    private long startTime;
    private long endTime;
    private String host;
    private int type;
    private UploadBS2Info uploadInfo;
    private OnGetDnsListener listener;

    /**
     * Retry counts keyed by method name; run reads this map without a null check, so it must be
     * set before the task runs.
     */
    private Map<String, Integer> retryCounts;

    public void setRetryCounts(Map<String, Integer> counts) {
        this.retryCounts = counts;
    }

    public void prepare(String host, int type, long startTime, UploadBS2Info uploadInfo, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        configure(host, type, uploadInfo);
    }

    /**
     * Copies host into uploadInfo.host only when uploadInfo is non-null and host is non-blank;
     * prepare records the times and then calls this.
     */
    public void configure(String host, int type, UploadBS2Info uploadInfo) {
        this.host = host;
        this.type = type;
        this.uploadInfo = uploadInfo;

        if (ValidUtils.isNull(uploadInfo) || ValidUtils.isBlank(host)) {
            return;
        }
        this.uploadInfo.host = host;
    }

    public interface OnGetDnsListener {
        void onDnsResolved(UploadBS2Info uploadInfo, int type, long startTime, long endTime);
    }

    public SmartDNSTask(OnGetDnsListener onGetDnsListener){
        this.listener = onGetDnsListener;
    }

    public void run() {
        // The unresolved host is kept when the lookup fails, throws, or has no IP at the chosen
        // index.
        String ip = host;

        String methodName = "";
        switch (type) {
            case TYPE_GET_BS_FILE_STATE:
                methodName = "getBSFileState";
                break;
            case TYPE_GET_UPLOAD_ID:
                methodName = "getUploadid";
                break;
            case TYPE_UPLOAD_PART_NUMBER:
                methodName = "getBS2UploadPartNumber";
                break;
            case TYPE_START_CHUNK_UPLOAD:
                methodName = "startChunkUpload";
                break;
        }
        // A missing entry gives index 0, and a stored count n gives index n-1, so counts 1, 2 and
        // 3 pick the first, second and third IP; a count past the list size keeps the host, and an
        // unknown type looks up the key "".
        int curRetryCount = retryCounts.get(methodName) == null ? 0 : retryCounts.get(methodName) - 1;
        // 解析结果可能包含多个ip，按重试次数选取
        try {
            SmartDnsLookup.Result hjcSmartDNSResp = SmartDnsLookup.lookup(host, DNS_TIMEOUT_MS, LogUploadCoreImpl.networkRestored ? 1 : 0);
            if (hjcSmartDNSResp.success) {
                // Guarded so the debug string is built only when debug logging is enabled.
                if (!Logger2.isLogLevelAboveDebug()){
                    Logger2.debug(TAG, "dnstester-SmartDNSTask successful IPList="+hjcSmartDNSResp.ips, new Object[0]);
                }

                if (hjcSmartDNSResp.ips != null && curRetryCount >= 0 && curRetryCount < hjcSmartDNSResp.ips.size()) {
                    ip = (String) hjcSmartDNSResp.ips.get(curRetryCount);
                }
                if (!Logger2.isLogLevelAboveDebug()){
                    Logger2.debug(TAG, "dnstester-SmartDNSTask successful host=" + host + ",ip=" + ip+",type="+type, new Object[0]);
                }
            }else {
                Logger2.error(TAG, "dnstester-SmartDNSTask error="+hjcSmartDNSResp.error, new Object[0]);
            }

        } catch (Exception e ) {
            Logger2.error(TAG, "dnstester-SmartDNSTask GetDNSTask error="+e, new Object[0]);
        }

        // Types 2 and 3 share the chunk-upload fields and use uploadInfo.zone instead of the
        // resolved IP whenever zone is non-blank; any other type writes nothing.
        switch (type) {
            case TYPE_GET_BS_FILE_STATE:
                uploadInfo.getStateHost = host;
                uploadInfo.getStateIp = ip;
                break;
            case TYPE_GET_UPLOAD_ID:
                uploadInfo.getUploadidHost = host;
                uploadInfo.getUploadidIp = ip;
                break;
            case TYPE_START_CHUNK_UPLOAD:
                uploadInfo.uploadChunkHost = host;
                if (!ValidUtils.isBlank(uploadInfo.zone)) {
                    uploadInfo.uploadChunkIp = uploadInfo.zone;
                } else {
                    uploadInfo.uploadChunkIp = ip;
                }
                break;
            case TYPE_UPLOAD_PART_NUMBER:
                uploadInfo.uploadChunkHost = host;
                if (!ValidUtils.isBlank(uploadInfo.zone)) {
                    uploadInfo.uploadChunkIp = uploadInfo.zone;
                } else {
                    uploadInfo.uploadChunkIp = ip;
                }
                break;
        }

        // Reached after a failed lookup as well, in which case the IP fields hold the host name
        // itself.
        listener.onDnsResolved(uploadInfo, type, startTime, endTime);
    }
}
