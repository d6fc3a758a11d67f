package com.yy.core.camera;

import com.zalsaza.api.b._25_ann;
import com.zalsaza.api.b._25_anw;
import com.zalsaza.api.b._25_anx;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppContextHolder;
import com.yy.core.base.BaseApiImpl;

/**
 * Process-wide instance. The filter object is created once and reused by every getFilter call.
 */
public class CameraCoreImpl extends BaseApiImpl implements ICameraCore {
	private static final String TAG = "CameraCoreImpl";
	private static CameraCoreImpl instance;
	private _25_anw filterManager;
	private _25_anx exporter;

	public static CameraCoreImpl getInstance() {
		if (instance == null) {
			instance = new CameraCoreImpl();
		}
		return instance;
	}

	@Override
	public _25_anw getFilter() {
		if (filterManager == null) {
			filterManager = new _25_anw();
		}
		return filterManager;
	}

	@Override
	public void exportFilterVideo(final String inputPath, final String outputPath) {
		// Each call builds a new exporter and replaces the field. The listener captures
		// outputPath, so the end event reports this call's target.
		exporter = new _25_anx(AppContextHolder.getInstance().getAppContext());
		exporter._25_adgg(null);
		exporter._25_adgf(inputPath, outputPath);
		exporter._25_adgj(new _25_ann() {
			@Override
			public void _25_adcj(float progress) {
				MLog.debug(TAG, "wanghai-record exportFilterVideo progress = " + progress);
				NotificationCenter.INSTANCE.getObserver(ICameraClient.class).onExportFilterVideoProgress(progress);
			}

			@Override
			public void _25_adck(String message) {
				MLog.debug(TAG, "wanghai-record exportFilterVideo error = " + message);
				NotificationCenter.INSTANCE.getObserver(ICameraClient.class).onExportFilterVideoError();
			}

			@Override
			public void _25_adcl() {
				MLog.debug(TAG, "wanghai-record exportFilterVideo onEnd");
				NotificationCenter.INSTANCE.getObserver(ICameraClient.class).onExportFilterVideoEnd(outputPath);
			}
		});
		exporter._25_adgh();
	}
}
