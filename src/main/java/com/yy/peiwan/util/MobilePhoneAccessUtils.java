/*
 * Checks the RECORD_AUDIO grant for the calling process or the app itself. getAccessErrorMessage
 * builds on that check and gives null when recording is allowed, or a message when it is not.
 */
package com.yy.peiwan.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.yy.mobile.plugin.main.R;

/**
 * Whether the phone lets the app record audio, and the message to show when it does not.
 */
public class MobilePhoneAccessUtils {

    public static boolean hasAudioPermission(Context context) {
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /** @return null when recording is allowed, else the message that tells the user to allow it */
    public static String getAccessErrorMessage(Context context) {
        if (hasAudioPermission(context)) {
            return null;
        }
        // A null context fails the permission check above and, with no resources to read, gets an
        // empty message.
        return context != null ? context.getString(R.string.str_record_manager_fail) : "";
    }
}
