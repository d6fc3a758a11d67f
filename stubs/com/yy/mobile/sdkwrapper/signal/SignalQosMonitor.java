// Stands in for the signalling SDK's SignalQosMonitor: the base of a collector of signalling response times.
package com.yy.mobile.sdkwrapper.signal;

import java.util.ArrayList;
import java.util.List;

public class SignalQosMonitor {

    /** The SignalQosInfo items a QoS report carries: the report is a list of them, anything else carries none. */
    public static List<SignalQosInfo> parseQosList(Object report) {
        List<SignalQosInfo> infos = new ArrayList<>();
        if (report instanceof List) {
            for (Object item : (List<?>) report) {
                if (item instanceof SignalQosInfo) {
                    infos.add((SignalQosInfo) item);
                }
            }
        }
        return infos;
    }
}
