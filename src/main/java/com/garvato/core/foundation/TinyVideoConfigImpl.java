/*
 * Bridges the app-wide basics config to short-video features and keeps a separate same-city tab
 * flag. The constructor registers this object with CoreManager, attaches one listener to
 * IAppBasicsConfigCore and starts an asynchronous HTTP query for the tab flag. Each config update
 * is copied into a new TinyVideoConfig and broadcast to TinyVideoConfigClient. The boolean and
 * string getters read the Data returned by registerListener and fall back to false or "" when it
 * is null. A login account change asks the basics core to request config again after a delay.
 */
package com.garvato.core.foundation;

import android.support.annotation.Nullable;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.config.model.Data;
import com.garvato.core.config.model.TinyVideoConfig;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see <pre>小视频配置</pre>
 */
public class TinyVideoConfigImpl extends AbstractBaseCore implements ITinyVideoConfigCore  {
	/**
	 * Created at most once and reused, so every registerListener call in this class passes the
	 * same instance.
	 */
	private IAppBasicsConfigCore.IAppBasicsConfigListener configListener;

	private static final String TAG = "TinyVideoConfigImpl";

	/**
	 * Boxed so that null means the HTTP query has not answered yet. After a reply or an error it
	 * holds true or false.
	 */
	private Boolean sameCityVideoTabEnabled;

	public TinyVideoConfigImpl() {
		CoreManager.addClient(this);
		registerConfigListener();
		// The query is asynchronous, so sameCityVideoTabEnabled is still null when the constructor
		// returns.
		querySameCityVideoTabConfig();
	}

	private void registerConfigListener() {

		if (configListener == null) {
			configListener = new IAppBasicsConfigCore.IAppBasicsConfigListener() {
				@Override
				public void onUpdate(Data data) {
					if(data!=null){
						updateTinyVideoConfig(data);
					}
				}
			};
		}

		// A non-null return is pushed to clients at once, so they get the current values without
		// waiting for the next onUpdate.
		Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
		if (data != null) {
			updateTinyVideoConfig(data);
		}
	}

	/**
	 * Null data is ignored. Each call builds a fresh TinyVideoConfig from five Data fields, so
	 * clients never share one mutable config between updates.
	 */
	public void updateTinyVideoConfig(Data data){
		if(data!=null){
			TinyVideoConfig config = new TinyVideoConfig();
			config.getTinyVideoData().tinyVideoSwitch = data.tinyVideoSwitch;
			config.getTinyVideoData().tinyVideoWhiteList = data.tinyVideoWhiteList;
			config.getTinyVideoData().mediaRecorderSettings = data.mediaRecorderSettings;
			config.getTinyVideoData().videoGuessUrl = data.videoGuessUrl;
			config.getTinyVideoData().videoGuessRankEntry = data.videoGuessRankEntry;

			// The string names the TinyVideoConfigClient callback that receives the config.
			CoreManager.notifyClients(TinyVideoConfigClient.class, "onTinyVideoConfigUpdate", config);
			Logger2.info(TAG, "onTinyVideoConfigUpdate config mTinyVideoSwitch = " + data.tinyVideoSwitch+ " mTinyVideoWhiteList = " + data.tinyVideoWhiteList);
		}
	}

	@CoreEvent(value = IAuthClient.class)
	public void onLoginAccountChanged(long curUid, long lastUid) {
		Logger2.info(TAG, "onLoginAccountChanged.....");
		// The basics core is asked to request config 2000 ms after the account change, on the
		// async executor rather than inside this callback.
		AsyncTaskExecutor.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				CoreManager.getCore(IAppBasicsConfigCore.class).requestConfig();
				Logger2.info(TAG, "update.....");
			}
		}, 2000);

	}

	@Override
	public boolean isTinyVideoEnabled() {
		// The Data returned by registerListener serves as the current config. Only a switch value
		// of exactly 1 enables the feature: 0, 2 or a null Data all give false.
		Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
		if (data != null) {
			return data.tinyVideoSwitch == 1;
		}
		return false;
	}

	@Override
	public boolean isInWhiteList() {
		Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
		if (data != null) {
			return data.tinyVideoWhiteList == 1;
		}
		return false;
	}

	@Override
	public String getTinyVideoTitle() {
		Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
		if (data == null)
			return "";
		// The title comes from mediaRecorderSettings. It is "" only when there is no Data.
		return data.mediaRecorderSettings;
	}

	@Nullable
	@Override
	public Boolean getSameCityVideoTabEnabled() {
		return sameCityVideoTabEnabled;
	}

	@Override
	public String getTinyVideoSubtitle() {
		Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
		if (data == null)
			return "";
		// The subtitle comes from videoGuessUrl, with the same "" fallback.
		return data.videoGuessUrl;
	}

	@Override
	public boolean isTinyVideoEntranceEnabled() {
		Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
		if (data != null) {
			// The entrance flag reads tinyVideoCorporateSwitch, which updateTinyVideoConfig does
			// not copy into TinyVideoConfig.
			return data.tinyVideoCorporateSwitch == 1;
		}
		return false;
	}

	@Override
	public boolean isTinyVideoUploadEnabled() {
		Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
		if (data != null) {
			return data.videoGuessRankEntry == 1;
		}
		return false;
	}

	private void querySameCityVideoTabConfig() {
		RequestParams requestParam = CommonParamUtil.buildCommonParams();
		String url = UriProvider.sameCityVideoTabConfigUrl;
		// The common params are extended with the app's version name as "appVer".
		requestParam.put("appVer", VersionUtils.create(AppConfig.getInstance().getContext()).getVersionName());
		Logger2.info(TAG, "querySameCityVideoTabConfig, url: %s, RequestParam: %s", url, requestParam);
		HttpManager.getInstance().get(url, requestParam, new ResponseListener<String>() {
			@Override
			public void onResponse(String o) {
				parseResponse(o);
			}

			public void parseResponse(String response) {
				Logger2.info(TAG, "querySameCityVideoTabConfig, response:" + response);
				try {
					JSONObject rootObject = new JSONObject(response);
					// getInt throws JSONException when "data" is missing or not numeric, and that
					// lands in the catch. Only 1 enables the tab: {"data":1} gives true,
					// {"data":2} gives false.
					int data = rootObject.getInt("data");
					boolean enabled = false;
					if (data == 1) {
						enabled = true;
					}
					notifySameCityVideoTabConfig(enabled);
				} catch (JSONException e) {
					notifySameCityVideoTabConfig(false);
					Logger2.error(TAG, "querySameCityVideoTabConfig parse json error : " + e);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				// A network error counts as disabled, so after either callback the flag is no
				// longer null.
				notifySameCityVideoTabConfig(false);
				Logger2.error(TAG, "querySameCityVideoTabConfig onErrorResponse: " + error);
			}
		});
	}

	private void notifySameCityVideoTabConfig(boolean enabled) {
		// The field is set before clients are notified, so a client that calls
		// getSameCityVideoTabEnabled from the callback sees the same value.
		sameCityVideoTabEnabled = enabled;
		CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(TinyVideoConfigClient.class, "onQuerySameCityVideoTabConfigRsp", enabled);
	}
}
