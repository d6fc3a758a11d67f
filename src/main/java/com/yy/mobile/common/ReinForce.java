/*
 * Handles integer event callbacks by keeping the last 101 or 102 code in shared static state and
 * logging 201 events with their data; init later logs the kept code, or -1 if none arrived.
 */
package com.yy.mobile.common;

import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.DontProguardMethod;
import com.yy.mobile.util.log.Logger2;

@DontProguardClass
public class ReinForce {

    private static String TAG = "ReinForce";

    private static int eType = -1;

    // Event types 101 and 102 are remembered; 201 is only logged.
    @DontProguardMethod
    public static int handler(int eventType, String data) {
        if (eventType == 101) {
            eType = eventType;
        }
        if (eventType == 102) {
            eType = eventType;
        }
        if (eventType == 201) {
            Logger2.info(TAG , "tamper reason:" + eventType + " file: " + data);
        }
        // Every code is returned unchanged, including ones no check matches.
        return eventType;
    }

    public static void init() {
        Logger2.info(TAG,  ": " + eType);
    }
}
