/*
 * Posts one JSON string to a fixed metrics URL and retries until it gets a 200 response or has
 * made three attempts. A sequence number from SeqHelper and a timestamp are appended to the URL as
 * query parameters.
 */
package com.im.statistic;

import com.duowan.mobile.utils.IMLog;
import com.im.outlet.SeqHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImStatisticHttpRequest {
    private String contentType = "application/json";
    private String encoding = "utf-8";
    private DefaultHttpClient client;
    private String url = "https://metrics.example/m?_id=3502&_pv=1.1.0&_et=0&_ev=0";
    private String json;
    
    public ImStatisticHttpRequest(DefaultHttpClient client, String json){
    	this.json = json;
    	this.client = client;
    }
    
	public boolean execute(){
		int seq = SeqHelper.nextSeq();
		// This appends to the url field itself, so each further call to execute on the same object
		// adds another _seq parameter.
		url += "&_seq=" + seq;
		try {
			StringEntity entity = new StringEntity(json);
			entity.setContentType(contentType);
			entity.setContentEncoding(encoding);
			
			// up to three attempts
			int tryCount = 0;
			do {
			    tryCount++;
			    
    			Long timestamp = System.currentTimeMillis();
    			// A new _ts is appended on every attempt without the earlier one being removed, so
    			// the third attempt's URL carries three _ts values.
    			url += "&_ts=" + timestamp;
    			HttpPost post = new HttpPost(url);
    			post.setEntity(entity);
    			
    			HttpResponse response = client.execute(post);
    			int statusCode = response.getStatusLine().getStatusCode();
    			// The response body is consumed so that the pooled connection can be reused by the
    			// next attempt or request.
    			if (response.getEntity() != null) {
    			    response.getEntity().consumeContent();
    			}
    			// Any status other than 200 goes on to another attempt; after the third, the loop
    			// ends and false is returned.
    			if(statusCode == HttpStatus.SC_OK){
    			    IMLog.info(this, "url:%s,json:%s" , url, json);
    				return true;
    			}
    			
			} while (tryCount < 3);
		} catch (UnsupportedEncodingException e) {
			IMLog.error(this, "UnsuportedEncodingException");
		} catch (Exception e){
			// Any exception, such as a network failure on the first attempt, ends all retries and
			// gives false.
			IMLog.info(this, "statistic post fail:%s", e.toString());
		}
		
		
		return false;
	}
}
