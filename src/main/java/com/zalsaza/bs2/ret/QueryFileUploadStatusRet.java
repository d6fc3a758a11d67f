/*
 * Parses the reply to an upload-status query: on HTTP 200 it reads filestatus from the JSON body
 * and sets the flag that isUploaded returns. Zone, bucket and file name are set only through their
 * setters.
 */
package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;
import com.zalsaza.bs2.util.log.DebugLog;

import java.net.HttpURLConnection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFileUploadStatusRet extends CallRet {
    String zone;
    String bucket;
    String fileName;
    /**
     * Stays false until a 200 reply reports status 2.
     */
    boolean uploaded = false;

    public QueryFileUploadStatusRet() {

    }

    public QueryFileUploadStatusRet(HttpResponse response) {
        parseResponse(response);
    }

    public boolean isUploaded() {
        return uploaded;
    }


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

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public void parseResponse(HttpResponse response) {
        super.parseResponse(response);
        if (getStatusCode() == HttpURLConnection.HTTP_OK) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            String jsonString = response.getBodyAsString();
            DebugLog.logInfoDefault("QueryFileUploadStatusRet:" + jsonString);
            //JSON解析
            try {
                JSONObject json = new JSONObject(jsonString);
                String status = (String) json.get("filestatus");
                // Trimmed so that " 2 " still matches.
                if (status != null) status = status.trim();

                // Only "0" and "2" are recognised: "2" means uploaded and "0" means not. Any other
                // value, such as "1", leaves uploaded at its default of false.
                if ("0".equals(status)) {
                    uploaded = false;
                } else if ("2".equals(status)) {
                    uploaded = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
