/*
 * Fills the mobile service's table from index to port and builds SERVICE_APP when the class loads,
 * with slot 0 taken from primaryPort. refreshPrimaryPort later rereads the primary port from
 * preferences and writes it into slot 0 of that same map.
 */
package com.garvato.core;

import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.ent.v2.DefaultServiceApp;
import com.yy.core.yyp.base.ServiceApp;

import java.util.HashMap;
import java.util.Map;

public final class MobileServers {
    private static final Map<Integer, Integer> SERVER_PORTS ;
    public static final ServiceApp SERVICE_APP;

    public static final String SERVICE_NAME = "MOBILE_SRV";
    public static final String DEV_SAVE_SVC_TYPE_KEY = "svc_type_dev_save";
    public static final int SECONDARY_PORT = 60035;
    public static final int ALT_PORT = 15013;
    /**
     * Mutable: it starts at 60005 and is overwritten by refreshPrimaryPort.
     */
    public static int primaryPort = 60005;

    static{
        SERVER_PORTS = new HashMap<Integer, Integer>(3);
        SERVER_PORTS.put(0, primaryPort);
        SERVER_PORTS.put(1, ALT_PORT);
        SERVER_PORTS.put(2, SECONDARY_PORT);

        SERVICE_APP = new DefaultServiceApp(SERVER_PORTS, SERVICE_NAME);
    }

    public static void refreshPrimaryPort(){
        // Falls back to 60005, the same starting value, when the key has no saved value.
        primaryPort = PreferenceManager2.getInstance().getInt(DEV_SAVE_SVC_TYPE_KEY, 60005);
        SERVER_PORTS.put(0, primaryPort);
    }
}
