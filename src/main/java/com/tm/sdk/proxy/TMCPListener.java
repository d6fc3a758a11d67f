/*
 * A callback interface that the app implements to hear of proxy detection, service status, traffic
 * figures and alerts, privilege checks and order checks, mostly as strings.
 */
package com.tm.sdk.proxy;

/**
 * The app's listener of the free-data service's events.
 */
public interface TMCPListener {
	void onProxyDetected(boolean service);

	void onWspxEventCallback(String event);

	void onQueryRealTimeTrafficCallBack(String realTimeTraffic);

	void onServiceStatusChanged(boolean serviceOn);

	void onRealtimeTrafficAlert(String realtimeTraffic);

	void onCheckPrivilegeCallback(String privilege);

	void onOrderCheckCallback(int code);
}
