// Stand-in for the Small plug-in host's com.yy.android.small.pluginbase.IPluginManager: the manager the host hands to a plug-in's entry point.
package com.yy.android.small.pluginbase;

public interface IPluginManager {
}
