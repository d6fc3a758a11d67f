/*
 * Turns the reply to starting a multipart upload into fields. The base CallRet parse runs first,
 * and the body is read as JSON only when that parse records status 200; any other status leaves
 * every field null.
 */
package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to the start of a multipart upload: the zone (the host the parts go to) and the upload
 * id, read from a 200 body.
 */
public class MulInitRet extends CallRet {
	String bucket;
	String fileName;
	String zone;
	String uploadId;

	public MulInitRet() {
	}

	public MulInitRet(HttpResponse response) {
		parseResponse(response);
	}

	@Override
	public void parseResponse(HttpResponse response) {
		super.parseResponse(response);
		if (getStatusCode() == HttpURLConnection.HTTP_OK) {
			try {
				// trim drops surrounding whitespace before parsing. A body that is not a JSON
				// object throws JSONException, which is caught, so no field is set.
				JSONObject json = new JSONObject(response.getBodyAsString().trim());
				this.bucket = json.optString("bucket", null);
				this.fileName = json.optString("filename", null);
				this.zone = json.optString("zone", null);
				// Unlike the three optional keys, a missing uploadid throws. bucket, fileName and
				// zone may then already be set while uploadId stays null.
				this.uploadId = json.getString("uploadid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** The host the parts of this upload are sent to. */
	public String getHost() {
		return zone;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public String getBucket() {
		return bucket;
	}

	public String getFileName() {
		return fileName;
	}
}
