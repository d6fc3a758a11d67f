/*
 * Parses the reply to a last-part query for a multipart upload: on HTTP 200 the JSON body gives
 * the part number, current size, upload id and zone. Bucket and file name are not read from the
 * body and are set only through their setters. Any other status leaves all these fields at their
 * defaults.
 */
package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;
import com.zalsaza.bs2.util.log.DebugLog;

import java.net.HttpURLConnection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFileLastPartRet extends CallRet {

    String bucket;
    String zone;
    String uploadId;
    String fileName;
    int currentSize;
    int partNumber;


    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public QueryFileLastPartRet() {

    }

    public QueryFileLastPartRet(HttpResponse response) {
        parseResponse(response);
    }


    @Override
    public void parseResponse(HttpResponse response) {
        super.parseResponse(response);
        // Only a 200 reply is parsed; for other codes only the status copied by the superclass is
        // set.
        if (getStatusCode() == HttpURLConnection.HTTP_OK) {


            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            String jsonString = response.getBodyAsString();


            DebugLog.logInfoDefault("QueryFileLastPartRet:" + jsonString);
            //JSON解析
            try {
                // A missing key or malformed JSON throws JSONException, which is only printed.
                // Fields already read keep their values, and the rest stay at 0 or null.
                JSONObject json = new JSONObject(jsonString);
                Object o;
                o = json.get("partnumber");
                // The value passes through toString before parseInt, so both 3 and "3" give 3.
                partNumber = Integer.parseInt(o == null ? "0" : json.get("partnumber").toString());
                o = json.get("currentsize");
                currentSize = Integer.parseInt(o == null ? "0" : json.get("currentsize").toString());
                o = json.get("uploadid");
                uploadId = o == null ? "" : json.get("uploadid").toString();
                o = json.get("zone");
                zone = o == null ? "" : json.get("zone").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


}
