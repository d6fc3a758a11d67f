/*
 * Builds statistics Properties on demand from the current notification setting. Each call makes a
 * new Property, so a caller may add to the one it gets without touching any other.
 */
package com.garvato.core.statistic.pushnotify;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.yy.hiidostatis.defs.obj.Property;
import com.garvato.core.ICoreManagerBase;

/**
 * The properties reported with the events of the phone-verification page: whether the user lets
 * the app show notifications, and that the page asks the user for a password.
 */
public class PushNotifyStatisticHelper {
    static final String KEY_PUSH_ENABLED = "push_enabled";
    static final String KEY_INPUT_PASSWORD = "input_password";

    public static Property getPushProperty() {
        Property property = new Property();
        // The flag is a string, "1" or "0", read afresh on every call.
        property.putString(KEY_PUSH_ENABLED, isPushEnabled() ? "1" : "0");
        return property;
    }

    public static Property buildUserInputPasswordProperty() {
        // Starts from the push property, so this one carries both keys.
        Property property = getPushProperty();
        property.putString(KEY_INPUT_PASSWORD, "1");
        return property;
    }

    private static boolean isPushEnabled() {
        Context context = ICoreManagerBase.getContext();
        // With no Context the answer is false, so the flag is reported as "0".
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
