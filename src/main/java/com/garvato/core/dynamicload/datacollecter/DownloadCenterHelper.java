/*
 * Supplies DownloadCenter with the collector switch, the logged-in uid, and whether the
 * environment is Dev or Test. Registered with CoreManager on construction, it gets log-upload
 * config and auth events and keeps the latest values. Each value is pushed to DownloadCenter only
 * when it changes.
 */
package com.garvato.core.dynamicload.datacollecter;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.logupload.ILogUploadClient;

import downloader.client.IDownloadCenterHelper;
import downloader.DownloadCenter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载中心 Helper
 */
public class DownloadCenterHelper implements IDownloadCenterHelper {

	public static final String SWITCH_ON = "1";

	public static final String DATA_COLLECTER_ITEM_KEY = "DynamicLoadDataCollecter";

	/**
	 * Starts true, so only a server value other than "1" causes a push, of false.
	 */
	private boolean dataCollecterEnabled = true; // 默认为true

	/**
	 * -1 means no auth event has arrived yet; logout and kick-off store 0.
	 */
	private long loginUid = -1;

	public DownloadCenterHelper() {
		CoreManager.addClient(this);
	}

	@CoreEvent(value = ILogUploadClient.class)
	public void onRequestOtherInfoNotify(JSONObject other) {
		parseSwitchInfo(other);
	}

	private void parseSwitchInfo(final JSONObject other) {
		boolean oldEnabled = dataCollecterEnabled;
		try {
			if (other != null) {
				JSONArray data = other.getJSONArray("data");
				if (data != null) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject dataItem = data.getJSONObject(i);
						String itemKey = dataItem.getString("itemKey");
						if (itemKey.equals(DATA_COLLECTER_ITEM_KEY)) {
							String switchs = dataItem.getString("switchs");
							dataCollecterEnabled = switchs.equals(SWITCH_ON);
						}
					}
					if (!Logger2.isLogLevelAboveDebug())
						Logger2.debug(this, "reportSwitch =" + data.toString());
				}
			}
		} catch (Throwable e) {
			Logger2.error(this, "[reportTo3rd] get mReportState error =" + e);
		}
		// Comparing with the value from before parsing pushes only real changes. A change applied
		// before a parse error is still pushed.
		if (oldEnabled != dataCollecterEnabled)
			updateCollecterSwitch(dataCollecterEnabled);
	}

	@Override
	public boolean isDataCollecterEnabled() {
		return dataCollecterEnabled;
	}

	@Override
	public long getLoginUid() {
		// Until the first auth event, this asks LoginUtil. After logout it returns 0 without
		// asking.
		return loginUid == -1 ? LoginUtil.getCurrentUserId() : loginUid;
	}

	@Override
	public boolean isDevOrTestEnv() {
		return Env.getInstance().getUriSetting() == EnvUriSetting.Dev || Env.getInstance().getUriSetting() == EnvUriSetting.Test;
	}

	@CoreEvent(value = IAuthClient.class)
	public void onLoginSucceed(long myuid) {
		// A repeat login with the same uid pushes nothing.
		if (loginUid != myuid) {
			loginUid = myuid;
			updateLoginUid();
		}
	}

	//登出时 uid 设为 0
	@CoreEvent(value = IAuthClient.class)
	public void onLogout() {
		// Logout and kick-off share 0, so two in a row push once; from the initial -1 the first
		// one pushes 0.
		if (loginUid != 0) {
			loginUid = 0;
			updateLoginUid();
		}
	}

	//踢下线时 uid 设为 0
	@CoreEvent(value = IAuthClient.class)
	public void onKickOff(byte[] b, int lastLoginType) {
		if (loginUid != 0) {
			loginUid = 0;
			updateLoginUid();
		}
	}

	private void updateLoginUid() {
		DownloadCenter.getInstance().setLoginUid(loginUid);
	}

	private void updateCollecterSwitch(boolean dataCollecterEnabled) {
		DownloadCenter.getInstance().setDataCollecterEnabled(dataCollecterEnabled);
	}
}
