/*
 * Holds the proxy state that the SDK sets and reads back. The state lives in static fields shared
 * by the whole process, plus one Hook instance reached through getInstance. Setters store values,
 * stop and resetProxy clear the host, and the query calls give fixed answers: not healthy, quota
 * not exceeded and zero traffic. The token and order URL come from BusinessUtil and ServerConfig,
 * and the client info comes from Proxy.
 */
package com.tm.sdk.proxy;

import android.content.Context;

import com.tm.sdk.utils.BusinessUtil;
import com.tm.sdk.utils.ServerConfig;

import java.util.Map;

/**
 * Plain stand-in for the API of the carrier's native traffic proxy, an engine this build does not
 * carry (see ProxyStarter): it keeps the state the SDK sets and reads back, counts no traffic and
 * reports the proxy unhealthy.
 */
public final class ProxyApi {
	private static final ProxyApi INSTANCE = new ProxyApi();
	private static final String SDK_VERSION = "1.0";

	private static int errorFlags;
	private static String proxyHost;
	private static Context context;

	private final Hook hook = new Hook();

	/** The socket hook of the proxy: on (1) or off (0). */
	public static final class Hook {
		private int state;

		public void setHookState(int state) {
			this.state = state;
		}

		public int getHookState() {
			return state;
		}

		/** Checks the engine's library loading; with no engine there is nothing to check. */
		public void dlopenNULLTest() {
		}
	}

	public static ProxyApi getInstance() {
		return INSTANCE;
	}

	public Hook getHook() {
		return hook;
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static String getSdkVersion() {
		return SDK_VERSION;
	}

	public static int getErrorFlags() {
		return errorFlags;
	}

	public static void setErrorFlags(int flags) {
		errorFlags = flags;
	}

	public static void setProxyHost(String host) {
		proxyHost = host;
	}

	public static String getProxyHost() {
		return proxyHost;
	}

	public static void resetProxy() {
		proxyHost = null;
	}

	public static void stop() {
		// Unlike resetProxy, stop also turns the hook off, so getHookState reads 0 afterwards.
		INSTANCE.hook.setHookState(0);
		proxyHost = null;
	}

	public static void update() {
	}

	public static void doAuth(boolean downloadOrder) {
	}

	public static void notifyServiceStatusChanged() {
	}

	public static boolean isProxyHealth() {
		return false;
	}

	public static boolean isTrafficQuotaExceeded() {
		return false;
	}

	/** Bytes sent and received through the proxy. */
	public static long[] getTrafficCount() {
		// Each call returns a new array, with sent bytes first and received bytes second, so a
		// caller may change it without affecting anyone else.
		return new long[] {0L, 0L};
	}

	public static String getUserToken() {
		// Falls back to the empty string when no preferences exist yet.
		return BusinessUtil.getPreferences() != null ? BusinessUtil.getPreferences().getToken() : "";
	}

	/** The page where the user orders the free-data package. */
	public static String getOrderUrl() {
		return ServerConfig.getWspxHost() + "/wspx/order";
	}

	public static String getClientInfo(String key, Map<String, String> extras) {
		// key and extras are not used, so the answer is the same for any arguments.
		return Proxy.getWspxClientInfo();
	}
}
