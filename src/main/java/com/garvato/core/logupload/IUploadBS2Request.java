/*
 * Contract for a queued BS2 upload: each request carries a priority and a sequence number for
 * ordering, can be started or cancelled, and supplies its result listener.
 */
package com.garvato.core.logupload;

/**
 * 上传BS2。
 */
public interface IUploadBS2Request extends Comparable<IUploadBS2Request> {

    /** 优先级。高优先级的请求先被处理。*/
    enum Priority {
        LOW, NORMAL, HIGH
    }

    /** 设置队列序列号。用于实现FIFO等待队列。*/
    void setSequenceNo(int no);

    /** 获取队列序列号。*/
    int getSequenceNo();

    /** 设置优先级。*/
    void setPriority(Priority priority);

    /** 获取优先级。*/
    Priority getPriority();

    /** 开始上传。*/
    void start();

    /** 取消上传。*/
    void cancel();

    /** 创建一个监听器。*/
    UploadBS2Request.UploadBS2RequestListener createListener();
}
