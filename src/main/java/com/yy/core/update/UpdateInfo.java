/*
 * Gson fills these public fields from the update server's answer in UpdateCoreImpl.checkUpdate.
 * isForceUpdate compares minVersion with the running version, and startUpdate downloads url and
 * names the file after version.
 */
package com.yy.core.update;

import com.yy.common.util.DontProguardClass;

/**
 * A new version the update check found: flag 1 is an update that downloads at once, 2 one the user is asked about, 3 one that installs without asking; channal is the text that tells what changed. url is where the package is, version its version name, and minVersion the oldest version that may still run (older ones must update).
 */
@DontProguardClass
public class UpdateInfo {
    public int flag;
    public String channal;
    public String url;
    public String version;
    public String minVersion;

    @Override
    public String toString() {
        return "UpdateInfo{flag=" + flag + ", version=" + version + ", minVersion=" + minVersion + ", url=" + url + "}";
    }
}
