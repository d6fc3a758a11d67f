/*
 * Connects the update core to IUpdateVersionClient. tryRequestUpdate sends one Check, and
 * onUpdateResult turns each update result into a success code, the running version name and
 * whether a forced newer version exists.
 */
package com.garvato.core.updateversion;

import android.content.Context;

import com.yy.mobile.util.VersionUtils;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.update.IUpdateClient;
import com.garvato.core.update.IUpdateCore;
import com.garvato.core.update.UpdateRequest;
import com.garvato.core.update.UpdateResult;

/**
 * Asks the update core for the update state, once per run, and tells whether a forced update is
 * out for the running version.
 */
public class UpdateVersionCoreImpl extends AbstractBaseCore implements IUpdateVersionCore {

    private volatile boolean requested;
    /**
     * Set once a Check has been sent; results that arrive before then are ignored.
     */
    private volatile boolean asked;
    private volatile boolean needUpdate;

    @Override
    public boolean isNeedUpdate() {
        return needUpdate;
    }

    @Override
    public void setUpdateRequested(boolean requested) {
        this.requested = requested;
    }

    @Override
    public void tryRequestUpdate() {
        if (!requested || asked) {
            return;
        }
        IUpdateCore updateCore = CoreFactory.getCore(IUpdateCore.class);
        // asked stays false when no update core is registered, so a later call can retry.
        if (updateCore != null) {
            asked = true;
            updateCore.handleRequest(UpdateRequest.Check, false);
        }
    }

    @CoreEvent(value = IUpdateClient.class)
    public void onUpdateResult(UpdateResult result, boolean isForceUpdate) {
        // Updating and Downloading are intermediate steps, not answers. Once asked is set, results
        // of any later update step, from any caller, are handled too.
        if (!asked || result == UpdateResult.Updating || result == UpdateResult.Downloading) {
            return;
        }
        boolean newer = result == UpdateResult.NeedDownload || result == UpdateResult.Ready
                || result == UpdateResult.SilentDownload || result == UpdateResult.DownloadSuccess
                || result == UpdateResult.NeedInstall;
        // Example: NeedDownload with a forced flag gives true; Recent gives false whatever the
        // flag is.
        needUpdate = newer && isForceUpdate;
        // Only the two failures give -1; DownloadError and InstallError still give 0.
        int code = result == UpdateResult.NetworkError || result == UpdateResult.Error ? -1 : 0;
        notifyClients(IUpdateVersionClient.class, "onUpdateVersionActive", code, currentVersion(), needUpdate);
    }

    private String currentVersion() {
        Context context = getContext();
        return context == null ? "" : VersionUtils.getLocalVersion(context).getVersionName();
    }
}
