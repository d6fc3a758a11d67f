// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.transfer.PersistableTransfer: what a multipart upload needs to resume: bucket, key, zone and upload id.
package com.yy.yycloud.bs2.transfer;

public class PersistableTransfer {
    public final String bucketName;
    public final String keyName;
    public final String zone;
    public final String uploadId;

    public PersistableTransfer(String bucketName, String keyName, String zone, String uploadId) {
        this.bucketName = bucketName;
        this.keyName = keyName;
        this.zone = zone;
        this.uploadId = uploadId;
    }
}
