// Stand-in for the mobile framework's business model ServiceResult (com.yy.mobile.bizmodel.model): a service's result code and data.
package com.yy.mobile.bizmodel.model;

/** A service's answer: a code (200 for success) and the data. */
public class ServiceResult<T> {

    private final int code;
    private final T dataMap;

    public ServiceResult(int code, T dataMap) {
        this.code = code;
        this.dataMap = dataMap;
    }

    public int getCode() {
        return code;
    }

    public T getDataMap() {
        return dataMap;
    }
}
