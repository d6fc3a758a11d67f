/*
 * Registers with CoreManager on construction and listens for the ILogUploadClient other-info
 * event. From that event it reads the DynamicLoadDataCollecter entry of the "data" array into a
 * flag that starts false. After every event, parsed or not, it asks DynamicLoadDataCollecter to
 * refresh its download path.
 */
package com.garvato.core.dynamicload.datacollecter;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.logupload.ILogUploadClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollcterSwitcher {

	public static final String DATA_COLLECTER_ITEM_KEY = "DynamicLoadDataCollecter";

	public static final String SWITCH_ON = "1";

	private boolean dataCollecterEnabled = false;

	public CollcterSwitcher() {
		CoreManager.addClient(this);
	}

	@CoreEvent(value = ILogUploadClient.class)
	public void onRequestOtherInfoNotify(JSONObject other) {
		parseSwitchInfo(other);
	}

	/**
	 * The org.json getters throw when a key is missing, and the catch below logs it. Items read
	 * before the failure keep their effect. A repeated key means the last one wins, and any value
	 * other than "1" turns the flag off.
	 */
	private void parseSwitchInfo(final JSONObject other) {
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
		// Runs even when other was null or parsing threw.
		DynamicLoadDataCollecter.getInstance().updateDownloadPath();
	}

	public boolean isDataCollecterEnabled() {
		return dataCollecterEnabled;
	}

}
