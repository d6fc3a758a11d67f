/*
 * Describes one alert so it can be keyed, timed and turned into comma-separated "key:value" text
 * for reporting. A subclass fixes the category in its constructor and supplies getDetailKey and
 * appendDetails. getUniqueKey joins the runtime class, both enums and that detail key, so events
 * that agree on all four share one key. The timeout decides which of the two modes applies:
 * immediate (at or below zero) or expirable (above zero), measured from the uptime taken at
 * construction. Optional debug pairs are kept apart from the main parameters and serialized by
 * getExtrasString.
 */
package com.garvato.core.alertmonitor;

import android.os.SystemClock;

import com.yy.mobile.util.valid.ValidUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

/**
 * 告警事件
 */
public abstract class AlertEvent {


	private static final int DEFAULT_TIMEOUT = 30000;
	protected boolean enabled = true;
	protected long timeout = DEFAULT_TIMEOUT;
	/**
	 * Captured once at construction from uptime, not wall-clock time, so it is only comparable
	 * with other uptime readings.
	 */
	protected long timestamp = SystemClock.uptimeMillis();
	protected final AlertEventType type;
	protected final AlertEventErrorType errorType;
	public String description;
	protected Map<String, String> extras;
	protected boolean reported;

	public AlertEvent(AlertEventType type, AlertEventErrorType errorType) {
		this.type = type;
		this.errorType = errorType;
	}

	/**
	 * Example: a FuncAlertEvent with UPLOAD_VIDEO_FAIL for UPLOAD_VIDEO gives
	 * "FuncAlertEvent-FUNCTION-UPLOAD_VIDEO_FAIL-UPLOAD_VIDEO".
	 */
	public String getUniqueKey() {
		return buildPrefix() + "-" + getDetailKey();
	}


	private String buildPrefix() {
		return this.getClass().getSimpleName() + "-" + type.name() + "-" + errorType.name();
	}

	public AlertEventType getType() {
		return type;
	}

	public AlertEventErrorType getErrorType() {
		return errorType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setReported(boolean reported) {
		this.reported = reported;
	}

	public boolean isReported() {
		return reported;
	}

	/** An event without a timeout is reported at once instead of being collected. */
	public boolean isImmediateAlert() {
		// With the default of 30000 a new event is expirable until setTimeout lowers the value to
		// 0 or below.
		return timeout <= 0;
	}

	/** A collected event is dropped when its timeout has passed. */
	public boolean isExpirable() {
		return timeout > 0;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * 添加其他可供调试的参数
	 */
	public void addExtra(String key, String value) {
		// Pairs with a null or empty key or value are dropped silently, and the map is only
		// created for the first accepted pair. A repeated key overwrites the earlier value.
		if (ValidUtils.isNullOrEmpty(key) || ValidUtils.isNullOrEmpty(value)) {
			return;
		}
		if (extras == null) {
			extras = new HashMap<String, String>();
		}
		extras.put(key, value);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public abstract String getDetailKey();

	protected abstract void appendDetails(StringBuilder builder) throws JSONException;

	/**
	 * The base part always ends in a comma, for example
	 * "alert_type:FUNCTION,alert_error_type:UPLOAD_VIDEO_FAIL,", and the subclass text follows
	 * directly after it.
	 */
	public String toParamString() throws JSONException {
		StringBuilder builder = new StringBuilder();
		builder.append("alert_type").append(":").append(type.name()).append(",");
		builder.append("alert_error_type").append(":").append(errorType.name()).append(",");
		appendDetails(builder);

		return builder.toString();
	}

	public String getExtrasString() throws JSONException {
		// Returns null, not an empty string, when no extra was ever accepted.
		if (ValidUtils.isEmptyMap(extras)) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		// Pairs come out in HashMap iteration order, so the order of keys in the text is not
		// fixed.
		final Iterator<String> iterator = extras.keySet().iterator();
		while (iterator.hasNext()) {
			final String key = iterator.next();
			final String value = extras.get(key);
			builder.append(key).append(":").append(value);
			// The comma goes only between pairs: two entries give "a:1,b:2" with no trailing
			// comma.
			if (iterator.hasNext()) {
				builder.append(",");
			}
		}
		return builder.toString();

	}

	public static enum AlertEventType {
		PROTOCOL,
		FUNCTION
	}


	public static enum AlertEventErrorType {
		//PROTOCOL ...
		PROTOCOL_NOT_ACK,
		PROTOCOL_RESULT_ABNORMAL,
		//FUNCTION ...
		UPLOAD_VIDEO_FAIL,
		UPLOAD_LOG_FAIL,
		TRANS_CODE_FAIL,
		RECORD_VIDEO_FAIL,
		PLAY_VIDEO_FAIL,
		EDIT_VIDEO_FAIL,
		RECORD_AUDIO_FAIL,
		DOWNLOAD_MUSIC_FAIL,
        TRANSCODE_VIDEO_STATISTIC,
		SEND_PM_FAIL,
		SYNC_PM_FAIL,
		PM_BLOCK_SOMEONE_FAIL,
		PM_UPDATE_SWITCH_FAIL,
		PM_QUERY_BLOCK_FAIL,
		PM_QUERY_MASTER_BLOCK_FAIL
	}

	public String toString() {
		// Uses ordinals, so the numbers printed change if enum constants are reordered or
		// inserted.
		return "mAlertEventType:" + type.ordinal() + ", mAlertEventErrorType:" + errorType.ordinal() + ", mAlertEventDesc:" + description;
	}
}
