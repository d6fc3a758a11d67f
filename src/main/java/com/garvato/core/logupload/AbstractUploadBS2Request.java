/*
 * Base for queued BS2 upload requests: it wires an UploadBS2Request to an UploadResultHandle on
 * one Handler, installs the subclass listener, and orders requests by priority and sequence
 * number.
 */
package com.garvato.core.logupload;

import android.os.Handler;

/**
 * 上传BS2。
 */
public abstract class AbstractUploadBS2Request implements IUploadBS2Request{

    /** 优先级。*/
    protected Priority priority = Priority.NORMAL;
    /** 队列序列号。*/
    protected Integer sequenceNo;

    /** 响应消息处理者。*/
    protected UploadResultHandle resultHandle;
    /** 上传请求处理者。*/
    protected UploadBS2Request uploadRequest;

    /**
     * createListener runs here, during super construction, so a subclass version must not depend
     * on its own field initializers.
     */
    public AbstractUploadBS2Request(Handler handler) {
        resultHandle = new UploadResultHandle(handler);
        uploadRequest = new UploadBS2Request(handler);
        uploadRequest.bindResultHandle(resultHandle);
        uploadRequest.setListener(createListener());
    }

    @Override
    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    @Override
    public int getSequenceNo() {
        return sequenceNo;
    }

    @Override
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public int compareTo(IUploadBS2Request another) {
        return compareWith(another);
    }

    /**
     * Higher priority sorts first, then lower sequence number: HIGH against NORMAL gives 1 - 2 =
     * -1, and equal priorities with 5 and 8 give -3. The sequence number must be set first,
     * because unboxing a null Integer throws.
     */
    public int compareWith(IUploadBS2Request other) {
        Priority me = getPriority();
        Priority him = other.getPriority(); // compared against other
        return me == him ? getSequenceNo() - other.getSequenceNo() : him.ordinal() - me.ordinal();
    }
}
