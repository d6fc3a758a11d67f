// Stand-in for the mobile framework's base API ActivityLauncher (com.yy.mobile.baseapi): starts the second app's activities.
package com.yy.mobile.baseapi;

import android.content.Context;
import android.content.Intent;

/** Starts activities as ActivityStarter does, with a clear-task and an alternate form. */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Context context, Intent intent) {
        ActivityStarter.startActivity(context, intent);
    }

    public static void startForResult(Context context, Intent intent, int requestCode) {
        ActivityStarter.startActivityForResult(context, intent, requestCode);
    }

    /** Starts the activity as the root of a fresh task, dropping the screens of the old one. */
    public static void startClearTask(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Starts the activity with the screen change animated. */
    public static void startAlt(Context context, Intent intent) {
        ActivityStarter.startActivityWithTransition(context, intent);
    }
}
