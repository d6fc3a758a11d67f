// Stand-in for the mobile framework's download center DownloadCenterConstants (com.yy.mobile.backgroundprocess...base): the command codes of the download center.
package com.yy.mobile.backgroundprocess.services.downloadcenter.base;

/** Command and state codes of the download center. */
public final class DownloadCenterConstants {

    private DownloadCenterConstants() {
    }

    /** Commands sent to the download center. */
    public static final class Command {
        /** Hands the center the parameters (uid, devver) it adds to its reports. */
        public static final int SET_PARAMETERS = 1;

        private Command() {
        }
    }

    /** The "state" of a task. */
    public static final class State {
        public static final int WAITING = 1;
        public static final int RUNNING = 3;
        public static final int FAILED = 4;
        public static final int SUCCESS = 5;

        private State() {
        }
    }
}
