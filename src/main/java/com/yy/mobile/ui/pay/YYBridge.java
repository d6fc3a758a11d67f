package com.yy.mobile.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yy.mobile.util.log.Logger2;

/**
 * 主要工作是打开充值界面，并且开启定时验证任务
 */
public class YYBridge {

	public static final String SCHEME = "yybridge";
	public static final String HOST_RECHARGE_SESSION = "recharge_session";

	private final static String TAG = "YYBridge";

	private Class<?> targetClass = null;

	private YYBridge() {

	}

	private static YYBridge sInstance = null;

	public static synchronized YYBridge getInstance() {
		if (sInstance == null) {
			sInstance = new YYBridge();
		}
		return sInstance;
	}

	/**
	 * Scheme and host are compared case-insensitively. Any other URL returns false and does
	 * nothing.
	 */
	public boolean handleBridgeUrl(String url, Context context) {
		boolean handled = false;
		Uri uri = Uri.parse(url);
		if (uri.getScheme().equalsIgnoreCase(SCHEME)) {
			if (uri.getHost().equalsIgnoreCase(HOST_RECHARGE_SESSION)) {
				openTargetActivity(context, targetClass);
				YYPayUtils.getInstance().scheduleVerify();
				handled = true;
			}
		}
		return handled;
	}
	
	public boolean handleBridgeUrlQuietly(String url, Context context) {
		boolean handled = false;
		Uri uri = Uri.parse(url);
		if (uri.getScheme().equalsIgnoreCase(SCHEME)) {
			if (uri.getHost().equalsIgnoreCase(HOST_RECHARGE_SESSION)) {
				openTargetActivity(context, targetClass);
				YYPayUtils.getInstance().scheduleVerify();
				handled = true;
			}
		}
		return handled;
	}

	public String buildBridgeUrl(String url, Class<?> target) {
		targetClass = target;
		return SCHEME + "://" + url;
	}

	/**
	 * A failed launch is only logged, and the caller still reports the URL as handled.
	 */
	private void openTargetActivity(Context context, Class<?> target) {
		if (target != null) {
			try {
				Intent intent = new Intent(context, target);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
			} catch (Throwable th) {
				Logger2.error(TAG, th);
			}
		}
	}

}
