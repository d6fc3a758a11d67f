// Stand-in for the Small plug-in host's com.yy.android.small.plugin.Plugin: the description of one loaded plug-in.
package com.yy.android.small.plugin;

public class Plugin {

    private final String id;
    private final String packageName;
    private final String version;
    private final String buildDate;

    public Plugin(String id, String packageName, String version, String buildDate) {
        this.id = id;
        this.packageName = packageName;
        this.version = version;
        this.buildDate = buildDate;
    }

    public String id() {
        return id;
    }

    public String packageName() {
        return packageName;
    }

    public String version() {
        return version;
    }

    public String buildDate() {
        return buildDate;
    }
}
