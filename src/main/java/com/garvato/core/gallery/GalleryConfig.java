/*
 * Lazily created singleton that fetches the gallery switch list over HTTP and records whether the
 * combine-photo button is on. requestGalleryConfig sends a GET with typeKey=combinephoto. The
 * response listener scans the returned items and sets the two public flags, while the error
 * listener only logs. Callers read combinePhotoEnabled only meaningfully once
 * combinePhotoConfigLoaded is true.
 */
package com.garvato.core.gallery;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestInterceptor;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.UriProvider;
import com.garvato.core.utils.CommonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryConfig {
	private static GalleryConfig instance = null;

	/**
	 * Both flags stay false until a successful response contains the combine-photo item. A failed
	 * request leaves them unchanged.
	 */
	public boolean combinePhotoEnabled = false;
	public boolean combinePhotoConfigLoaded = false;

	private static final String KEY_DATA = "data";
	private static final String KEY_CODE = "code";

	private GalleryConfig() {

	}

	public static GalleryConfig getInstance() {
		// The outer check skips locking once the instance exists, and the inner check under the
		// class lock stops two threads from each creating one.
		if (instance == null) {
			synchronized (GalleryConfig.class) {
				if (null == instance) {
					instance = new GalleryConfig();
				}
			}
		}
		return instance;
	}

	public void requestGalleryConfig() {
		ResponseListener responseListener = new ResponseListener<String>() {
			@Override
			public void onResponse(String o) {
				parseResponse(o);
			}

			public void parseResponse(String response) {
				try {
					Logger2.info("GalleryConfig", "reqGalleryConfig response = " + response);
					JSONObject rootObject = new JSONObject(response);
					// optInt returns 0 when "code" is absent, so a response without a code is
					// handled like a success.
					if (rootObject.optInt(KEY_CODE) == 0) {
						JSONArray jsonArray = rootObject.optJSONArray(KEY_DATA);
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.optJSONObject(i);
								// If several items carry this key, the last one wins. switchs "1"
								// enables the button, and any other string, including a missing
								// one, disables it.
								if (object != null && object.optString("itemKey").equals("combinephotobutton")) {
									combinePhotoEnabled = object.optString("switchs").equals("1");
									combinePhotoConfigLoaded = true;
								}
							}
						}
					}
				} catch (Throwable e) {
					// Any failure, including malformed JSON, is only logged, and the flags keep
					// their previous values.
					Logger2.exception(this, e);
				}
			}
		};

		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				Logger2.warn(this, "requst reqGalleryConfig data error.");
			}
		};
		String url = UriProvider.galleryConfigUrl;
		Logger2.info("GalleryConfig", "reqGalleryConfig url = " + url);

		RequestParams params = CommonParamUtil.buildCommonParams();
		params.put("typeKey", "combinephoto");

		RequestInterceptor interceptor = new RequestInterceptor();
		params.setInterceptor(interceptor);

		HttpManager.getInstance().get(url, params, responseListener, errorListener);
	}
}
