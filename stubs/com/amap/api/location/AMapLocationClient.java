// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient: the AMap service is not part of this build, so each start reports that no location could be had.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners, on the main thread, that no location could be had. */
    public void startLocation() {
        started = true;
        // One failure is posted per start, whatever the option's interval or once setting says.
        // The AMap client instead keeps delivering fixes at the interval until stopLocation,
        // unless it is set to locate once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                AMapLocation none = new AMapLocation("amap");
                none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
                none.setErrorInfo("AMap location is not available in this build");
                for (AMapLocationListener listener : listeners) {
                    listener.onLocationChanged(none);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listeners.clear();
    }
}
