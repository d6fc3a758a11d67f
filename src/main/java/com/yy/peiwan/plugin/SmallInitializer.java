/*
 * On login, passes the logged-in uid to the Small framework. registerObservers adds an observer
 * whose @CoreEvent method handles IAuthNotify login-success events.
 */
package com.yy.peiwan.plugin;

import com.yy.android.small.Small;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.NotificationObserver;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.IAuthNotify;

public class SmallInitializer {
    private static final String TAG = "SmallInitializer";

    public static void registerObservers() {
        NotificationCenter.INSTANCE.addObserver(new EventObject1());
    }

    static class EventObject1 implements NotificationObserver {
        @CoreEvent(IAuthNotify.class)
        public void onLoginSucceed(long uid) {
            Small.setUid(uid);
        }
    }
}
