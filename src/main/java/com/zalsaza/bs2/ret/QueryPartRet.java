/*
 * Parses a part-query reply: on HTTP 200 the trimmed JSON body supplies bucket, file name, zone,
 * upload id, part number and current size. The two counts are held as long.
 */
package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPartRet extends CallRet{
	String bucket;
	String fileName;
	String uploadId;
	String zone;
	long partNumber;
	long currentSize;
	public String getBucket() {
		return bucket;
	}
	public void setBucket(String bucket) {
		this.bucket = bucket;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getUploadId() {
		return uploadId;
	}
	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}
	public long  getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(long partNumber) {
		this.partNumber = partNumber;
	}
	public long  getCurrentSize() {
		return currentSize;
	}
	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}
	public String getZone() {
		return zone;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	public QueryPartRet() {
		super();
	}
	public QueryPartRet(HttpResponse response) {
		parseResponse(response);
	}
	
	@Override
	public void parseResponse(HttpResponse response) {
		super.parseResponse(response);
		if(getStatusCode() == HttpURLConnection.HTTP_OK){
			try {
				// Trimming removes leading and trailing whitespace before the JSON parser sees the
				// body.
				String jsonString = response.getBodyAsString().trim();
				// Fields are filled in order. A missing key throws JSONException at that step,
				// which is only printed, so earlier fields keep their values and later ones stay
				// null or 0.
				JSONObject json = new JSONObject(jsonString);				
				this.bucket = (String)json.get("bucket");
				this.fileName = (String)json.get("filename");
				this.zone = (String)json.get("zone");
				this.uploadId = (String)json.get("uploadid");
				// getLong accepts a number or a numeric string, so 5 and "5" both give 5.
				this.partNumber = json.getLong("partnumber");
				this.currentSize = json.getLong("currentsize");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    
}
