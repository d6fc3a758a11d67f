/*
 * Requests share text configuration over HTTP and passes parsed results to IShareTextClient
 * observers through notifyClients. Each request method hands HttpManager a listener pair held in
 * fields. The success listener checks for a numeric code of 0 and deserialises data into
 * ShareDescInfo or ShareLanguagePersonalInfo, while the error listener only logs. The request
 * methods return nothing, and a failure or non-zero code produces no callback.
 */
package com.garvato.core.share;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.UriProvider;
import com.garvato.core.utils.CommonParamUtil;

import org.json.JSONObject;

/**
 * 分享文案配置
 * 
 */
public class ShareTextConfigurationCoreImpl extends AbstractBaseCore implements IShareTextConfigurationCore {
	/**
	 * Keys read by the share-info parser; the personal-info parser uses the same names as
	 * literals.
	 */
	public static String codeKey = "code";
	public static String dataKey = "data";

	ResponseListener<String> shareInfoListener = new ResponseListener<String>() {
		@Override
		public void onResponse(String response) {
			handleShareInfoResponse(response);
		}

		public void handleShareInfoResponse(String response) {
			if (StringUtils.isEmpty(response)) {
				MLog.warn(this, "successListener result.content is empty or result.mResult is not Success!");
				return;
			}
			try {
				// A body that is not a JSON object, or that lacks a numeric code, throws here and
				// is logged by the catch below.
				JsonObject json = new JsonParser().parse(response).getAsJsonObject();
				int code = json.getAsJsonPrimitive(codeKey).getAsInt();
				// A non-zero code is dropped with no log and no callback.
				if (code == 0) {
					ShareDescInfo shareInfo = JsonUtils.fromJsonElement(json.get(dataKey), ShareDescInfo.class);
					// The string must match the method name on IShareTextClient that notifyClients
					// invokes.
					notifyClients(IShareTextClient.class, "onResponeShareInfo", shareInfo);
				}
			} catch (Exception e) {
				MLog.error(this, "successListener error, e = ", e);
			}
		}
	};

	ErrorListener shareInfoErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(RequestError error) {
			MLog.error(this, "mRspShareInfoErrorListener error, e = ", error);
			return;
		}
	};

	@Override
	public void requestShareInfo(long sid, long ssid, long aid) {

		// Common parameters plus the three ids as decimal strings; the result arrives only through
		// shareInfoListener.
		RequestParams param = CommonParamUtil.buildCommonParams();
		param.put("sid", String.valueOf(sid));
		param.put("ssid", String.valueOf(ssid));
		param.put("aid", String.valueOf(aid));
		HttpManager.getInstance().request(LinkUriProvider.SHARE_INFO_URL, param, shareInfoListener, shareInfoErrorListener);
	}

	ResponseListener<String> languageInfoListener = new ResponseListener<String>() {
		@Override
		public void onResponse(String response) {
			handleLanguagePersonalInfoResponse(response);
		}

		public void handleLanguagePersonalInfoResponse(String response) {
			if (StringUtils3.isNull(response)) {
				MLog.info(this, "response is null");
				return;
			}
			try {
				JSONObject json = new JSONObject(response);
				// optInt returns 0 when code is absent or not numeric, so such a body is treated
				// as success.
				int code = json.optInt("code");
				if (code != 0) {
					MLog.info(this, "parserJson code = " + code);
					return;
				}
				// getJSONObject throws when data is missing or not an object, and that exception
				// is logged by the catch below.
				JSONObject data = json.getJSONObject("data");
				if(data == null){
					MLog.info(this, "parserJson data = " + data);
					return;
				}

				// The data object is turned back into text so JsonUtils.fromJson can map it onto
				// ShareLanguagePersonalInfo.
				ShareLanguagePersonalInfo personalInfo = JsonUtils.fromJson(data.toString(), ShareLanguagePersonalInfo.class);
				notifyClients(IShareTextClient.class, "onShareLanguagePersonalInfo", personalInfo);
				if(!MLog.isDebug()){
					MLog.debug("protest", "onShareLanguagePersonalInfo personalInfo = " + response);
				}
			} catch (Exception e) {
				MLog.error(this, "successListener error, e = ", e);
			}
		}
	};

	ErrorListener languageInfoErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(RequestError error) {
			MLog.error(this, "mRspShareInfoErrorListener error, e = ", error);
			return;
		}
	};

	@Override
	public void requestShareLanguagePersonalInfo(int pageId, int contentType, int contentTypeSub, int shareType, long anchorUid, long sid, long ssid, String resid) {

		// Built from a fresh RequestConfig, so none of the common parameters used by
		// requestShareInfo are added.
		RequestConfig param = new RequestConfig();
		param.put("platformId", String.valueOf(pageId));
		param.put("contentType", String.valueOf(contentType));
		param.put("contentTypeSub", String.valueOf(contentTypeSub));
		param.put("shareType", String.valueOf(shareType));
		// Non-positive ids are sent as -1; for example, anchorUid 0 is sent as "-1", and sid and
		// ssid follow the same rule.
		param.put("anchorUid", String.valueOf(anchorUid > 0 ? anchorUid : -1));
		param.put("sid", String.valueOf(sid > 0 ? sid : -1));
		param.put("ssid", String.valueOf(ssid > 0 ? ssid : -1));
		// resid is passed through unchanged, with no positivity check.
		param.put("resid", resid);
		HttpManager.getInstance().request(UriProvider.LANGUAGE_PERSONAL_INFO_URI, param, languageInfoListener, languageInfoErrorListener);
		if(!MLog.isDebug()){
			MLog.debug("protest", "reqShareLanguagePersonalInfo url = " + UriProvider.LANGUAGE_PERSONAL_INFO_URI + param);
		}
	}

}
