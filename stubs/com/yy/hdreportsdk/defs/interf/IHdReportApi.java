// Stands in for the statistics report SDK's IHdReportApi: the report interface of one method type.
package com.yy.hdreportsdk.defs.interf;

public interface IHdReportApi {
    String getMethodType();
}
