// Stand-in for the mobile framework's download center DownloadCenterClient (com.yy.mobile.backgroundprocess...wrapper): runs the download center's tasks in this process.
package com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper;

import android.os.Bundle;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadCenterConstants;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.DownloadRequestManager;
import com.yy.mobile.http.ProgressInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download center, run in this process instead of a background one: tasks download in the
 * background and their state and progress go to the registered listeners.
 */
public final class DownloadCenterClient {

    private static final DownloadCenterClient INSTANCE = new DownloadCenterClient();

    private final List<DownloadTaskStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<DownloadTaskProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    private final Bundle parameters = new Bundle();
    private final DownloadRequestManager manager = new DownloadRequestManager(new DownloadRequestManager.TaskListener() {
        @Override
        public void onStarted(DownloadTask task) {
            setState(task, DownloadCenterConstants.State.RUNNING, null);
        }

        @Override
        public void onProgress(DownloadTask task, ProgressInfo progress) {
            if (progress.getTotal() <= 0) {
                return;
            }
            int percent = (int) (progress.getProgress() * 100 / progress.getTotal());
            if (percent != task.optInt("percent", -1)) {
                task.putInt("percent", percent);
                for (DownloadTaskProgressListener l : progressListeners) {
                    l.onPercentChanged(percent, task);
                }
            }
        }

        @Override
        public void onRetry(DownloadTask task, boolean error) {
            task.putInt("crtimes", task.optInt("crtimes", 0) + 1);
        }

        @Override
        public void onPaused(DownloadTask task) {
        }

        @Override
        public void onSuccess(DownloadTask task) {
            setState(task, DownloadCenterConstants.State.SUCCESS, null);
        }

        @Override
        public void onError(DownloadTask task, Exception error) {
            setState(task, DownloadCenterConstants.State.FAILED, error);
        }
    });

    private DownloadCenterClient() {
    }

    public static DownloadCenterClient getInstance() {
        return INSTANCE;
    }

    private void setState(DownloadTask task, int state, Object arg) {
        int old = task.getInt("state");
        task.putInt("state", state);
        for (DownloadTaskStateListener l : stateListeners) {
            l.onStateChanged(old, task, arg);
            if (state == DownloadCenterConstants.State.SUCCESS || state == DownloadCenterConstants.State.FAILED) {
                l.onResult(state, task, arg);
            }
        }
    }

    public void addStateListener(DownloadTaskStateListener l) {
        if (!stateListeners.contains(l)) {
            stateListeners.add(l);
        }
    }

    public void addProgressListener(DownloadTaskProgressListener l) {
        if (!progressListeners.contains(l)) {
            progressListeners.add(l);
        }
    }

    public void addTask(DownloadTask task) {
        manager.addTask(task);
    }

    /** Starts the task at once. */
    public void startTask(DownloadTask task, boolean force) {
        manager.startTask(task);
    }

    /** Only SET_PARAMETERS is known: its values are kept for the center's reports. */
    public synchronized void sendCommand(int target, int command, Bundle args) {
        if (command == DownloadCenterConstants.Command.SET_PARAMETERS && args != null) {
            parameters.putAll(args);
        }
    }

    public synchronized Bundle getParameters() {
        return new Bundle(parameters);
    }
}
