package com.garvato.core.subscribe;

import com.yy.mobile.ui.profile.anchor.NewPersonPageFragment;

public class SubscribedNotifyOpenPushPermissionManager {

    public static void onSubscribedUidChanged(long arg0) {
    }

    public void recordSubscribedTime() {
    }

    public static void showFromFragment(NewPersonPageFragment arg0, long arg1, String arg2) {
    }
}
