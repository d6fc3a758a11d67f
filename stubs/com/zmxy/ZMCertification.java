// Stand-in for the Zhima certification SDK's com.zmxy.ZMCertification: the certification service is not part of this build, so each certification ends not passed.
package com.zmxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class ZMCertification {

    /** The result code of a certification that could not be run. */
    public static final int RESULT_NOT_AVAILABLE = -1;

    private static final ZMCertification INSTANCE = new ZMCertification();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile ZMCertificationListener listener;

    private ZMCertification() {
    }

    public static ZMCertification getInstance() {
        return INSTANCE;
    }

    public void setZMCertificationListener(ZMCertificationListener listener) {
        this.listener = listener;
    }

    /** Tells the listener, on the main thread, that the certification was not passed. */
    public void startCertification(Activity activity, String bizNo, String merchantId, Map<String, String> extParams) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ZMCertificationListener current = listener;
                if (current != null) {
                    current.onFinish(false, false, RESULT_NOT_AVAILABLE);
                }
            }
        });
    }
}
