// Stand-in for the Small plug-in host's com.yy.android.small.pluginbase.IPluginEntryPoint: what the host calls on a loaded plug-in.
package com.yy.android.small.pluginbase;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface IPluginEntryPoint {

    void initialize(IPluginManager pluginManager);

    void mainEntry(Intent intent, Activity activity, ViewGroup parentView);

    void terminate(IPluginManager pluginManager);

    IPluginManager pluginManager();
}
