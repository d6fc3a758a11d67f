// Stand-in for the mobile framework's base API ActivityStarter (com.yy.mobile.baseapi): starts activities from any context.
package com.yy.mobile.baseapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts activities; from a context that is not an activity the start opens a new task. */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Only an activity gets a result back; from any other context this is a plain start. */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(context, intent);
        }
    }

    /** Starts with a cross-fade between the two screens. */
    public static void startActivityWithTransition(Context context, Intent intent) {
        startActivity(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
