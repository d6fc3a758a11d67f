/*
 * Decides what happens after a failed upload request. It reschedules the given command up to five
 * times per key, 6000 ms apart. Once a key's count is used up, it posts a result message through
 * the YYHandler instead. setYYHandler must be called before any message is sent, since
 * sendToHandler dereferences that field.
 */
package com.yy.core.logupload;

import android.os.Handler;
import android.os.Message;

import com.yy.common.util.AppContextHolder;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.mobile.YYHandler;
import com.yy.mobile.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class UploadResultHandle implements IUploadResultHandle {
	private static final String TAG = UploadResultHandle.class.getSimpleName();

	private Handler handler;
	private YYHandler yyHandler;
	/**
	 * 用于请求记录 需要分别记录每个请求的次数
	 */
	private Map<String, Integer> retryCounts = new HashMap<String, Integer>();
	/**
	 * 请求出错时重新发起的最大次数
	 */
	private final int maxRetries = 5;
	/**
	 * 请求出错时重新发起的请求延时（毫秒）
	 */
	private final int retryDelayMs = 6000;
	private IUploadHandle uploadHandle;

    public UploadResultHandle(Handler handler){
        this.handler = handler;
    }

	public void setYYHandler(YYHandler yyHandler) {
		this.yyHandler = yyHandler;
	}

	public void setUploadHandle(IUploadHandle uploadHandle) {
		this.uploadHandle = uploadHandle;
	}

	/**
	 * Returns the live map itself, so callers see and share the same counts.
	 */
	public Map<String, Integer> getRetryCounts() {
		return retryCounts;
	}

	/**
	 * 发送消息到上传回调
	 */
	public boolean sendToHandler(int what, Object... obj) {
		// The varargs array becomes msg.obj as a whole; false means the handler refused this what
		// code and nothing was sent.
		boolean sendRet = false;
		if (yyHandler.canHandleMessage(what)) {
			Message msg = yyHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			yyHandler.sendMessage(msg);
			sendRet = true;
		}
		return sendRet;
	}

	@Override
	public void log(final int requestCode, final int statusCode, final String sessionid, final boolean success,
			String key, Runnable command) {
		// Example: the first call for a key reads null, stores 1 and posts the command; the sixth
		// call finds 5, which is not below 5, and reports instead.
		int retryCount = 0;
		if (retryCounts.get(key) == null) {
			retryCount = 0;
		} else {
			retryCount = retryCounts.get(key);
		}
		if (retryCount < maxRetries) {
			retryCount++;
			retryCounts.put(key, retryCount);
			ScheduledTask.getInstance().postDelayed(command, retryDelayMs);
		} else {
			// 重试次数用完：无网络时按 -12 上报失败
			if (NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getAppContext()) == false) {
				sendToHandler(-6, requestCode, -12, sessionid, success);
			} else {
				// These request and status pairs post what 6 with no arguments; all other cases
				// post -6 with the real status code.
				if (requestCode == 12 && (statusCode == 400 || statusCode == 507)) {
					sendToHandler(6);
				} else if (requestCode == 10 && statusCode == 400) {
					sendToHandler(6);
				} else {
					sendToHandler(-6, requestCode, statusCode, sessionid, success);
				}
			}
		}

	}

	@Override
	public void onUploadResponse(UploadResponseResult result) {
	}
}
