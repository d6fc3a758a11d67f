// Stand-in for the mobile framework's download center DownloadStatsReporter (com.yy.mobile.backgroundprocess...service): reports download outcomes to the statistic service.
package com.yy.mobile.backgroundprocess.services.downloadcenter.service;

import android.content.Context;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.statistic.StatisticService;

/** Hands the outcome of each download to the statistic service. */
public final class DownloadStatsReporter {

    private DownloadStatsReporter() {
    }

    public static void reportSuccess(Context context, DownloadTask task, long uid, String type) {
        StatisticService.getInstance().report("download_success", "uid=" + uid + " type=" + type + " " + task);
    }

    public static void reportFailure(Context context, DownloadTask task, long uid, String type) {
        StatisticService.getInstance().report("download_failure", "uid=" + uid + " type=" + type + " " + task);
    }

    public static void reportRequest(String filename, long uid, String type) {
        StatisticService.getInstance().report("download_request", "uid=" + uid + " type=" + type + " file=" + filename);
    }
}
