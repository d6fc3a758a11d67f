/*
 * Plain data holder pairing a plugin's name, path and version with its PackageInfo.
 */
package com.yy.mobile.ylink.pluginmanager;

import android.content.pm.PackageInfo;

public class PluginItem {

    public String pluginName;

    public String pluginPath;

    public String pluginVersion;

    public PackageInfo packageInfo;
}
