/*
 * Static registry that creates one HdReportApi per method-type key and then reuses it. It also
 * tears down every cached API and the shared HdReportCore, and forwards the enabled flag to
 * ReportConfig.
 */
package com.yy.hdreportsdk.api;

import com.yy.hdreportsdk.defs.HdReportApi;
import com.yy.hdreportsdk.defs.interf.IHdReportApi;
import com.yy.hdreportsdk.inner.core.HdReportCore;
import com.yy.hdreportsdk.inner.core.config.ReportConfig;

import java.util.Enumeration;
import java.util.Hashtable;

public class HdReportMgr {
    private static Hashtable apiCache = new Hashtable();

    /**
     * A null methodType throws NullPointerException, because Hashtable rejects null keys.
     */
    public static IHdReportApi getApi(String methodType) {
        IHdReportApi api = (IHdReportApi) apiCache.get(methodType);
        if (api == null) {
            api = new HdReportApi(methodType);
            apiCache.put(methodType, api);
        }
        return api;
    }

    public static void releaseAll() {
        try {
            // Blocks the caller for three seconds before releasing anything. An interrupt ends the
            // wait early and is swallowed.
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {
        }
        Enumeration apiEnum = apiCache.elements();
        while (apiEnum.hasMoreElements()) {
            // A failure in one API's release is printed and skipped, so the remaining APIs and the
            // core are still released.
            try {
                IHdReportApi api = (IHdReportApi) apiEnum.nextElement();
                if (api instanceof HdReportApi) {
                    ((HdReportApi) api).release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        apiCache.clear();
        HdReportCore.getInstance().release();
    }

    public static void setReportEnabled(boolean isOpen) {
        ReportConfig.setEnabled(isOpen);
    }

}
