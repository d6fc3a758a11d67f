/*
 * Glue for an SDK's business logic, held entirely in static state. It decrypts link payloads for
 * SMS, orders, calls and wspx events, and turns their JSON into preference writes and listener
 * callbacks. It starts the proxy once, under a file lock shared across processes. It keeps a
 * periodic traffic query scheduled to match the stored interval. appContext and preferences must
 * be set through setContext or initPreferences before most methods can work. applyOrderResponse is
 * the hub: the order and call handlers feed it, and it may start the proxy, which then reschedules
 * the traffic query.
 */
package com.tm.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tm.sdk.common.ListUtils;
import com.tm.sdk.common.TmLog;
import com.tm.sdk.http.ConfigRequest;
import com.tm.sdk.http.QueryRequest;
import com.tm.sdk.flow.NetworkInfo;
import com.tm.sdk.flow.PreferenceStore;
import com.tm.sdk.flow.ProxyException;
import com.tm.sdk.task.ScheduledTask;
import com.tm.sdk.task.TaskHandle;
import com.tm.sdk.task.TaskScheduler;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.ProxyApi;
import com.tm.sdk.proxy.ProxyStarter;
import com.unicom.xiaowo.IpFlow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BusinessUtil {
	private static final String TAG = "BusinessUtil";
	private static final String SMS_KEY = "YOUR_SMS_DECRYPT_KEY";
	private static final String CALL_KEY = "YOUR_CALL_DECRYPT_KEY";

	/**
	 * Set to true by markProxyRunning after a start and never reset in this class; it gates
	 * traffic scheduling, isTrafficSupported and service-status notifications.
	 */
	private static boolean proxyRunning = false;
	/**
	 * Created lazily by getScheduler on the first schedule call.
	 */
	private static TaskScheduler taskScheduler = null;
	private static Context appContext = null;
	private static PreferenceStore preferences;
	/**
	 * Counts config requests since needsProxyStart last reset it to 0; onRetry stops re-requesting
	 * once it reaches 3, so each reset allows at most three requests.
	 */
	private static int retryCount = 0;
	/**
	 * Handle to the currently scheduled TrafficQueryTask, kept so scheduleTrafficQuery can later
	 * keep or cancel it.
	 */
	private static TaskHandle flowQueryTask = null;
	/**
	 * Starts at 1 and is touched only by setStatus and getStatus.
	 */
	private static int status = 1;
    /**
     * Passed to ProxyStarter.start, but initProxy sets it back to true on every call, so a false
     * set earlier does not survive startProxyWithLock.
     */
    public static boolean proxyAutoStart = true;
    
	private static TaskScheduler getScheduler() {
		if (taskScheduler == null) {
			taskScheduler = new TaskScheduler();
		}
		return taskScheduler;
	}

	public static TaskHandle schedule(ScheduledTask task) {
		return getScheduler().schedule(task);
	}
	
	public static void setStatus(int status) {
		BusinessUtil.status = status;
	}

	/**
	 * Periodic task that runs queryTraffic in alert mode (type 2), first with no delay and then
	 * every intervalMillis.
	 */
	static final class TrafficQueryTask extends ScheduledTask {

		private final long intervalMillis;

		public TrafficQueryTask(long minutes) {
			// Converts minutes to milliseconds; the int 60000 is widened by the long argument, so
			// 5 minutes gives 300000 without int overflow.
			this.intervalMillis = 60 * 1000 * minutes;
		}

		@Override
		protected void runTask() {
			BusinessUtil.queryTraffic(2);
		}

		@Override
		protected long getInterval() {
			return intervalMillis;
		}

		@Override
		protected long getInitialDelay() {
			return 0;
		}
	}
	
	/**
	 * Only the pair (4, 1) reaches the listener, always as onOrderCheckCallback(1); other pairs,
	 * or a missing listener, are ignored.
	 */
	public static void notifyOrderCheck(int t, int value) {
		if (Proxy.getTMCPListener() == null) {
			return;
		}
		
		if (t == 4 && value == 1) {
			Proxy.getTMCPListener().onOrderCheckCallback(value);
		}
	}

	public static void initProxy(Context context) {
        proxyAutoStart = true;
        ProxyApi.init(context);
	}

    private static void markProxyRunning(boolean started) {
    	proxyRunning = true;
    }
    
	public static boolean isProxyRunning() {
		return proxyRunning;
	}
	
	/**
	 * Skips a fixed 23-character prefix and decrypts the rest; a shorter link throws
	 * StringIndexOutOfBoundsException out of the method. A failed decryption gives "", JSONObject
	 * rejects it, and no intent is sent. Every exception inside the try is swallowed, so this
	 * always returns true once past the substring.
	 */
	public static boolean sendSmsFromLink(Context context, String link) {
		String decryptResult = decryptMessage(link.substring(23));
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(decryptResult);
			String smsText = jsonObject.optString("smsText");
			// optString returns "" for a missing destNum, giving a bare smsto: URI; the user's SMS
			// app opens with the body prefilled and the user sends it.
			String destAddress = "smsto:" + jsonObject.optString("destNum");
			Uri uri = Uri.parse(destAddress);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", smsText);
			context.startActivity(intent);
		} catch (Exception e) {
		}
		
		return true;
	}

	/**
	 * Uses the same 23-character prefix as sendSmsFromLink; the boolean from applyOrderResponse is
	 * dropped and true is always returned.
	 */
	public static boolean handleOrderLink(String link) {
		String decryptResult = decryptMessage(link.substring(23));
		applyOrderResponse(decryptResult);
		return true;
	}
	
	public static int getStatus() {
		return status;
	}

	/**
	 * Type 1 forwards the raw response; type 2 alerts only when returnCode is 1 and flowStatus is
	 * not "0"; any other type does nothing. The synchronized modifier covers only building and
	 * submitting the request, because the callback runs later on the executor.
	 */
	public synchronized static void queryTraffic(final int type) {
		QueryRequest request = new QueryRequest();
		request.setCallback(new QueryRequest.QueryCallback() {
			@Override
			public void onSuccess(String data) {
				if (Proxy.getTMCPListener() == null) {
					return;
				}
				
				if (type == 1) {
					Proxy.getTMCPListener()
					.onQueryRealTimeTrafficCallBack(data);
				} else if (type == 2) {
					try {
						JSONObject json = new JSONObject(data);
						// A missing returnCode counts as 0, so no alert is raised. content holds
						// JSON encoded as a string and is parsed a second time;
						// {"returnCode":1,"content":"{\"flowStatus\":\"2\"}"} raises an alert.
						int returnCode = json.has("returnCode") ? json
								.getInt("returnCode") : 0;
						if (returnCode == 1) {
							JSONObject content = new JSONObject(
									json.getString("content"));
							if (!content.getString("flowStatus").equals("0")) {
								Proxy.getTMCPListener()
										.onRealtimeTrafficAlert(data);
							}
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure() {
			}
			
		});
		Proxy.getGeneralAsyncHttpExecutor().execute(request);
	}

	/**
	 * The first context wins and later calls are ignored.
	 */
	public static void setContext(Context context) {
		if (appContext == null) {
			appContext = context;
		}
	}

	public static boolean handleXiaowoCall(Context context, String link) {
		boolean handled = true;
		
		String tag = "xiaowocall/";
        // If the tag is absent, lastIndexOf gives -1 and idx becomes -1 + 11 = 10, so everything
        // from index 10 is used as the cipher. A link ending at the tag gives an empty cipher.
        int idx = link.lastIndexOf(tag) + tag.length();
        String cipher = idx < link.length() ? link.substring(idx) : "";
		String decryptResult = decryptCallPayload(cipher);
		if (!TextUtils.isEmpty(decryptResult)) {
			try {
				JSONObject jsonObject = new JSONObject(decryptResult);
				// If the init state is not 1, the fields are stored and the call is marked as
				// received; otherwise they go straight to IpFlow. A missing key throws inside the
				// try, possibly after some fields have already been stored.
				if (BusinessUtil.getPreferences().getXiaowoInitState() != 1){
					BusinessUtil.getPreferences()
							.setXiaowoCallReceived(1);
					BusinessUtil.getPreferences()
							.putInt("generalXiaowoType",
									jsonObject.getInt("woType"));
					BusinessUtil.getPreferences().putInt(
							"generalXiaowoStatus",
							jsonObject.getInt("woStatus"));
					BusinessUtil.getPreferences().putString(
							"generalXiaowoPhoneNumber",
							jsonObject.getString("phoneNumber"));
					BusinessUtil.getPreferences().putString(
							"generalXiaowoIdkey",
							jsonObject.getString("woIdkey"));
				}else {
					IpFlow._24_aanw()
					._24_aany(context, jsonObject.getInt("woType"),
						jsonObject.getInt("woStatus"),jsonObject.getString("phoneNumber")
						,jsonObject.getString("woIdkey"));
				}
			} catch (Exception e) {
			}
			// Runs even when the block above failed. The preferences calls after it sit outside
			// the try, so they need getPreferences to be non-null.
			applyOrderResponse(decryptResult);
			BusinessUtil.getPreferences().setWspxState(0);
			if (BusinessUtil.getPreferences().getInt("generalFlag", 0) == 1) {
				Proxy.checkWspxAvailable();
			}
		}
		
		return handled;
	}	

	/**
	 * The prefix skipped here is 25 characters, unlike the 23 used by the other message handlers.
	 */
	public static boolean handleOrderMessage(String link) {
		String decryptResult = decryptMessage(link.substring(25));
		applyOrderResponse(decryptResult);
		return true;
	}

	/**
	 * Returns null until setContext or initPreferences has supplied a context.
	 */
	public static PreferenceStore getPreferences() {
		if (preferences == null && appContext != null) {
			preferences = new PreferenceStore(appContext);
		}
		return preferences;
	}

	/**
	 * Stores preferences without setting appContext, so getContext and the context-dependent
	 * checks can still see null.
	 */
	public static void initPreferences(Context context) {
		if (preferences == null) {
			preferences = new PreferenceStore(context);
		}
	}

	/**
	 * Skips a 20-character prefix and passes the decrypted text to the listener unparsed; it is ""
	 * when decryption fails.
	 */
	public static boolean handleWspxEvent(String link) {
		boolean handled = true;
		String cipher = link.substring(20);
		String decrypt = decryptMessage(cipher);
		if (Proxy.getTMCPListener() != null) {
			Proxy.getTMCPListener().onWspxEventCallback(decrypt);
		}
		
		return handled;
	}

	/**
	 * Returns 0 when the proxy started or was already running, the ProxyException's error code, -6
	 * for any other start error, or -1 when the lock file could not be opened or locked. The lock
	 * is released in finally, so it serializes only the start itself. scheduleTrafficQuery runs
	 * after every outcome.
	 */
	public synchronized static int startProxyWithLock(final Context context) {
		int ret = -1;

		// Initialize the proxy.
		initProxy(context);
		
		FileOutputStream outputStream = null;
		FileChannel lockChannel = null;
		FileLock lock = null;
		
		try {
			
			// See if another process has the lock.
			String deviceId = DeviceInfo.getDeviceId(context);
			// An empty string is passed to ProxyStarter rather than null.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = "";
			}
			String lockFile = context.getFilesDir().getAbsolutePath()
					+ File.separator + "lock.tmp";
			File f = new File(lockFile);
			outputStream = new FileOutputStream(f);
			lockChannel = outputStream.getChannel();
			// FileChannel.lock blocks until no other process holds the lock on this file.
			lock = lockChannel.lock();
			
			// Start the proxy if we have the lock.
			try {
				if (isProxyRunning()) {
					Log.d(TAG, "Maa proxy is already running.");
					ret = 0;
				} else {
					ProxyStarter.start(context, deviceId, proxyAutoStart);
					markProxyRunning(true);
					ret = 0;
				}
			} catch (ProxyException pe) {
				Log.e(TAG, "Fialed to initialize the proxy: " + pe.getMessage());
				ProxyApi.stop();
				ret = pe.getErrorCode();
			} catch (Throwable t) {
				Log.e(TAG, "Error occurred while starting the Maa proxy:" + t.getMessage());
				ProxyApi.stop();
				ret = -6;
			}
			
		} catch (FileNotFoundException fnf) {
			// Adds bit 0x100 to the existing error flags without clearing the others.
			ProxyApi.setErrorFlags(ProxyApi.getErrorFlags()
					| 0x100);
			ProxyApi.stop();
			ret = -1;
		} catch (IOException e) {
			ProxyApi.setErrorFlags(ProxyApi.getErrorFlags()
					| 0x100);
			ProxyApi.stop();
			ret = -1;
		} finally {
			if (lock != null) {
				try {
					lock.release();
				} catch (IOException e) {
				}
			}
			if (lockChannel != null) {
				try {
					lockChannel.close();
				} catch (IOException e) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
		
		// After a failed start proxyRunning stays false, so this call schedules nothing and
		// cancels any existing task.
		scheduleTrafficQuery();
		
		return ret;
	}

	public static Context getContext() {
		return appContext;
	}

	/**
	 * Extracts the cipher the same way as handleXiaowoCall, but forwards the decrypted text raw to
	 * onWspxEventCallback and writes no preferences.
	 */
	public static boolean handleWspxCall(String link) {
		boolean handled = true;
		String tag = "xiaowocall/";
        int idx = link.lastIndexOf(tag) + tag.length();
        String cipher = idx < link.length() ? link.substring(idx) : "";
		String decrypt = decryptCallPayload(cipher);
		
		if (Proxy.getTMCPListener() != null) {
			Proxy.getTMCPListener().onWspxEventCallback(decrypt);
		}
		return handled;
	}

	/**
	 * Returns 1 only for a non-empty token with generalStatus 1; returns 0 otherwise, including
	 * when preferences are unavailable.
	 */
	public static int getServiceState() {
		int ret = 0;
		if (getPreferences() != null) {
			String token = getPreferences().getToken();
			int status = getPreferences().getInt("generalStatus",
					0);

			if (!TextUtils.isEmpty(token) && status == 1) {
				ret = 1;
			}
		}
		return ret;
	}
	
	/**
	 * Same test as getServiceState, but requires generalStatus 4.
	 */
	public static boolean isServiceActive() {
		boolean isActive = false;
		if (getPreferences() != null) {
			String token = getPreferences().getToken();
			int status = getPreferences().getInt("generalStatus",
					0);

			if (!TextUtils.isEmpty(token) && status == 4) {
				isActive = true;
			}
		}
		return isActive;
	}

	/**
	 * The four required keys are read before anything is written, so a missing one throws, is
	 * caught, and leaves preferences unchanged with a false result. Optional keys are written only
	 * when present and non-null. Returns true only for a non-empty token.
	 */
	private static boolean applyOrderResponse(String data) {
		boolean handled = false;
		try {
			PreferenceStore prefs = getPreferences();

			JSONObject jsonObject = new JSONObject(data);
			String token = jsonObject.getString("token");
			int orderStatus = jsonObject.getInt("orderStatus");
			String provinceCode = jsonObject.getString("ispCode");
			String regionCode = jsonObject.getString("regionCode");
			JSONArray defaultHostArray = jsonObject
					.optJSONArray("defaultProxyNodes");
			// An absent or empty array keeps the previously stored hosts.
			if (defaultHostArray != null && defaultHostArray.length() > 0) {
				prefs.putString("generalDefaultHostArray",
						defaultHostArray.toString());
			}

			if (!jsonObject.isNull("phoneNumber")) {
				prefs.putString("generalPhoneNumber", jsonObject.getString("phoneNumber"));
			}
			if (!jsonObject.isNull("serviceStatus")) {
				int serviceStatus = jsonObject.getInt("serviceStatus");
				// The old value is read before it is overwritten, so DeviceInfo receives both the
				// previous and the new status.
				int prevStatus = prefs.getInt("generalServicStatus", 0);
				prefs.setServiceStatus(serviceStatus);
				if (proxyRunning) {
					ProxyApi.notifyServiceStatusChanged();
				}

                DeviceInfo.onServiceStatusChanged(prevStatus, serviceStatus);
			}

			if (!jsonObject.isNull("appId")) {
				prefs.setAppId(jsonObject.getString("appId"));
			}
			if (!jsonObject.isNull("cpId")) {
				prefs.setCpId(jsonObject.getString("cpId"));
			}

			if (!jsonObject.isNull("isXiaowo")) {
				prefs.setIsXiaowo(jsonObject.getInt("isXiaowo"));
			}
			if (!jsonObject.isNull("orderType")) {
				prefs.putInt("generalOrderType", jsonObject.getInt("orderType"));
			}

			// Runs after the serviceStatus write, so orderStatus 0 overrides any serviceStatus in
			// the same payload.
			if (orderStatus == 0) {
				prefs.setServiceStatus(0);
			}

			if (!TextUtils.isEmpty(token)) {
				prefs.setToken(token);
				// generalStatus is read before setOrderStatus, so the callback reflects the state
				// before this response.
				if (Proxy.getTMCPListener() != null 
						&& (prefs.getInt("generalStatus", 0) == 0 
						|| prefs.getInt("generalStatus", 0) == 4)
						&& orderStatus == 1) {
					Proxy.getTMCPListener().onOrderCheckCallback(
							1);
				} 
				prefs.setOrderStatus(orderStatus);
				
				prefs.setIspCode(provinceCode);
				prefs.setRegionCode(regionCode);
				
				// needsProxyStart may also send a config request as a side effect; when it returns
				// true, the proxy is started using the stored appContext.
				if (BusinessUtil.needsProxyStart()) {
					Proxy.setViaProxy(true);
					Proxy.doAuth(true);
					startProxyWithLock(appContext);
				}
				Proxy.startSchedualXiaowoAuth();
				handled = true;
			}
		} catch (Exception e) {
		}

		return handled;
	}

	/**
	 * Each attempt increments retryCount, and a retry fetches fresh config parameters rather than
	 * reusing data; errors while building the request are swallowed.
	 */
	private static void requestConfig(String data) {
		try {
			retryCount = retryCount + 1;
			ConfigRequest configRequest = new ConfigRequest(data);
			configRequest.setCallback(new ConfigRequest.ConfigCallback() {

				@Override
				public void onSuccess() {
				}
				
				@Override
				public void onRetry() {
					if (retryCount < 3) {
						requestConfig(NetworkInfo.getInstance(appContext).getConfigParams());
					}
				}
				
			});
			Proxy.getGeneralAsyncHttpExecutor().execute(configRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * The ElfHookAll flag splits two paths: when it is on and the service is active, a config
	 * request is sent and false is returned. When it is off, the service is active and the SDK
	 * level is not blacklisted, true is returned.
	 */
	public static boolean needsProxyStart() {
        boolean ret = false;
        if (isActiveService() && appContext != null
                && FeatureFlags.getBoolean(appContext,
                "ElfHookAll", false)) {
            retryCount = 0;
            requestConfig(NetworkInfo.getInstance(appContext).getConfigParams());
        }
        if (isProxyOnlyMode() && !isBlacklisted()) {
            ret = true;
        }
		return ret;
	}

	/**
	 * 传入加密数据 解密sms内容
	 */
	private static String decryptMessage(String cipher) {
		// Returns "" when decryption throws.
		String message = "";
		try {
			message = CryptoUtil.decrypt(SMS_KEY, cipher);
		} catch (Exception e) {
		}
		
		return message;
	}

	public static boolean isServiceReady() {
		return getServiceState() == 1;
	}

	/**
	 * 传入加密数据 解密xiaowocall内容
	 */
	private static String decryptCallPayload(String cipher) {
		String message = "";
		try {
			message = CryptoUtil.decrypt(CALL_KEY, cipher);
		} catch (Exception e) {
		}
		
		return message;
	}
	
	/**
	 * generalSysBlackList holds a JSON array, and the current SDK_INT is matched as a decimal
	 * string; on API 21, ["19","21"] gives true. An unparseable list gives false, while null
	 * preferences throw.
	 */
	public static boolean isBlacklisted() {
        JSONArray systemBlackJsonArray = null;
        // 判断当前系统是否在黑名单中
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            systemBlackJsonArray = new JSONArray(getPreferences()
                    .getString("generalSysBlackList", ""));
            List<String> titles = ListUtils.toList(systemBlackJsonArray);
            int n = Collections.frequency(titles, String.valueOf(sdkVersion));
            if (n > 0) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * The interval is stored in minutes. An existing task is kept when it is still needed at the
     * same interval; otherwise it is cancelled and, if still needed, replaced.
     */
    public static synchronized void scheduleTrafficQuery() {
        boolean needsSchedule = proxyRunning
                && BusinessUtil.getPreferences() != null
                && BusinessUtil.getServiceState() == 1
                && BusinessUtil.getPreferences().getLong("generalFlowInterval", 0L) > 0;

        try {
            if (flowQueryTask != null) {
                long intervalMillis = 60 * 1000 * BusinessUtil.getPreferences()
                        .getLong("generalFlowInterval", 0L);
                boolean cancel = false;
                TrafficQueryTask t = (TrafficQueryTask) flowQueryTask.getTask();
                // With 10 minutes stored, an existing task at 600000 ms is kept; changing the
                // setting to 15 cancels it, and a 900000 ms task is scheduled below.
                if (needsSchedule && (t == null || intervalMillis == t.getInterval())) {
                    needsSchedule = false;
                } else {
                    cancel = true;
                }

                if (cancel) {
                    flowQueryTask.cancel();
                }
            }

            if (needsSchedule) {
                flowQueryTask = schedule(
                        new TrafficQueryTask(
                                BusinessUtil.getPreferences().getLong("generalFlowInterval", 0L)));
            }
        } catch (Throwable tt) {
            TmLog.error(TAG, "startSchedualQueryRealTimeTraffic error", tt);
        }
    }
    
    private synchronized static boolean isProxyOnlyMode() {
        Context context = appContext;
        return isActiveService() && context != null
                && !FeatureFlags.getBoolean(context, "ElfHookAll", false);
    }
    
    /**
     * The service counts as active when getServiceState is 1 or generalStatus is 4 with a token.
     */
    private static boolean isActiveService() {
        return getServiceState() == 1 || isServiceActive();
    }

    /** True when the stored config switches wspx off. */
    public static boolean isWspxDisabled() {
        return getPreferences() != null && getPreferences().getInt("generalWspxDisabled", 0) == 1;
    }

    /** Traffic is counted only through a running proxy. */
    public static boolean isTrafficSupported() {
        return proxyRunning;
    }

    /** Points the proxy at the first stored proxy host, or the default one. */
    public static void applyProxy(Context context) {
        // setContext takes effect only if no context has been stored yet.
        setContext(context);
        ProxyApi.setProxyHost(Proxy.getDefaultProxyHost());
    }

    public static void saveHookState(int state) {
        if (getPreferences() != null) {
            getPreferences().putInt("generalHookState", state);
        }
    }

    /**
     * Returns false and stores nothing while preferences are unavailable; callers pass this result
     * back to their own caller.
     */
    private static boolean saveCallback(String key, String url) {
        if (getPreferences() == null) {
            return false;
        }
        getPreferences().putString(key, url);
        return true;
    }

    /**
     * The setters that take a context store it first, so they can succeed before any other
     * initialization; the others need a context already set.
     */
    public static boolean setXiaowoOrderCheckCallback(Context context, String url) {
        setContext(context);
        return saveCallback("generalXiaowoOrderCheckCallback", url);
    }

    public static boolean setXiaowoEventCallback(String url) {
        return saveCallback("generalXiaowoEventCallback", url);
    }

    public static boolean setWspxNetOrderCallback(String url) {
        return saveCallback("generalWspxNetOrderCallback", url);
    }

    public static boolean setWspxSmsOrderCallback(Context context, String url) {
        setContext(context);
        return saveCallback("generalWspxSmsOrderCallback", url);
    }

    public static boolean setWspxOrderCheckCallback(String url) {
        return saveCallback("generalWspxOrderCheckCallback", url);
    }

    public static boolean setWspxEventCallback(String url) {
        return saveCallback("generalWspxEventCallback", url);
    }
}
