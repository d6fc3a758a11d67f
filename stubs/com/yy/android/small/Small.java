// Stand-in for the Small plug-in host's com.yy.android.small.Small: starts actions, in this process alone, on the activities that answer them.
package com.yy.android.small;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.yy.android.small.plugin.Plugin;
import com.yy.android.small.plugin.PluginManager;

import java.util.List;

public final class Small {

    private static volatile long sUid;

    private Small() {
    }

    /**
     * Starts the activity that answers the intent. An action that only a plug-in the host has not
     * loaded would answer is dropped, and false is returned.
     */
    public static boolean startAction(Intent intent, Context context) {
        if (intent == null || context == null) {
            return false;
        }
        List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(intent, 0);
        if (targets == null || targets.isEmpty()) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** A plug-in component that would draw into parent is started as a screen of its own. */
    public static boolean startAction(Intent intent, Activity activity, ViewGroup parent) {
        return startAction(intent, activity);
    }

    public static void setUid(long uid) {
        sUid = uid;
    }

    /** Plug-in resources live in this process's own resources here: nothing to merge. */
    public static void updateResource() {
    }

    public static boolean isPluginLoaded(String pluginId) {
        return PluginManager.INSTANCE.isPluginActive(pluginId);
    }

    public static List<Plugin> getRunningPluginList() {
        return PluginManager.INSTANCE.getRunningPluginList();
    }
}
