// Stands in for the push SDK's PushService: the push service the app looks for among the running services; it receives nothing.
package com.yy.pushsvc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
