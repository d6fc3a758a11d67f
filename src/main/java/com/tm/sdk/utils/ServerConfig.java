/*
 * Holds the service hosts as mutable statics, taken from JVM system properties with localhost as
 * the fallback, and derives the report URLs from the report host. Only setReportHost rebuilds
 * reportUrls, so readers must fetch the list again after a change rather than keep an old
 * reference.
 */
package com.tm.sdk.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Addresses of the free-data service: the order (PMS), report and wspx hosts, each read from a
 * system property so that it can point at this machine, and the report URL of each callback.
 */
public final class ServerConfig {
	private static final List<String> REPORT_PATHS = Arrays.asList("/report/xiaowoOrderCheckCallback",
			"/report/xiaowoEventCallback", "/report/wspxNetOrderCallback", "/report/wspxSmsOrderCallback",
			"/report/wspxOrderCheckCallback", "/report/wspxEventCallback");

	public static boolean debug = false;
	public static String defaultProxyHost = System.getProperty("tm.proxy.host", "127.0.0.1");

	private static String pmsHost = System.getProperty("tm.pms.host", "http://localhost:8090");
	/**
	 * Static initializers run in text order, so reportHost must stay above reportUrls; if it were
	 * moved below, buildReportUrls would read null and yield "null/report/...".
	 */
	private static String reportHost = System.getProperty("tm.report.host", "http://localhost:8090");
	private static String wspxHost = System.getProperty("tm.wspx.host", "http://localhost:8090");

	/** The report URL of each callback, in the order Proxy.setWspxCallbackUrl numbers them. */
	public static List<String> reportUrls = buildReportUrls();

	private static List<String> buildReportUrls() {
		List<String> urls = new ArrayList<String>();
		for (String path : REPORT_PATHS) {
			urls.add(reportHost + path);
		}
		return Collections.unmodifiableList(urls);
	}

	public static String getPmsHost() {
		return pmsHost;
	}

	public static void setPmsHost(String host) {
		pmsHost = host;
	}

	public static String getReportHost() {
		return reportHost;
	}

	public static void setReportHost(String host) {
		reportHost = host;
		reportUrls = buildReportUrls();
	}

	public static String getWspxHost() {
		return wspxHost;
	}

	public static void setWspxHost(String host) {
		wspxHost = host;
	}
}
