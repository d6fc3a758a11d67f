/*
 * Lazily provides one FilterManager and runs video export jobs, relaying the exporter's progress,
 * error and end callbacks to ICameraClient observers via NotificationCenter.
 */
package com.yy.core.camera;

import com.zalsaza.api.b.ExportListener;
import com.zalsaza.api.b.FilterManager;
import com.zalsaza.api.b.VideoExporter;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppContextHolder;
import com.yy.core.base.BaseApiImpl;

public class CameraCoreImpl extends BaseApiImpl implements ICameraCore {
	private static final String TAG = "CameraCoreImpl";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CameraCoreImpl instance;
	private FilterManager filterManager;
	/**
	 * Holds only the most recent export job; each exportFilterVideo call overwrites it.
	 */
	private VideoExporter exporter;

	public static CameraCoreImpl getInstance() {
		if (instance == null) {
			instance = new CameraCoreImpl();
		}
		return instance;
	}

	@Override
	public FilterManager getFilter() {
		if (filterManager == null) {
			filterManager = new FilterManager();
		}
		return filterManager;
	}

	@Override
	public void exportFilterVideo(final String inputPath, final String outputPath) {
		// A fresh exporter is built for every call, using the application context.
		exporter = new VideoExporter(AppContextHolder.getInstance().getAppContext());
		exporter.setFilter(null);
		exporter.setPaths(inputPath, outputPath);
		exporter.setExportListener(new ExportListener() {
			@Override
			public void onProgress(float progress) {
				MLog.debug(TAG, "wanghai-record exportFilterVideo progress = " + progress);
				NotificationCenter.INSTANCE.getObserver(ICameraClient.class).onExportFilterVideoProgress(progress);
			}

			@Override
			public void onError(String message) {
				// The error message reaches only the log; observers are told of the failure with
				// no details.
				MLog.debug(TAG, "wanghai-record exportFilterVideo error = " + message);
				NotificationCenter.INSTANCE.getObserver(ICameraClient.class).onExportFilterVideoError();
			}

			@Override
			public void onEnd() {
				MLog.debug(TAG, "wanghai-record exportFilterVideo onEnd");
				NotificationCenter.INSTANCE.getObserver(ICameraClient.class).onExportFilterVideoEnd(outputPath);
			}
		});
		exporter.startExport();
	}
}
