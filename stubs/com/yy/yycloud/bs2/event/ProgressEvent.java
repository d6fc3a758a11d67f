// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.event.ProgressEvent: one upload event, with the bytes sent since the last one.
package com.yy.yycloud.bs2.event;

public class ProgressEvent {
    private final ProgressEventType eventType;
    private final long bytesTransferred;

    public ProgressEvent(ProgressEventType eventType, long bytesTransferred) {
        this.eventType = eventType;
        this.bytesTransferred = bytesTransferred;
    }

    public ProgressEventType getEventType() {
        return eventType;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }
}
