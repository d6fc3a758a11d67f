// Stand-in for the mobile framework's dynamic .so loading: SoLoadStatsListener (com.yy.mobile.sodynamicload).
package com.yy.mobile.sodynamicload;

import java.util.Map;

/** Receives the statistics events of dynamic library loading. */
public interface SoLoadStatsListener {
    void onEvent(String eventId, Map<String, String> values);
}
