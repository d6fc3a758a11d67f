// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.event.ProgressEventType: the kinds of upload events.
package com.yy.yycloud.bs2.event;

public enum ProgressEventType {
    TRANSFER_STARTED_EVENT,
    REQUEST_BYTE_TRANSFER_EVENT,
    TRANSFER_COMPLETED_EVENT,
    TRANSFER_FAILED_EVENT,
    TRANSFER_CANCELED_EVENT
}
