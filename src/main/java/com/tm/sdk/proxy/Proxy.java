/*
 * Static facade over a traffic-proxy SDK. start stores the context and preferences, schedules
 * repeating Xiaowo authentication, registers foreground and background reports, and may start the
 * proxy. Most getters read shared PreferenceStore values, or forward to ProxyApi only while the
 * proxy is running, and return null, empty or sentinel values otherwise. Reports, availability
 * checks and privilege checks run as tasks on one lazily created HttpExecutor, with static
 * counters capping retries at three attempts. computeWspxStatus folds started state, service state
 * and stored flags into one number, which is also embedded in the client-info JSON. Call start
 * first, because the other methods depend on the context and preferences it sets.
 */
package com.tm.sdk.proxy;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tm.a.a.ImsiInfoProvider;
import com.tm.sdk.common.TmLog;
import com.tm.sdk.c.HttpExecutor;
import com.tm.sdk.c.PrivilegeCheckListener;
import com.tm.sdk.c.PrivilegeCheckTask;
import com.tm.sdk.c.ReportListener;
import com.tm.sdk.c.ReportTask;
import com.tm.sdk.c.WspxAvailableListener;
import com.tm.sdk.c.WspxAvailableTask;
import com.tm.sdk.flow.CarrierUtil;
import com.tm.sdk.flow.FlowRequestQueue;
import com.tm.sdk.flow.NetworkInfo;
import com.tm.sdk.flow.PreferenceStore;
import com.tm.sdk.task.ScheduledTask;
import com.tm.sdk.task.TaskHandle;
import com.tm.sdk.utils.ActivityWatcher;
import com.tm.sdk.utils.ActivityWatcherListener;
import com.tm.sdk.utils.BusinessUtil;
import com.tm.sdk.utils.CryptoUtil;
import com.tm.sdk.utils.DeviceInfo;
import com.tm.sdk.utils.FeatureFlags;
import com.tm.sdk.utils.ServerConfig;
import com.unicom.xiaowo.IpFlow;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Proxy {
	/**
	 * Receives privilege-check results: the token on success, or null once all three attempts have
	 * failed.
	 */
	private static TMCPListener tmcpListener = null;

	/**
	 * Shared executor for every report and check task; getGeneralAsyncHttpExecutor creates it on
	 * first use.
	 */
	private static HttpExecutor httpExecutor;

	private static TMEventListener tmEventListener = null;

	private static String cachedImsi = "";

	/**
	 * Does not reset the slot counter first, so the number of retries left depends on the count
	 * already stored for that index.
	 */
	protected static void doPerformSDKReport(int index, int companyType, int type, String url, String json) {
		reportWithRetry(index,companyType,type,url,json);
	}

	/**
	 * Runs only while the proxy is running; any exception from the hook call is swallowed.
	 */
	protected static void runDlopenNULLTest() {
		if (!BusinessUtil.isProxyRunning()) {
			Log.d("MAA", "runDlopenNULLTest proxy should started.");
		} else {
			try {
				ProxyApi.getInstance().getHook().dlopenNULLTest();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Redirects the PMS, report and WSPX hosts that later requests read from ServerConfig.
	 */
	protected static void setMockServer(String p, String r, String w, String g) {
		ServerConfig.setPmsHost(p);
		ServerConfig.setReportHost(r);
		ServerConfig.setWspxHost(w);
	}

	private static String logTag = "MAA";

	/**
	 * Attempts made by the current availability-check chain; checkWspxAvailable and
	 * isWspxAvailable reset it to 0.
	 */
	private static int wspxCheckCount = 0;

	/**
	 * Per-slot attempt counters for reportWithRetry. Slots 0 to 5 belong to callback-URL reports,
	 * 6 to foreground reports and 7 to background reports.
	 */
	private static int[] retryCounts = new int[9];

	/**
	 * Wall-clock millis of the last refresh that isWspxAvailable triggered; it keeps refreshes at
	 * least 5 seconds apart.
	 */
	private static long lastWspxCheckTime = 0L;

	/**
	 * Handle of the scheduled XiaowoAuthTask, kept so startSchedualXiaowoAuth can compare its
	 * interval or cancel it.
	 */
	private static TaskHandle xiaowoAuthTask = null;

	private static int privilegeCheckCount = 0;

	/**
	 * Set by start. Until then computeWspxStatus and getWspxStatus return 11, and
	 * setWspxCallbackUrl returns false.
	 */
	private static boolean wspxStarted = false;

	private static boolean useElfAllHook = true;

	private static void initSdk(Context context) {
		BusinessUtil.setContext(context);
		BusinessUtil.initPreferences(context);
	}

	/**
	 * Sends a report, retrying on failure up to three times per slot.
	 */
	private static void reportWithRetry(final int index, final int companyType, final int type, final String url,
			final String json) {
		try {
			// The counter is bumped before every attempt. After a reset to 0, the attempts see 1,
			// 2 and 3, and the check 3 < 3 fails, so at most three attempts run. An index outside
			// 0..8 throws here and the exception is swallowed.
			Proxy.retryCounts[index]++;
			ReportTask task = new ReportTask(companyType, type, url, json);
			task.setListener(new ReportListener() {
				@Override
				public final void onFailure() {
					if (Proxy.retryCounts[index] < 3) {
						Proxy.reportWithRetry(index, companyType, type, url, json);
					}
				}
			});
			Proxy.getGeneralAsyncHttpExecutor().execute(task);
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the client-info JSON used by getGeneralClientParam (sdkType 0) and by the encrypted
	 * getters (sdkType 1). Any exception discards the partial object and yields "", as does a
	 * missing context or missing preferences.
	 */
	private static synchronized String buildClientInfo(int sdkType) {
		String clientInfo = "";
		Context context = BusinessUtil.getContext();
		PreferenceStore storage = BusinessUtil.getPreferences();
		if (storage != null && context != null) {
			JSONObject oClientInfo = new JSONObject();

			try {
				oClientInfo.put("networkType", NetworkInfo.getInstance(context).getNetworkType());
				oClientInfo.put("carrier", CarrierUtil.getCarrier(getImsi()));
				oClientInfo.put("imsi", getImsi());
				oClientInfo.put("imei", DeviceInfo.getImei(context));
				oClientInfo.put("token", storage.getToken());
				oClientInfo.put("packageName", DeviceInfo.getPackageName(context));
				oClientInfo.put("model", DeviceInfo.getModel());
				oClientInfo.put("systemVersion", Build.VERSION.RELEASE);
				oClientInfo.put("clientVersion", DeviceInfo.getVersionName(context));
				oClientInfo.put("systemName", "android");
				oClientInfo.put("versionCode", DeviceInfo.getVersionCode(context));
				oClientInfo.put("wspxStatus", computeWspxStatus());
				oClientInfo.put("sdkVersion", "pub_" + ProxyApi.getSdkVersion());
				// orderStatus and serviceStatus are added only when their keys exist, so a
				// receiver can tell an unset value from a stored 0.
				if (storage.contains("generalStatus"))
					oClientInfo.put("orderStatus", storage.getInt("generalStatus", 0));
				if (storage.contains("generalServicStatus"))
					oClientInfo.put("serviceStatus", storage.getInt("generalServicStatus", 0));
				// Only sdkType 0 adds the extra IMSI details.
				if (sdkType == 0)
					oClientInfo.put("imsiInfo", getIMSIInfo());
				oClientInfo.put("regionCode", storage.getString("generalRegionCode", ""));
				oClientInfo.put("ispCode", storage.getString("generalIspCode", ""));
				// Base64 with NO_WRAP keeps the encoded number on one line inside the JSON string.
				oClientInfo.put("phoneNumber",
						Base64.encodeToString(storage.getPhoneNumber().getBytes(), Base64.NO_WRAP));

				clientInfo = oClientInfo.toString();
			} catch (Exception e) {
				
			}

		}
		return clientInfo;
	}

	/**
	 * Resets the attempt counter so a fresh chain of up to three privilege queries can run.
	 */
	public static synchronized void checkPrivilege() {
		privilegeCheckCount = 0;
		queryPrivilege();
	}

	public static synchronized void checkWspxAvailable() {
		wspxCheckCount = 0;
		queryWspxAvailability();
	}

	/**
	 * Clears the token, order id, order key and both statuses, but only when preferences exist.
	 */
	public static synchronized void clearWspxOrderStatus() {
		PreferenceStore storage = BusinessUtil.getPreferences();
		if (storage != null) {
			storage.setToken("");
			storage.setOrderId("");
			storage.setOrderKey("");
			storage.setOrderStatus(0);
			storage.setServiceStatus(0);
		}
	}

	public static synchronized void doAuth(boolean downloadOrder) {
		if (BusinessUtil.isProxyRunning())
			ProxyApi.doAuth(downloadOrder);
	}

	/**
	 * Queues authentication only for order channel 1, using the stored Xiaowo phone number, id key
	 * and extra.
	 */
	public static synchronized void doXiaowoAuth() {
		PreferenceStore storage = BusinessUtil.getPreferences();
		if (storage != null && storage.getOrderChannel() == 1) {
			FlowRequestQueue.enqueue(BusinessUtil.getContext(), 1, 0, 0,
					storage.getXiaowoPhoneNumber(), storage.getXiaowoIdKey(),
					storage.getXiaowoExtra());
		}
	}

	/**
	 * Same channel-1 guard as doXiaowoAuth, but it queues request kind 2 with the previously
	 * stored type, status, phone number and id key, and an empty extra.
	 */
	public static synchronized void doXiaowoReauth() {
		PreferenceStore storage = BusinessUtil.getPreferences();
		if (storage != null && storage.getOrderChannel() == 1) {
			FlowRequestQueue.enqueue(BusinessUtil.getContext(), 2,
					storage.getInt("generalXiaowoType", 0),
					storage.getInt("generalXiaowoStatus", 0),
					storage.getString("generalXiaowoPhoneNumber", ""),
					storage.getString("generalXiaowoIdkey", ""), "");
		}
	}

	public static void enableDebug(boolean enable) {
		ServerConfig.debug = enable;
	}

	/**
	 * Each call counts as one attempt; a failure queues another call while fewer than three
	 * attempts have run.
	 */
	private static synchronized void queryWspxAvailability() {
		Proxy.wspxCheckCount++;
		WspxAvailableTask task = new WspxAvailableTask();
		task.setListener(new WspxAvailableListener() {
			@Override
			public final void onSuccess(int available, long expired) {
				PreferenceStore storage = BusinessUtil.getPreferences();
				if (storage != null) {
					// Stores the availability flag and expiry that isWspxAvailable and
					// computeWspxStatus read later.
					storage.putInt("generalWspxAvailable", available);
					storage.putLong("generalExpired", expired);
				}
			}

			@Override
			public final void onFailure() {
				if (Proxy.wspxCheckCount < 3)
					Proxy.queryWspxAvailability();
			}
		});
		getGeneralAsyncHttpExecutor().execute(task);
	}

	/**
	 * Branch trace: if not started, 11; if started and disabled, 12; if service state is not 1,
	 * then 1 when the stored availability flag is 1, else 2. With service state 1, a nonzero
	 * stored service status gives 3, an unhealthy proxy 4, disabled traffic 5, and then
	 * compatibility 6, blacklist 7, SIM status 3, 4 or 2 giving 8, 9 or 10. If none of these
	 * apply, the result stays 0.
	 */
	private static synchronized int computeWspxStatus() {
		int statusCode = 0;
		if (Proxy.wspxStarted) {
			PreferenceStore storage = BusinessUtil.getPreferences();
			if (BusinessUtil.isWspxDisabled()) {
				statusCode = 12;
			} else if (BusinessUtil.getServiceState() == 1) {
				if (storage == null || storage.getInt("generalServicStatus", 0) != 0) {
					statusCode = 3;
				} else if (Proxy.isProxyHealth()) {
					if (Proxy.isTrafficEnabled()) {
						if (Proxy.getCompatibleStatus() == 1) {
							statusCode = 6;
						} else if (BusinessUtil.isBlacklisted()) {
							statusCode = 7;
						} else if (Proxy.getSimStatus() == 3) {
							statusCode = 8;
						} else if (Proxy.getSimStatus() == 4) {
							statusCode = 9;
						} else if (Proxy.getSimStatus() == 2) {
							statusCode = 10;
						}
					} else {
						statusCode = 5;
					}
				} else {
					statusCode = 4;
				}
			} else {
				statusCode = 1;
				if (storage == null || storage.getInt("generalWspxAvailable", 0) != 1) {
					statusCode = 2;
				}
			}
		} else {
			statusCode = 11;
		}
		return statusCode;
	}

	public static synchronized String getClientInfo(String s, Map<String, String> extras) {
		return BusinessUtil.isProxyRunning() ? ProxyApi.getClientInfo(s, extras) : null;
	}

	protected static synchronized int getCompatibleStatus() {
		PreferenceStore storage = BusinessUtil.getPreferences();
		return storage != null ? storage.getInt("generalCompatibleStatus", 0) : 0;
	}

	/**
	 * Uses the first stored proxy host. It falls back to ServerConfig.defaultProxyHost when
	 * preferences are missing, the list is null or empty, or the first entry is empty.
	 */
	public static String getDefaultProxyHost() {
		String proxyHost;
		if (BusinessUtil.getPreferences() != null) {
			JSONArray proxyIPList = BusinessUtil.getPreferences().getProxyHosts();
			if (proxyIPList != null && proxyIPList.length() > 0) {
				proxyHost = proxyIPList.optString(0);
				if (!TextUtils.isEmpty(proxyHost)) {
					return proxyHost;
				}
			}
		}
		proxyHost = ServerConfig.defaultProxyHost;
		return proxyHost;
	}

	public static HttpExecutor getGeneralAsyncHttpExecutor() {
		if (httpExecutor == null) {
			httpExecutor = new HttpExecutor(0, 0);
		}
		return httpExecutor;
	}

	/**
	 * Base64-encodes the sdkType 0 JSON, or returns "" when the context or preferences are
	 * missing.
	 */
	public static synchronized String getGeneralClientParam() {
		return BusinessUtil.getPreferences() != null && BusinessUtil.getContext() != null ? Base64.encodeToString(
				buildClientInfo(0).getBytes(), Base64.NO_WRAP) : "";
	}

	public static JSONObject getIMSIInfo() {
		return ImsiInfoProvider.getImsiInfo(BusinessUtil.getContext());
	}

	/**
	 * Prefers a non-empty cached IMSI, then reads the device IMSI when a context is set, and
	 * returns "" otherwise.
	 */
	public static String getImsi() {
		return !TextUtils.isEmpty(Proxy.cachedImsi) ? Proxy.cachedImsi : (BusinessUtil
				.getContext() != null ? DeviceInfo.getImsi(BusinessUtil.getContext()) : "");
	}

	/**
	 * Returns 0 unless preferences exist and service state is 1. Channel 1 then returns the stored
	 * Xiaowo order type, and any other channel returns 1001.
	 */
	public static int getOrderType() {
		PreferenceStore storage = BusinessUtil.getPreferences();
		return storage != null && BusinessUtil.getServiceState() == 1 ? (storage.getOrderChannel() == 1 ? storage
				.getXiaowoOrderType() : 1001) : 0;
	}

	public static synchronized String getOrderUrl() {
		return BusinessUtil.isProxyRunning() ? ProxyApi.getOrderUrl() : null;
	}

	public static synchronized String getRealTimeTrafficURL() {
		return ServerConfig.getPmsHost() + "/pms/is/app/queryRealTimeTraffic";
	}

	/**
	 * Returns -1 when preferences are missing or the proxy is not running; otherwise any stored
	 * value other than 1 is reported as 0.
	 */
	public static synchronized int getServiceStatus() {
		PreferenceStore storage = BusinessUtil.getPreferences();
		if (storage == null || !BusinessUtil.isProxyRunning()) {
			return -1;
		}
		return storage.getInt("generalServicStatus", 0) == 1 ? 1 : 0;
	}

	protected static synchronized int getSimStatus() {
		PreferenceStore storage = BusinessUtil.getPreferences();
		return storage != null ? storage.getInt("generalSimStatus", 0) : 0;
	}

	public static TMCPListener getTMCPListener() {
		return tmcpListener;
	}

	public static TMEventListener getTMEventListener() {
		return tmEventListener;
	}

	public static synchronized long[] getTMTrafficCount() {
		return BusinessUtil.isProxyRunning() ? ProxyApi.getTrafficCount() : null;
	}

	public static boolean getUseElfAllHook() {
		return useElfAllHook;
	}

	public static synchronized String getUserToken() {
		return BusinessUtil.isProxyRunning() ? ProxyApi.getUserToken() : "";
	}

	public static synchronized String getWspxClientInfo() {
		String clientInfo = "";
		try {
			clientInfo = CryptoUtil.encrypt("YOUR_WSPX_CLIENT_KEY", buildClientInfo(1));
		} catch (Exception e) {
		}
		return clientInfo;
	}

	public static String getWspxPMSHost() {
		return ServerConfig.getPmsHost();
	}

	/**
	 * A stored "-" is returned as "", the same as having no preferences.
	 */
	public static synchronized String getWspxPhoneNumber() {
		String phoneNumber = "";
		PreferenceStore storage = BusinessUtil.getPreferences();
		if (storage != null) {
			phoneNumber = storage.getPhoneNumber();
			if (phoneNumber.equals("-"))
				phoneNumber = "";
		}
		return phoneNumber;
	}

	public static synchronized int getWspxStatus() {
		int wspxStatus = 0;
		if (Proxy.wspxStarted) {
			// Called for its side effect of refreshing the cached availability. That refresh is
			// asynchronous, so the status computed next still reads the cached values.
			Proxy.isWspxAvailable();
			wspxStatus = computeWspxStatus();
		} else {
			wspxStatus = 11;
		}
		return wspxStatus;
	}

	public static synchronized String getWspxToken() {
		return BusinessUtil.getPreferences() != null ? BusinessUtil.getPreferences().getToken() : "";
	}

	public static synchronized String getXiaowoClientInfo() {
		String clientInfo = "";
		try {
			clientInfo = CryptoUtil.encrypt("YOUR_XIAOWO_CLIENT_KEY",
					Proxy.buildClientInfo(1));
		} catch (Exception e) {
		}
		return clientInfo;
	}

	/**
	 * Stores the Xiaowo status first. For statuses other than 1011 and 1012 it reads the "order"
	 * and "flowquery" URLs from the data array, then flushes pending flow requests. A
	 * JSONException skips the flush, because the catch comes after it.
	 */
	private static SdkResult xiaowoSdkResult = new SdkResult() {
		@Override
		public final void onResult(int status, String sdkResult) {
			BusinessUtil.getPreferences().putInt("generalXiaowoOrderStatus", status);
			try {
				if (status != 1011 && status != 1012) {
					String authUrl = "";
					String orderUrl = "";
					JSONObject obj = new JSONObject(sdkResult);
					JSONArray jsonArray = obj.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject oi = (JSONObject) jsonArray.get(i);
						if (oi.getString("urlId").equals("order")) {
							orderUrl = oi.getString("url");
							if (!TextUtils.isEmpty(orderUrl)) {
								BusinessUtil.getPreferences().putString("generalXiaowoOrderUrl", orderUrl);
								// the auth result is the query string of the order url
								int pos = orderUrl.lastIndexOf('?') + 1;
								authUrl = "";
								if (pos < orderUrl.length())
									authUrl = orderUrl.substring(pos);
								BusinessUtil.getPreferences().putString("generalXiaowoAuthResult", authUrl);
							}
						} else if (oi.getString("urlId").equals("flowquery")) {
							String flowUrl = oi.getString("url");
							if (!TextUtils.isEmpty(flowUrl))
								BusinessUtil.getPreferences().putString("generalXiaowoFlowUrl", flowUrl);
						}
					}
				}
				FlowRequestQueue.flushPending(BusinessUtil.getContext());
				return;
			} catch (JSONException e) {
				
			}
		}
	};

	/**
	 * Periodically repeats the Xiaowo authentication.
	 */
	static final class XiaowoAuthTask extends ScheduledTask {

		/**
		 * Interval in milliseconds, converted from the seconds passed to the constructor; for
		 * example 60 becomes 60000.
		 */
		private final long periodMillis;

		public XiaowoAuthTask(long periodMillis2) {
			super();
			this.periodMillis = 1000 * periodMillis2;
		}

		@Override
		protected final void runTask() {
			Proxy.doXiaowoAuth();
		}

		@Override
		protected final long getInterval() {
			return this.periodMillis;
		}

		@Override
		protected final long getInitialDelay() {
			// A zero initial delay makes the first authentication run as soon as the task is
			// scheduled.
			return 0L;
		}
	}

	public static SdkResult getXiaowoSdkResult() {
		return xiaowoSdkResult;
	}

	/**
	 * Follows the same three-attempt scheme as the other checks, but once attempts run out it
	 * tells the listener with a null token.
	 */
	private static void queryPrivilege() {
		privilegeCheckCount++;
		PrivilegeCheckTask task = new PrivilegeCheckTask();
		task.setListener(new PrivilegeCheckListener() {
			@Override
			public final void onSuccess(String token) {
				if (Proxy.getTMCPListener() != null) {
					Proxy.getTMCPListener().onCheckPrivilegeCallback(token);
				}
			}

			@Override
			public final void onFailure() {
				if (Proxy.privilegeCheckCount < 3) {
					Proxy.queryPrivilege();
				} else if (Proxy.getTMCPListener() != null) {
					Proxy.getTMCPListener().onCheckPrivilegeCallback(null);
				}
			}
		});
		getGeneralAsyncHttpExecutor().execute(task);
	}

	/**
	 * Reports healthy whenever the proxy is not running, so computeWspxStatus only reaches status
	 * 4 while it runs.
	 */
	public static synchronized boolean isProxyHealth() {
		return BusinessUtil.isProxyRunning() ? ProxyApi.isProxyHealth() : true;
	}

	public static synchronized boolean isTrafficEnabled() {
		Context context = BusinessUtil.getContext();
		// True only when traffic is supported, a context is set, and the "ElfHookAll" feature flag
		// is false.
		return BusinessUtil.isTrafficSupported() && context != null ? (!FeatureFlags.getBoolean(context, "ElfHookAll", false) ? true
				: false)
				: false;
	}

	public static boolean isTrafficQuotaExceeded() {
		// ProxyApi is always queried, but the result is true only when it reports the quota
		// exceeded and the proxy is running.
		return !ProxyApi.isTrafficQuotaExceeded() ? false : BusinessUtil.isProxyRunning();
	}

	public static synchronized boolean isWspxAvailable() {
		boolean available = false;
		PreferenceStore storage = BusinessUtil.getPreferences();
		if (storage != null) {
			if (storage.getInt("generalWspxAvailable", 0) == 1) {
				available = true;
			}
			long currentTime = System.currentTimeMillis();
			// refresh once the cached result has expired, at most every 5 seconds
			if (storage.getLong("generalExpired", 0L) <= (currentTime / 1000)) {
				if (currentTime - Proxy.lastWspxCheckTime > 5000L) {
					// Restarts the attempt counter so the refresh gets its own three tries.
					Proxy.wspxCheckCount = 0;
					Proxy.lastWspxCheckTime = currentTime;
					queryWspxAvailability();
				}
			}
		}
		return available;
	}

	public static boolean isWspxStart() {
		return Proxy.wspxStarted;
	}

	public static synchronized void queryRealTimeTraffic() {
		BusinessUtil.queryTraffic(1);
	}

	public static void setTMCPListener(TMCPListener listener) {
		Proxy.tmcpListener = listener;
	}

	public static void setTMEventListener(TMEventListener listener) {
		Proxy.tmEventListener = listener;
	}

	public static void setUseElfAllHook(boolean use) {
		Proxy.useElfAllHook = use;
	}

	public static synchronized void setUserToken(String userToken) {

	}

	/**
	 * When enabling, the proxy is applied before the hook state is set to 1. When disabling, the
	 * hook is switched off before the proxy is reset. Each branch persists its state only after
	 * the earlier steps succeed, because an exception skips the rest.
	 */
	public static synchronized void setViaProxy(boolean via) {
		if (!BusinessUtil.isProxyRunning()) {
			Log.d("MAA", "Maa proxy should started.");
		} else {
			try {
				if (via) {
					if (BusinessUtil.getContext() != null) {
						BusinessUtil.applyProxy(BusinessUtil.getContext());
					}
					ProxyApi.getInstance().getHook().setHookState(1);
					BusinessUtil.saveHookState(1);
				} else {
					ProxyApi.getInstance().getHook().setHookState(0);
					ProxyApi.resetProxy();
					BusinessUtil.saveHookState(0);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Matches the URL prefix case-insensitively with the English locale. Each prefix stores its
	 * callback, resets its own retry slot (0 to 5) and sends the URL as a report. Xiaowo prefixes
	 * use type 1 and WSPX prefixes use type 0. Returns false when not started or when no prefix
	 * matches.
	 */
	public static boolean setWspxCallbackUrl(Context context, String url) {
		boolean successed = false;
		if (Proxy.isWspxStart()) {
			String lowerUrl = url.toLowerCase(Locale.ENGLISH);
			if (lowerUrl.startsWith("xiaowoordercheckcallback")) {
				successed = BusinessUtil.setXiaowoOrderCheckCallback(context, url);
				retryCounts[0] = 0;
				reportWithRetry(0, 0, 1, ServerConfig.reportUrls.get(0), url);
			} else if (lowerUrl.startsWith("xiaowoeventcallback")) {
				successed = BusinessUtil.setXiaowoEventCallback(url);
				retryCounts[1] = 0;
				reportWithRetry(1, 0, 1, ServerConfig.reportUrls.get(1), url);
			} else if (lowerUrl.startsWith("wspxnetordercallback")) {
				successed = BusinessUtil.setWspxNetOrderCallback(url);
				retryCounts[2] = 0;
				reportWithRetry(2, 0, 0, ServerConfig.reportUrls.get(2), url);
			} else if (lowerUrl.startsWith("wspxsmsordercallback")) {
				successed = BusinessUtil.setWspxSmsOrderCallback(context, url);
				retryCounts[3] = 0;
				reportWithRetry(3, 0, 0, ServerConfig.reportUrls.get(3), url);
			} else if (lowerUrl.startsWith("wspxordercheckcallback")) {
				successed = BusinessUtil.setWspxOrderCheckCallback(url);
				retryCounts[4] = 0;
				reportWithRetry(4, 0, 0, ServerConfig.reportUrls.get(4), url);
			} else if (lowerUrl.startsWith("wspxeventcallback")) {
				successed = BusinessUtil.setWspxEventCallback(url);
				retryCounts[5] = 0;
				reportWithRetry(5, 0, 0, ServerConfig.reportUrls.get(5), url);
			} else {
				successed = false;
			}
		}
		return successed;
	}

	public static void setXiaowoDebugMode(Context context) {
		// Calls _24_aanz with 1 only when _24_aaoa does not already return 1, so repeated calls
		// change nothing.
		if (IpFlow._24_aanw()._24_aaoa(context) != 1) {
			IpFlow._24_aanw()._24_aanz(context, 1);
		}
	}

	public static synchronized int start(Context context) {
		Log.d(logTag, " Build Time : 20170702-193731");
		// Set before anything else, so status queries stop returning 11 from this point.
		Proxy.wspxStarted = true;
		BusinessUtil.setContext(context);
		BusinessUtil.initPreferences(context);
		int proxyPort = -1;
		// Runs after the preferences are initialised, because the scheduling decision reads them.
		startSchedualXiaowoAuth();
		if (BusinessUtil.needsProxyStart()) {
			try {
				// The cast fails for a non-Application context, and the exception is swallowed, so
				// no foreground or background reports are registered. The reports pass the token
				// in the url parameter and the IMSI in the json parameter.
				ActivityWatcher.getInstance((Application) context).setListener(new ActivityWatcherListener() {
					@Override
					public final void onForeground() {
						Proxy.retryCounts[6] = 0;
						Proxy.reportWithRetry(6, 2, 0,
								BusinessUtil.getPreferences() != null ? BusinessUtil.getPreferences().getToken() : "",
								Proxy.getImsi());
					}

					@Override
					public final void onBackground() {
						Proxy.retryCounts[7] = 0;
						Proxy.reportWithRetry(7, 3, 0,
								BusinessUtil.getPreferences() != null ? BusinessUtil.getPreferences().getToken() : "",
								Proxy.getImsi());
					}
				});
			} catch (Exception e) {

			}
			proxyPort = BusinessUtil.startProxyWithLock(context);
		}
		// Triggers the first availability refresh when the cached expiry has passed.
		isWspxAvailable();

		// Returns -1 unless needsProxyStart allowed the proxy to start.
		return proxyPort;
	}

	public static synchronized void startSchedualXiaowoAuth() {
		// Scheduling requires all of these: order channel 1, service state 0, and the stored
		// "always authenticate" flag set to 1.
		boolean start = BusinessUtil.getPreferences() != null && BusinessUtil.getPreferences().getOrderChannel() == 1 &&
				BusinessUtil.getServiceState() == 0 && BusinessUtil.getPreferences().getInt("generalXiaowoAuthAlways", 0) == 1;
		try {
			if (xiaowoAuthTask != null) {
				// Stored frequency is in seconds. It is scaled to compare with getInterval, which is
				// in milliseconds.
				long periodMillis = BusinessUtil.getPreferences().getLong("generalXiaowoAuthFreq", 0L) * 1000L;
				XiaowoAuthTask xiaowoAuthTask2 = (XiaowoAuthTask) xiaowoAuthTask.getTask();
				// An existing task is kept when scheduling is still wanted and its interval
				// matches the stored frequency (60 seconds matches 60000 ms), or when the handle
				// has no task. In every other case the existing task is cancelled.
				if (start && (xiaowoAuthTask2 == null || periodMillis == xiaowoAuthTask2.getInterval())) {
					start = false;
				} else {
					xiaowoAuthTask.cancel();
				}
			}
			if (start)
				Proxy.xiaowoAuthTask = BusinessUtil.schedule(new XiaowoAuthTask(BusinessUtil.getPreferences().getLong("generalXiaowoAuthFreq", 0L)));
			return;
		} catch (Throwable th) {
			// Any Throwable, including a failed cast or missing preferences, is logged rather than
			// propagated.
			TmLog.error(Proxy.logTag, "startSchedualXiaowoAuth error", th);
		}
	}

	public static synchronized void stop() {

	}

	public static synchronized void update() {
		ProxyApi.update();
	}
}
