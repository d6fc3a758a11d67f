// Stands in for the statistics report SDK's HdReportApi: the report interface of one method type; it sends nothing.
package com.yy.hdreportsdk.defs;

import com.yy.hdreportsdk.defs.interf.IHdReportApi;

public class HdReportApi implements IHdReportApi {
    private final String methodType;
    private volatile boolean released;

    public HdReportApi(String methodType) {
        this.methodType = methodType;
    }

    @Override
    public String getMethodType() {
        return methodType;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
