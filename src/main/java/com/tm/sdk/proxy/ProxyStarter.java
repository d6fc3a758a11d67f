/*
 * Starting the proxy always fails: start ignores its arguments and throws a ProxyException with
 * ERROR_NO_ENGINE, which is -6, so callers must handle that code on every call.
 */
package com.tm.sdk.proxy;

import android.content.Context;

import com.tm.sdk.flow.ProxyException;

/**
 * Plain stand-in for the start of the carrier's native traffic proxy, an engine this build does
 * not carry: every start fails with ProxyException code -6, so the proxy never runs.
 */
public final class ProxyStarter {
	public static final int ERROR_NO_ENGINE = -6;

	public static void start(Context context, String deviceId, boolean autoStart) throws ProxyException {
		throw new ProxyException("the native traffic proxy is not part of this build", ERROR_NO_ENGINE);
	}
}
