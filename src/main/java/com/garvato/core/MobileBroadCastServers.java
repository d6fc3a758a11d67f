/*
 * Builds a table from index to port for the mobile broadcast service once, when the class loads,
 * and wraps it with the service name in the shared SERVICE_APP.
 */
package com.garvato.core;

import com.garvato.core.ent.v2.DefaultServiceApp;
import com.yy.core.yyp.base.ServiceApp;

import java.util.HashMap;
import java.util.Map;

public class MobileBroadCastServers {
    private static final Map<Integer, Integer> SERVER_PORTS;
    public static final ServiceApp SERVICE_APP;

    public static final String SERVICE_NAME = "MOBILE_BROADCAST_SRV";

    public static final int PRIMARY_PORT        = 60074;
    public static final int SECONDARY_PORT      = 60074;
    public static final int ALT_PORT            = 15029;

    static {
        // Indexes 0 and 2 both map to 60074, because PRIMARY_PORT and SECONDARY_PORT hold the same
        // value; index 1 maps to 15029.
        SERVER_PORTS = new HashMap<Integer, Integer>(3);
        SERVER_PORTS.put(0, PRIMARY_PORT);
        SERVER_PORTS.put(1, ALT_PORT);
        SERVER_PORTS.put(2, SECONDARY_PORT);

        SERVICE_APP = new DefaultServiceApp(SERVER_PORTS, SERVICE_NAME);
    }
}
