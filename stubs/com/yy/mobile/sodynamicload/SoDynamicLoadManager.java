// Stand-in for the mobile framework's dynamic .so loading: SoDynamicLoadManager (com.yy.mobile.sodynamicload), loads native libraries from the download directory.
package com.yy.mobile.sodynamicload;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads native libraries, preferring a copy downloaded to the configured directory (when
 * dynamic loading is enabled) over the one packaged with the app. Each load is reported.
 */
public final class SoDynamicLoadManager {

    private static volatile String downloadPath;
    private static volatile boolean enabled;
    private static volatile SoLoadStatsListener statsListener;

    private SoDynamicLoadManager() {
    }

    public static void configure(String path, boolean dynamicLoadEnabled) {
        downloadPath = path;
        enabled = dynamicLoadEnabled;
    }

    public static void setStatsListener(SoLoadStatsListener listener) {
        statsListener = listener;
    }

    /** Loads lib&lt;name&gt;.so; true when it was loaded. */
    public static boolean loadLibrary(String name) {
        String source = "system";
        boolean ok;
        try {
            File f = downloadPath == null ? null : new File(downloadPath, "lib" + name + ".so");
            if (enabled && f != null && f.isFile()) {
                System.load(f.getAbsolutePath());
                source = "download";
            } else {
                System.loadLibrary(name);
            }
            ok = true;
        } catch (Throwable e) {
            ok = false;
        }
        SoLoadStatsListener l = statsListener;
        if (l != null) {
            Map<String, String> values = new HashMap<>();
            values.put("name", name);
            values.put("source", source);
            values.put("result", ok ? "1" : "0");
            l.onEvent("soload", values);
        }
        return ok;
    }
}
